/*
 * Draws maxLength rounded boxes across the whole width in place of the usual EditText look, with a
 * filled circle in each entered position. The text stays the single source of truth: typing,
 * addPassword and deletePassword all edit it. The TextWatcher redraws and notifies after every
 * change. onDraw reads the current text length to decide which boxes get dots and which box gets
 * the selected border.
 */
package com.norlavan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.norlavan.common.R;

/**
 * Password field drawn as a row of boxes, one per digit, with a dot in each filled box. It holds
 * maxLength digits (6 unless android:maxLength says otherwise) and tells the listener each change
 * and whether the password is complete. Digits come from addPassword/deletePassword (an on-screen
 * keyboard) as well as from typing.
 */
public class MNPasswordEditText extends AppCompatEditText {

    /** Told the text after each change; isComplete once all boxes are filled. */
    public interface OnTextChangeListener {
        void onTextChange(String text, boolean isComplete);
    }

    /**
     * Box count and input limit; the same value drives the LengthFilter, isComplete and the box
     * widths in onDraw.
     */
    public int maxLength = 6;
    public int backgroundColor;
    public int borderColor;
    /**
     * Border of the next box to fill. It defaults to borderColor, so there is no highlight unless
     * it is set.
     */
    public int borderSelectedColor;
    public float borderWidth;
    public float borderRadius;
    public float itemMargin;
    public int coverCircleColor;
    public float coverCircleRadius;
    /**
     * Paint and rect are reused for every box on each draw, so onDraw allocates nothing.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF rect = new RectF();
    public OnTextChangeListener onTextChangeListener;

    public MNPasswordEditText(Context context) {
        this(context, null);
    }

    public MNPasswordEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MNPasswordEditText);
        backgroundColor = ta.getColor(R.styleable.MNPasswordEditText_mnPsw_background_color, Color.WHITE);
        borderColor = ta.getColor(R.styleable.MNPasswordEditText_mnPsw_border_color, 0xFFDDDDDD);
        borderSelectedColor = ta.getColor(R.styleable.MNPasswordEditText_mnPsw_border_selected_color, borderColor);
        borderWidth = ta.getDimension(R.styleable.MNPasswordEditText_mnPsw_border_width, density);
        borderRadius = ta.getDimension(R.styleable.MNPasswordEditText_mnPsw_border_radius, 4 * density);
        itemMargin = ta.getDimension(R.styleable.MNPasswordEditText_mnPsw_item_margin, 8 * density);
        coverCircleColor = ta.getColor(R.styleable.MNPasswordEditText_mnPsw_cover_circle_color, Color.BLACK);
        coverCircleRadius = ta.getDimension(R.styleable.MNPasswordEditText_mnPsw_cover_circle_radius, 5 * density);
        ta.recycle();
        // Read from the raw attribute set because maxLength is not in this view's styleable;
        // without attrs the field default stays.
        if (attrs != null) {
            maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", 6);
        }
        // Replaces the whole filter array with a single LengthFilter of maxLength.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        // Numeric password input, so the soft keyboard offers digits.
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // No cursor and no default background; onDraw draws the whole look, and the selected
        // border marks the position instead.
        setCursorVisible(false);
        setBackground(null);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Redraws so the dots follow the text after every edit, whatever its source.
                invalidate();
                if (onTextChangeListener != null) {
                    // isComplete is true only when the length equals maxLength, e.g. 6 of 6.
                    onTextChangeListener.onTextChange(s.toString(), s.length() == maxLength);
                }
            }
        });
    }

    public void setOnTextChangeListener(OnTextChangeListener listener) {
        this.onTextChangeListener = listener;
    }

    /** Appends the digits while boxes are left. */
    public void addPassword(String number) {
        Editable text = getText();
        // Appends only while boxes remain; the length filter trims a string that would run past
        // maxLength.
        if (text != null && text.length() < maxLength) {
            text.append(number);
        }
    }

    /** Removes the last digit. */
    public void deletePassword() {
        Editable text = getText();
        if (text != null && text.length() > 0) {
            // Removes just the final character. Empty text is left alone, so no change and no
            // listener call happen.
            text.delete(text.length() - 1, text.length());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int length = getText() == null ? 0 : getText().length();
        // Boxes share the width left after the margins: width 600, margin 24 and 6 boxes give (600
        // - 120) / 6 = 80 each.
        float itemWidth = (getWidth() - itemMargin * (maxLength - 1)) / maxLength;
        float height = getHeight();
        for (int i = 0; i < maxLength; i++) {
            float left = i * (itemWidth + itemMargin);
            // Inset by half the stroke so the border, centred on the rectangle's edge, stays
            // inside the box.
            rect.set(left + borderWidth / 2, borderWidth / 2, left + itemWidth - borderWidth / 2, height - borderWidth / 2);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(backgroundColor);
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(borderWidth);
            // The highlight goes to box index length, the next one to fill. Once all boxes are
            // filled no index matches, so none is highlighted.
            paint.setColor(i == length ? borderSelectedColor : borderColor);
            canvas.drawRoundRect(rect, borderRadius, borderRadius, paint);
            // Boxes before index length hold digits and get a dot at their centre.
            if (i < length) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(coverCircleColor);
                canvas.drawCircle(rect.centerX(), rect.centerY(), coverCircleRadius, paint);
            }
        }
    }
}

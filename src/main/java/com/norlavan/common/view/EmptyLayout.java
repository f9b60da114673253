/*
 * Inflates its layout into itself and keeps the three child views in public fields. The setters
 * change only those views or the background, and the button stays hidden until setBtnText or
 * setBtnVisible(true) shows it.
 */
package com.norlavan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.norlavan.common.R;

/**
 * Placeholder shown by an empty list: an icon, a text and a button that is hidden until a screen
 * shows it. The icon and text come from the empty_icon and empty_text attributes when set in XML.
 */
public class EmptyLayout extends FrameLayout {

    /**
     * Filled once in the constructor from the view_empty layout.
     */
    public ImageView iconIv;
    public TextView emptyTv;
    public TextView button;

    public EmptyLayout(@NonNull Context context) {
        this(context, null);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attaching to this makes the layout's children children of this frame.
        LayoutInflater.from(context).inflate(R.layout.view_empty, this, true);
        iconIv = findViewById(R.id.view_empty_iv);
        emptyTv = findViewById(R.id.view_empty_tv);
        button = findViewById(R.id.view_empty_btn);
        // Hidden here whatever the layout says, so a screen that never sets button text shows no
        // button.
        button.setVisibility(View.GONE);
        // Without XML attributes the icon and text keep what the layout defines.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EmptyLayout);
            Drawable icon = ta.getDrawable(R.styleable.EmptyLayout_empty_icon);
            if (icon != null) {
                iconIv.setImageDrawable(icon);
            }
            String text = ta.getString(R.styleable.EmptyLayout_empty_text);
            // An unset attribute reads as null, and the layout's own text stays.
            if (text != null) {
                emptyTv.setText(text);
            }
            // The typed array must be recycled once read.
            ta.recycle();
        }
    }

    public void setEmptyText(String text) {
        emptyTv.setText(text);
    }

    public void setHint(String text) {
        setEmptyText(text);
    }

    public void setEmptyTextColor(@ColorRes int colorRes) {
        emptyTv.setTextColor(ContextCompat.getColor(getContext(), colorRes));
    }

    /**
     * Takes a colour resource id, not a colour value; setBgColor does the same.
     */
    public void setBgColorRes(@ColorRes int colorRes) {
        setBackgroundColor(ContextCompat.getColor(getContext(), colorRes));
    }

    public void setBgColor(@ColorRes int colorRes) {
        setBgColorRes(colorRes);
    }

    public void setBtnText(String text) {
        // Setting any text, even an empty one, also makes the button visible.
        button.setText(text);
        button.setVisibility(View.VISIBLE);
    }

    public void setButtonText(String text) {
        setBtnText(text);
    }

    /**
     * Can hide the button again after setBtnText has shown it.
     */
    public void setBtnVisible(boolean visible) {
        button.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBtnOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}

/*
 * Draws an optional filled, rounded rectangle behind a text view's text, in a colour picked from a
 * fixed table by the text's first character. The openVariety flag controls both the drawing in
 * onDraw and the rectangle sizing in onSizeChanged, and radius sets the corner rounding. The
 * colour is recomputed on every draw, so it follows the current text.
 */
package com.norlavan.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class VarietyTextView extends AppCompatTextView {
    /**
     * paint is created by initPaint from the constructor; rectF stays null until a size change or
     * a draw happens while openVariety is on.
     */
    public Paint paint;
    public RectF rectF;

    public float rectLeft = 0f;
    public float rectTop = 0f;
    public float rectRight = 0f;
    public float rectBottom = 0f;

    public int viewWidth;
    public int viewHeight;

    public boolean openVariety = false;
    /**
     * Used as both the x and y corner radius in drawRoundRect, in canvas pixels; the default is
     * 50.
     */
    public int radius = 50;

    /**
     * ARGB colour ints passed to Paint.setColor, indexed by getColor, so reordering or adding
     * entries changes the colour every text maps to.
     */
    public final static int COLORS[] = {
            -2592595, -616571, -6577282, -4943275, -4943275, -5684938, -18245, -13128, -5448,
            -262216, -983112, -1704008, -4653077, -4654337, -4658689, -4664065, -4605697, -2967297, -15024996,
            -15294331, -932849, -812014, -13710223, -18189, -14176672, -1671646, -2927616, -13330213, -14057287,
            -1328897, -1618884, -4179669, -6596170, -7453523, -4340793, -4653111, -13350562, -13877680, -6969946,
            -8418163, -1275969, -3473480, -18216,
    };

    // Picks a background colour from the first character of the text
    private int getColor() {
        String str = this.getText().toString();
        // Empty text falls back to a space so the [0] index cannot fail; a space has hash 32,
        // which selects index 32 of the 43 entries.
        if (TextUtils.isEmpty(str)) {
            str = " ";
        }
        char hr = str.toCharArray()[0];
        // For a character whose upper case is a single character, String.hashCode equals the
        // character code, so the index is non-negative; for example 'a' becomes "A", hash 65, and
        // 65 % 43 gives index 22.
        int index = String.valueOf(hr).toUpperCase().hashCode();
        index %= COLORS.length;
        return COLORS[index];
    }

    public VarietyTextView(Context context) {
        this(context, null);
    }

    public VarietyTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VarietyTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * The rectangle always starts at the view's top-left corner (0, 0); only its right and bottom
     * edges follow the view size.
     */
    public final void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        rectLeft = 0f;
        rectTop = 0f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // rectF is created in onSizeChanged while openVariety is true; if the flag was set after
        // layout, it is created here from the current size.
        if (openVariety) {
            if (rectF == null) {
                rectF = new RectF(rectLeft, rectTop, getWidth(), getHeight());
            }
            canvas.save();
            paint.setColor(getColor());
            // Drawn before super.onDraw so the text is painted over the rectangle; save and
            // restore keep canvas state changes away from the text drawing.
            canvas.drawRoundRect(rectF, radius, radius, paint);
            canvas.restore();
        }
        super.onDraw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The size is recorded only while openVariety is on, and the rectangle then spans the
        // whole view from (0, 0) to (w, h).
        if (openVariety) {
            viewWidth = w;
            viewHeight = h;
            rectRight = w;
            rectBottom = h;
            rectF = new RectF(rectLeft, rectTop, rectRight, rectBottom);
        }
    }

    /**
     * Changes take effect only at the next redraw. Neither this nor setRadius
     * calls invalidate.
     */
    public void setOpenVariety(boolean isOpenVariety) {
        this.openVariety = isOpenVariety;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}

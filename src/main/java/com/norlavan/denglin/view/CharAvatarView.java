/*
 * Draws a colored circle with one white capital letter centered in it. setText keeps only the
 * first character, upper-cased, and derives the circle color from it, so the same letter always
 * gets the same color. onMeasure makes the height follow the width, and onDraw relies on this by
 * using the width for the circle's center, radius and text size.
 */
package com.norlavan.denglin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CharAvatarView extends AppCompatImageView {

    public static final String TAG = CharAvatarView.class.getSimpleName();
    public int      colorIndex;
    public Paint    circlePaint;
    public Paint    textPaint;
    public String   text = "在";
    public Rect     textBounds;
    public static final int[] AVATAR_COLORS = {
            0xFF1ABC9C, 0xFF16A085, 0xFFF1C40F, 0xFFF39C12, 0xFF2ECC71, 0xFF27AE60, 0xFFE67E22, 0xFFD35400,
            0xFF3498DB, 0xFF2980B9, 0xFFE74C3C, 0xFFC0392B, 0xFF9B59B6, 0xFF8E44AD, 0xFFBDC3C7, 0xFF34495E,
            0xFF2C3E50, 0xFF95A5A6, 0XFF7F8C8D, 0xFFEC87BF, 0XFFD870AD, 0XFFF69785, 0XFF9BA37E, 0XFFB49255,
            0XFFB49255, 0XFFA94136
    };

    public CharAvatarView(Context context) {
        this(context, null);
    }

    public CharAvatarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CharAvatarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);//消除锯齿
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textBounds = new Rect();
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both dimensions makes the view square, which the geometry in
        // onDraw expects.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (text != null) {
            // For a one-character string, hashCode equals the char value. For example, "A" is 65,
            // and 65 % 26 = 13 picks 0xFF8E44AD. A single char's value is never negative, so the
            // index stays in range.
            int color = CharAvatarView.AVATAR_COLORS[this.colorIndex % AVATAR_COLORS.length];
            /**画圆**/
            circlePaint.setColor(color);
            canvas.drawCircle(getWidth()/2, getWidth()/2, getWidth()/2, circlePaint);
            /**写字**/
            textPaint.setColor(0xFFFFFFFF);
            textPaint.setTextSize(getWidth() / 2);
            textPaint.setStrokeWidth(3);
            textPaint.getTextBounds(text, 0, 1, textBounds);
            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();
            // fontMetrics.top is negative, so this puts the middle of the font's full height at
            // the middle of the view. For example, height 100, top -28 and bottom 7 give (100 - 7
            // + 28) / 2 = 60.
            int baseline = (getMeasuredHeight() - fontMetrics.bottom - fontMetrics.top) / 2;
            //居中显示
            textPaint.setTextAlign(Paint.Align.CENTER);
            //textX 指的是X要去的位置
            canvas.drawText(text, getWidth()/2, baseline, textPaint);
        }
    }

    public void setText(String text) {
        // Null or empty text becomes a space, so chars[0] exists. The view then draws a circle in
        // color 32 % 26 = 6 with no visible letter.
        if (text == null || text.isEmpty()) {
            text = " ";
        }
        char[] chars = text.toCharArray();
        this.text = String.valueOf(chars[0]).toUpperCase();
        colorIndex = this.text.hashCode();
        invalidate();
    }

}

/*
 * Draws two arcs in a square centred in the padded area: a full background ring, and a progress
 * arc that starts at the top and sweeps clockwise by the progress percentage. The constructor
 * takes the paints and colours from the styled attributes. onSizeChanged fixes the square and,
 * when both gradient colours are given, sets a linear gradient along its diagonal. setProgress
 * clamps the value and redraws.
 */
package com.norlavan.denglin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.norlavan.denglin.R;

/**
 * A ring showing a progress of 0 to 100 over a background ring. The progress ring is drawn in
 * progColor, or as a gradient from progStartColor to progFirstColor when both are set.
 */
public class CircularProgressView extends View {

    public Paint backPaint;
    public Paint progPaint;
    public RectF rect = new RectF();
    public int progress;
    public int progStartColor;
    /**
     * -1 marks an unset colour for both gradient ends; -1 is also the int for opaque white, so
     * white is read as unset too.
     */
    public int progFirstColor;

    public CircularProgressView(Context context) {
        this(context, null);
    }

    public CircularProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CircularProgressView);

        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backPaint.setStyle(Paint.Style.STROKE);
        backPaint.setStrokeCap(Paint.Cap.ROUND);
        // The defaults are 5 dp for the background ring and 10 dp for the progress ring.
        backPaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircularProgressView_backWidth, 5 * density));
        backPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_backColor, Color.LTGRAY));

        progPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progPaint.setStyle(Paint.Style.STROKE);
        progPaint.setStrokeCap(Paint.Cap.ROUND);
        progPaint.setStrokeWidth(typedArray.getDimension(R.styleable.CircularProgressView_progWidth, 10 * density));
        progPaint.setColor(typedArray.getColor(R.styleable.CircularProgressView_progColor, Color.BLUE));

        progStartColor = typedArray.getColor(R.styleable.CircularProgressView_progStartColor, -1);
        progFirstColor = typedArray.getColor(R.styleable.CircularProgressView_progFirstColor, -1);
        // The XML value is used as given, without the 0..100 clamp that setProgress applies.
        progress = typedArray.getInteger(R.styleable.CircularProgressView_progress, 0);
        typedArray.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The square is shrunk by the wider stroke so the centred stroke stays inside the padding:
        // a 200 by 300 view without padding and strokes of 15 and 30 gives a 170 px square at left
        // 15, top 65.
        float stroke = Math.max(backPaint.getStrokeWidth(), progPaint.getStrokeWidth());
        float size = Math.min(w - getPaddingLeft() - getPaddingRight(), h - getPaddingTop() - getPaddingBottom()) - stroke;
        float left = getPaddingLeft() + (w - getPaddingLeft() - getPaddingRight() - size) / 2f;
        float top = getPaddingTop() + (h - getPaddingTop() - getPaddingBottom() - size) / 2f;
        rect.set(left, top, left + size, top + size);
        // The gradient runs from the square's top-left corner to its bottom-right corner; it has
        // to be rebuilt whenever the square changes, so it is set here.
        if (progStartColor != -1 && progFirstColor != -1) {
            progPaint.setShader(new LinearGradient(rect.left, rect.top, rect.right, rect.bottom,
                    progStartColor, progFirstColor, Shader.TileMode.MIRROR));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The start angle 0 is three o'clock; the background ring is a full circle.
        canvas.drawArc(rect, 0, 360, false, backPaint);
        // 270 degrees is the top in Android's clockwise angles: a progress of 25 sweeps 90 degrees
        // and ends at three o'clock.
        canvas.drawArc(rect, 270, 360f * progress / 100, false, progPaint);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Clamped to 0..100.
     */
    public void setProgress(int progress) {
        // 120 becomes 100 and -5 becomes 0; the gradient does not depend on progress, so a redraw
        // is all that is needed.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }
}

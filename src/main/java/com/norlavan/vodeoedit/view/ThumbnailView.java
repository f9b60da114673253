/*
 * Shades the areas outside two vertical borders, draws a white frame between them, and lets the
 * finger move one border at a time. A touch down picks the border within touchSlop of the finger.
 * Each move clamps that border so both stay in the view at least minInterval apart, then redraws
 * and reports how far each border shifted. Lifting the finger ends the drag with
 * onScrollStateChange. rightInterval stays -1 until the view is sized, and getRightInterval reads
 * that as the full width.
 */
package com.norlavan.vodeoedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Frame over the thumbnail strip of the video cutter. Its left and right borders are dragged to
 * choose the part to keep; getLeftInterval and getRightInterval give their positions in pixels
 * from the left edge. The borders never come closer than the minimum interval.
 */
public class ThumbnailView extends View {

    public Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint shadePaint = new Paint();
    public float borderWidth;
    /**
     * Horizontal reach for grabbing a border, 24 dp, much wider than the 4 dp border itself.
     */
    public float touchSlop;

    public float leftInterval;
    /**
     * -1 marks the border as unset; getRightInterval then reads it as the full width.
     */
    public float rightInterval = -1;
    public int minInterval;

    /**
     * 0 nothing, 1 the left border, 2 the right border is being dragged.
     */
    public int dragging;
    public float lastX;
    public OnScrollBorderListener onScrollBorderListener;

    public ThumbnailView(Context context) {
        this(context, null);
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        borderWidth = 4 * density;
        touchSlop = 24 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(borderWidth);
        shadePaint.setColor(0x99000000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Takes the full width on first layout and pulls the border back if the view shrinks;
        // leftInterval is not adjusted here.
        if (rightInterval < 0 || rightInterval > w) {
            rightInterval = w;
        }
    }

    public float getLeftInterval() {
        return leftInterval;
    }

    public float getRightInterval() {
        return rightInterval < 0 ? getWidth() : rightInterval;
    }

    /**
     * Smallest distance between the borders, in pixels.
     */
    public void setMinInterval(int minInterval) {
        // Negative values are taken as 0.
        this.minInterval = Math.max(0, minInterval);
    }

    public void setOnScrollBorderListener(OnScrollBorderListener onScrollBorderListener) {
        this.onScrollBorderListener = onScrollBorderListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getRightInterval();
        canvas.drawRect(0, 0, leftInterval, getHeight(), shadePaint);
        canvas.drawRect(right, 0, getWidth(), getHeight(), shadePaint);
        float half = borderWidth / 2;
        // The stroke is centered on the rectangle's edges, so insetting by half its width keeps
        // the whole frame inside the kept part and the view.
        canvas.drawRect(leftInterval + half, half, right - half, getHeight() - half, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                float toLeft = Math.abs(x - leftInterval);
                float toRight = Math.abs(x - getRightInterval());
                // When both borders are in reach, the nearer one is dragged and a tie goes to the
                // left border; e.g. borders at 100 and 130 with a touch at 118 pick the right
                // border.
                if (toLeft <= touchSlop && toLeft <= toRight) {
                    dragging = 1;
                } else if (toRight <= touchSlop) {
                    dragging = 2;
                } else {
                    dragging = 0;
                    // Returning false on down means the view gets no further events of this
                    // gesture, so the parent can handle it.
                    return false;
                }
                lastX = x;
                // Stops a scrolling parent from taking the drag over.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (dragging == 0) {
                    return false;
                }
                float oldLeft = leftInterval;
                float oldRight = getRightInterval();
                if (dragging == 1) {
                    // Clamped to [0, right - minInterval]: with the right border at 500 and
                    // minInterval 100, a finger at 450 puts the left border at 400.
                    leftInterval = Math.max(0, Math.min(x, oldRight - minInterval));
                } else {
                    // Clamped to [left + minInterval, width]: with the left border at 100 and
                    // minInterval 100, a finger at 150 puts the right border at 200.
                    rightInterval = Math.min(getWidth(), Math.max(x, leftInterval + minInterval));
                }
                lastX = x;
                // Redraws and notifies only when a border really moved, so a finger pushing
                // against a limit reports nothing.
                if (leftInterval != oldLeft || getRightInterval() != oldRight) {
                    invalidate();
                    if (onScrollBorderListener != null) {
                        // The differences are signed, e.g. the left border going from 400 to 380
                        // reports (-20, 0).
                        onScrollBorderListener.onScrollBorder(leftInterval - oldLeft, getRightInterval() - oldRight);
                    }
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a drag that began on a border ends with a callback.
                if (dragging != 0) {
                    dragging = 0;
                    if (onScrollBorderListener != null) {
                        onScrollBorderListener.onScrollStateChange();
                    }
                    return true;
                }
                return false;
            default:
                return super.onTouchEvent(event);
        }
    }

    public interface OnScrollBorderListener {
        /**
         * A border moved; the arguments are how far the left and right borders moved.
         */
        void onScrollBorder(float leftDiff, float rightDiff);

        /**
         * The finger was lifted after dragging.
         */
        void onScrollStateChange();
    }
}

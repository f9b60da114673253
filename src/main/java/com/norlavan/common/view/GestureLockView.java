/*
 * Keeps nine Point objects whose positions and radius come from the view's size in onSizeChanged;
 * touch events mark points and append them to passedPoints, and onDraw hands both to the painter
 * with the finger position. A stroke begins on ACTION_DOWN, which clears any earlier pattern, and
 * ends on ACTION_UP or ACTION_CANCEL with onGestureComplete. A caller that judges the pattern
 * wrong calls resetDelayed, and reset puts every point back to state 1.
 */
package com.norlavan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.norlavan.common.R;
import com.norlavan.common.painter.GestureLockPainter;
import com.norlavan.common.painter.OnGestureLockListener;
import com.norlavan.common.painter.Painter;
import com.norlavan.common.painter.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Gesture lock: a 3x3 grid of points the user joins with one stroke. The pattern is the row-major
 * indexes (0 to 8) of the joined points in order, e.g. "0124". The listener hears each point added,
 * the finished stroke and each reset. The painter draws the points in their states (1 normal,
 * 2 selected, 3 error) from the normal/press/error colours and images of the attributes.
 */
public class GestureLockView extends View {

    /**
     * Indexed [row][column]; each point's order is row * 3 + column, e.g. the middle right point
     * is [1][2] with order 5.
     */
    public final Point[][] points = new Point[3][3];
    /**
     * Points joined in the current stroke, in order; a point appears at most once because only
     * state-1 points are added.
     */
    public final List<Point> passedPoints = new ArrayList<>();
    public Painter painter = new GestureLockPainter();
    public OnGestureLockListener listener;

    public int normalColor;
    public int pressColor;
    public int errorColor;
    public int normalImage;
    public int pressImage;
    public int errorImage;
    public float radiusRatio;
    public int lineThickness;
    public boolean lineTop;
    public boolean showGuides;
    public boolean useVibrate;

    /**
     * Set in onSizeChanged: length is the shorter side and radius the point radius, both in
     * pixels.
     */
    public int radius;
    public int length;
    /**
     * Last finger position, where the open end of the line is drawn while touching is true.
     */
    public float moveX;
    public float moveY;
    public boolean touching;
    /**
     * One Runnable instance, so removeCallbacks can cancel a reset posted by resetDelayed.
     */
    public final Runnable resetTask = this::reset;

    public GestureLockView(Context context) {
        this(context, null);
    }

    public GestureLockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.GestureLockView);
        normalColor = ta.getColor(R.styleable.GestureLockView_normal_color, Color.GRAY);
        pressColor = ta.getColor(R.styleable.GestureLockView_press_color, 0xFF1E90FF);
        errorColor = ta.getColor(R.styleable.GestureLockView_error_color, Color.RED);
        normalImage = ta.getResourceId(R.styleable.GestureLockView_normal_image, 0);
        pressImage = ta.getResourceId(R.styleable.GestureLockView_press_image, 0);
        errorImage = ta.getResourceId(R.styleable.GestureLockView_error_image, 0);
        radiusRatio = ta.getFloat(R.styleable.GestureLockView_radius_ratio, 0.3f);
        lineThickness = ta.getDimensionPixelSize(R.styleable.GestureLockView_line_thickness,
                (int) (2 * context.getResources().getDisplayMetrics().density));
        lineTop = ta.getBoolean(R.styleable.GestureLockView_is_line_top, false);
        showGuides = ta.getBoolean(R.styleable.GestureLockView_is_show_guides, false);
        useVibrate = ta.getBoolean(R.styleable.GestureLockView_is_use_vibrate, false);
        // The outer ring setting goes straight to the painter; the other attributes are kept in
        // fields and passed on in setup or the draw calls.
        painter.setShowStroke(ta.getBoolean(R.styleable.GestureLockView_is_show_outer_ring, true));
        ta.recycle();
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                Point point = new Point();
                point.state = 1;
                point.order = i * 3 + j;
                points[i][j] = point;
            }
        }
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        this.listener = listener;
    }

    /** Radius of a point in pixels. */
    public int getRadius() {
        return radius;
    }

    /** Point images are clipped to the point's circle. */
    public boolean isClipCircle() {
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square; if one side measures 0 the larger side is used, so a view sized in only
        // one direction still gets a square.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        length = Math.min(w, h);
        // E.g. a 300 px view gives cells of 100 px, a radius of 30 px with the default ratio 0.3,
        // and the point [1][2] at x 250, y 150.
        int cell = length / 3;
        radius = (int) (cell * radiusRatio);
        for (int i = 0; i < 3; i++) {
            for (int j = 0; j < 3; j++) {
                Point point = points[i][j];
                point.x = cell * j + cell / 2;
                point.y = cell * i + cell / 2;
                point.radius = radius;
            }
        }
        // Runs after the points have their positions and radius, and again on every size change.
        painter.setup(this, getContext(), normalColor, pressColor, errorColor, normalImage, pressImage, errorImage);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (showGuides) {
            painter.drawGrid(length, canvas);
        }
        // While touching, the last line runs to the finger; after lifting it ends at the last
        // joined point, so no loose segment stays.
        float endX = touching ? moveX : lastX();
        float endY = touching ? moveY : lastY();
        // lineTop decides whether lines are drawn under or over the points.
        if (!lineTop) {
            painter.drawLines(passedPoints, endX, endY, lineThickness, canvas);
        }
        painter.drawPoints(points, canvas);
        if (lineTop) {
            painter.drawLines(passedPoints, endX, endY, lineThickness, canvas);
        }
    }

    public float lastX() {
        return passedPoints.isEmpty() ? 0 : passedPoints.get(passedPoints.size() - 1).x;
    }

    public float lastY() {
        return passedPoints.isEmpty() ? 0 : passedPoints.get(passedPoints.size() - 1).y;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new stroke cancels a pending delayed reset so it cannot clear the stroke being
                // drawn, and an earlier pattern is cleared at once, which also tells the listener
                // onGestureReset.
                removeCallbacks(resetTask);
                if (!passedPoints.isEmpty()) {
                    reset();
                }
                touching = true;
                // fall through: the first touch may already hit a point
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                Point point = findPoint(moveX, moveY);
                // Only a point in state 1 is taken, so passing over a joined point again adds
                // nothing.
                if (point != null && point.state == 1) {
                    point.state = 2;
                    passedPoints.add(point);
                    if (useVibrate) {
                        performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                    }
                    if (listener != null) {
                        // The listener hears the pattern so far on each new point, e.g. "01" then
                        // "012".
                        listener.onGestureChanged(getPassword());
                    }
                }
                invalidate();
                // Returning true on ACTION_DOWN keeps the later events of the stroke coming to
                // this view.
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                invalidate();
                // A touch that joined no point ends without onGestureComplete.
                if (!passedPoints.isEmpty() && listener != null) {
                    listener.onGestureComplete(getPassword());
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Returns the first point whose circle contains (x, y), comparing squared distances to skip a
     * square root; circles do not overlap while radiusRatio is below 0.5.
     */
    public Point findPoint(float x, float y) {
        for (Point[] row : points) {
            for (Point point : row) {
                float dx = x - point.x;
                float dy = y - point.y;
                if (dx * dx + dy * dy <= (float) radius * radius) {
                    return point;
                }
            }
        }
        return null;
    }

    /** The joined points' indexes in order. */
    public String getPassword() {
        StringBuilder sb = new StringBuilder();
        for (Point point : passedPoints) {
            sb.append(point.order);
        }
        return sb.toString();
    }

    /** Clears the pattern. */
    public void reset() {
        // Also cancels a pending delayed reset, so a manual reset is not followed by a second
        // onGestureReset.
        removeCallbacks(resetTask);
        for (Point[] row : points) {
            for (Point point : row) {
                point.state = 1;
            }
        }
        passedPoints.clear();
        invalidate();
        if (listener != null) {
            listener.onGestureReset();
        }
    }

    /** Shows the pattern as wrong, then clears it after delayMillis. */
    public void resetDelayed(long delayMillis) {
        // State 3 (error) is set only on the joined points; the others keep state 1.
        for (Point point : passedPoints) {
            point.state = 3;
        }
        invalidate();
        // Any earlier pending reset is dropped, so only the newest delay runs.
        removeCallbacks(resetTask);
        postDelayed(resetTask, delayMillis);
    }
}

/*
 * Draws a bubble shape behind its child views. The constructor reads the styled attributes and
 * pads the view so the children sit inside the rounded box. onMeasure applies the max and min
 * sizes, onSizeChanged rebuilds the shape for the new size, and onDraw fills and outlines it
 * before the children are drawn. The padding is set only in the constructor and the shape is
 * rebuilt only on a size change, so changing the indicator or size fields later does not reshape
 * the bubble until the next resize.
 */
package com.norlavan.denglin.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.norlavan.denglin.R;

/**
 * Chat bubble: a rounded box with a small triangle (the indicator) on one side, holding the
 * message view. bubbleIndicatorDirection: 0 left, 1 top, 2 right, 3 bottom;
 * bubbleIndicatorLocation is the indicator's distance from the start of that side.
 */
public class BubbleView extends FrameLayout {

    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_TOP = 1;
    public static final int DIRECTION_RIGHT = 2;
    public static final int DIRECTION_BOTTOM = 3;

    public int bubbleColor;
    /**
     * Shadow blur radius in px; it is also added to the inset on every side so the shadow has
     * room.
     */
    public float elevation;
    /**
     * When true, the triangle is merged into the filled shape; when false, only its outline is
     * drawn, in the bubble colour.
     */
    public boolean fillIndicator;
    public int indicatorDirection;
    /**
     * How far the triangle sticks out of the box; indicatorWidth is the length of its base.
     */
    public int indicatorHeight;
    /**
     * Distance from the start of the box side (left for top or bottom, top for left or right) to
     * the triangle's near base corner, in px.
     */
    public int indicatorLocation;
    public int indicatorWidth;
    /**
     * A max or min of 0 means no limit in that dimension.
     */
    public int maxHeight;
    public int maxWidth;
    public int minHeight;
    public int minWidth;
    public float radius;
    public int shadowColor;
    /**
     * Width of the outline drawn in shadowColor; 0 draws no outline.
     */
    public float strokeWidth;

    public Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Rounded box plus the triangle when fillIndicator is set; indicator holds the triangle on its
     * own.
     */
    public Path path = new Path();
    public Path indicator = new Path();
    public RectF box = new RectF();

    public BubbleView(Context context) {
        this(context, null);
    }

    public BubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Converts the dp defaults to px: on a 3x screen the indicator sticks out 18 px, is 30 px
        // wide and starts 42 px in.
        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BubbleView);
        bubbleColor = a.getColor(R.styleable.BubbleView_bubbleColor, Color.WHITE);
        elevation = a.getDimension(R.styleable.BubbleView_bubbleElevation, 0);
        fillIndicator = a.getBoolean(R.styleable.BubbleView_bubbleFillIndicator, true);
        indicatorDirection = a.getInt(R.styleable.BubbleView_bubbleIndicatorDirection, DIRECTION_LEFT);
        indicatorHeight = a.getDimensionPixelSize(R.styleable.BubbleView_bubbleIndicatorHeight, (int) (6 * density));
        indicatorLocation = a.getDimensionPixelSize(R.styleable.BubbleView_bubbleIndicatorLocation, (int) (14 * density));
        indicatorWidth = a.getDimensionPixelSize(R.styleable.BubbleView_bubbleIndicatorWidth, (int) (10 * density));
        maxHeight = a.getDimensionPixelSize(R.styleable.BubbleView_bubbleMaxHeight, 0);
        maxWidth = a.getDimensionPixelSize(R.styleable.BubbleView_bubbleMaxWidth, 0);
        minHeight = a.getDimensionPixelSize(R.styleable.BubbleView_bubbleMinHeight, 0);
        minWidth = a.getDimensionPixelSize(R.styleable.BubbleView_bubbleMinWidth, 0);
        radius = a.getDimension(R.styleable.BubbleView_bubbleRadius, 6 * density);
        shadowColor = a.getColor(R.styleable.BubbleView_bubbleShadowColor, 0x33000000);
        strokeWidth = a.getDimension(R.styleable.BubbleView_bubbleStrokeWidth, 0);
        a.recycle();

        // FrameLayout normally skips onDraw; this makes the bubble drawing run.
        setWillNotDraw(false);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(bubbleColor);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(shadowColor);
        if (elevation > 0) {
            // A software layer is used so the shadow layer set on the fill paint is drawn for the
            // path.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            fillPaint.setShadowLayer(elevation, 0, 0, shadowColor);
        }
        // The cast truncates, e.g. elevation 4.5 plus stroke 1 gives 5; with a left indicator 18
        // px high, the left padding grows by 23 and the other sides by 5.
        int extra = (int) (elevation + strokeWidth);
        // The indicator side gets room for the triangle, so the content stays inside the box.
        setPadding(getPaddingLeft() + extra + (indicatorDirection == DIRECTION_LEFT ? indicatorHeight : 0),
                getPaddingTop() + extra + (indicatorDirection == DIRECTION_TOP ? indicatorHeight : 0),
                getPaddingRight() + extra + (indicatorDirection == DIRECTION_RIGHT ? indicatorHeight : 0),
                getPaddingBottom() + extra + (indicatorDirection == DIRECTION_BOTTOM ? indicatorHeight : 0));
    }

    /**
     * Changes the fill; an unfilled indicator's outline reads bubbleColor at draw time and follows
     * it too, while the outline and shadow keep shadowColor.
     */
    public void setBubbleColor(int color) {
        bubbleColor = color;
        fillPaint.setColor(color);
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Narrows the parent's width spec to maxWidth. UNSPECIFIED becomes AT_MOST maxWidth;
        // otherwise the smaller size is kept, as EXACTLY or AT_MOST. E.g. AT_MOST 1000 with
        // maxWidth 600 gives AT_MOST 600, and EXACTLY 400 stays EXACTLY 400.
        if (maxWidth > 0) {
            int size = MeasureSpec.getSize(widthMeasureSpec);
            int mode = MeasureSpec.getMode(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? maxWidth : Math.min(size, maxWidth),
                    mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        // Height follows the same rule with maxHeight.
        if (maxHeight > 0) {
            int size = MeasureSpec.getSize(heightMeasureSpec);
            int mode = MeasureSpec.getMode(heightMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(mode == MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight),
                    mode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The min sizes are applied after the children are measured, so a short message still
        // gives at least minWidth by minHeight; when a min is larger than a max or an exact size,
        // the min wins.
        int width = Math.max(getMeasuredWidth(), minWidth);
        int height = Math.max(getMeasuredHeight(), minHeight);
        if (width != getMeasuredWidth() || height != getMeasuredHeight()) {
            setMeasuredDimension(width, height);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        buildPath(w, h);
    }

    public final void buildPath(int w, int h) {
        // Half the stroke is inset because a stroke is centred on its path: elevation 4 with
        // stroke 2 starts the box 5 px in from each edge.
        float inset = elevation + strokeWidth / 2f;
        box.set(inset, inset, w - inset, h - inset);
        // The indicator side of the box is pulled in by the triangle's height so the triangle fits
        // inside the view; any direction value other than top, right or bottom is treated as left.
        switch (indicatorDirection) {
            case DIRECTION_TOP:
                box.top += indicatorHeight;
                break;
            case DIRECTION_RIGHT:
                box.right -= indicatorHeight;
                break;
            case DIRECTION_BOTTOM:
                box.bottom -= indicatorHeight;
                break;
            default:
                box.left += indicatorHeight;
                break;
        }
        path.reset();
        path.addRoundRect(box, radius, radius, Path.Direction.CW);
        indicator.reset();
        Path triangle = indicator;
        float half = indicatorWidth / 2f;
        switch (indicatorDirection) {
            case DIRECTION_TOP: {
                // The base centre is placed location plus half in from the box start, capped so
                // the far corner stays at the box end: for a box from 0 to 100, width 30 and
                // location 90, cx = min(105, 85) = 85, so the base spans 70 to 100.
                float cx = Math.min(box.left + indicatorLocation + half, box.right - half);
                // The base lies on the box edge and the apex points outward by indicatorHeight;
                // the other sides mirror this.
                triangle.moveTo(cx - half, box.top);
                triangle.lineTo(cx, box.top - indicatorHeight);
                triangle.lineTo(cx + half, box.top);
                break;
            }
            case DIRECTION_RIGHT: {
                float cy = Math.min(box.top + indicatorLocation + half, box.bottom - half);
                triangle.moveTo(box.right, cy - half);
                triangle.lineTo(box.right + indicatorHeight, cy);
                triangle.lineTo(box.right, cy + half);
                break;
            }
            case DIRECTION_BOTTOM: {
                float cx = Math.min(box.left + indicatorLocation + half, box.right - half);
                triangle.moveTo(cx - half, box.bottom);
                triangle.lineTo(cx, box.bottom + indicatorHeight);
                triangle.lineTo(cx + half, box.bottom);
                break;
            }
            default: {
                float cy = Math.min(box.top + indicatorLocation + half, box.bottom - half);
                triangle.moveTo(box.left, cy - half);
                triangle.lineTo(box.left - indicatorHeight, cy);
                triangle.lineTo(box.left, cy + half);
                break;
            }
        }
        triangle.close();
        // An unfilled indicator is drawn as an outline only (onDraw).
        if (fillIndicator) {
            // The union makes one outline of box and triangle, so the fill, shadow and stroke
            // follow the combined shape with no line across the base.
            path.op(triangle, Path.Op.UNION);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The fill is drawn first, with its shadow when elevation is set, and the outline goes on
        // top; the children are drawn after onDraw, so they sit on the bubble.
        canvas.drawPath(path, fillPaint);
        if (strokeWidth > 0) {
            canvas.drawPath(path, strokePaint);
        }
        if (!fillIndicator) {
            // A copy of the stroke paint, at least 1 px wide and in the bubble colour, draws the
            // triangle, which is not part of the filled path in this case.
            Paint outline = new Paint(strokePaint);
            outline.setStrokeWidth(Math.max(1f, strokeWidth));
            outline.setColor(bubbleColor);
            canvas.drawPath(indicator, outline);
        }
        super.onDraw(canvas);
    }
}

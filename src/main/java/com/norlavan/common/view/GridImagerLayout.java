/*
 * Loads each URL into a centre-cropped ImageView child through Glide and places the children as
 * equal squares in a fixed grid. setUrlList rebuilds the children and requests a new layout.
 * onMeasure and onLayout both take the cell side from getCellSize on the content width, so the two
 * passes agree. getCellSize depends on the child count that setUrlList leaves behind.
 */
package com.norlavan.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.norlavan.common.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Up to nine pictures in a grid of three columns with square cells; a single picture takes two
 * thirds of the width.
 */
public class GridImagerLayout extends ViewGroup {

    /**
     * Caps how many URLs setUrlList keeps; any later entries are dropped.
     */
    public static final int MAX_COUNT = 9;
    public static final int COLUMNS = 3;

    /**
     * URLs actually shown, in child order: entry i is the image of child i.
     */
    public final List<String> urls = new ArrayList<>();
    /**
     * Gap in pixels between cells, both across and down: 4 dp from the display density, e.g. 12 px
     * at density 3.
     */
    public int spacing;

    public GridImagerLayout(Context context) {
        this(context, null);
    }

    public GridImagerLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        spacing = (int) (4 * context.getResources().getDisplayMetrics().density);
    }

    /** Shows the pictures at these URLs (the first nine). */
    public void setUrlList(List<String> urlList) {
        // Old URLs and children go first, so each call replaces the grid rather than adding to it.
        // urlList must be non-null, since the loop iterates it directly.
        urls.clear();
        removeAllViews();
        for (String url : urlList) {
            if (urls.size() >= MAX_COUNT) {
                break;
            }
            urls.add(url);
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(imageView);
            // Each image is requested with the shared moment options from GlideUtils, bound to
            // this view's context.
            Glide.with(getContext()).load(url).apply(GlideUtils.getMomentImageOptions()).into(imageView);
        }
        requestLayout();
    }

    public int getCellSize(int width) {
        if (getChildCount() == 1) {
            // Single child: with width 300 and spacing 12 this gives (300 - 12) * 2 / 3 = 192.
            return (width - spacing) * 2 / COLUMNS;
        }
        // Three cells and two gaps share the width: (300 - 24) / 3 = 92. Integer division may
        // leave a few spare pixels at the right.
        return (width - spacing * (COLUMNS - 1)) / COLUMNS;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int cell = getCellSize(width);
        int count = getChildCount();
        // Ceiling division: 4 children give (4 + 2) / 3 = 2 rows, and 0 give 0.
        int rows = (count + COLUMNS - 1) / COLUMNS;
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY));
        }
        // Rows are stacked with a gap between each pair and none after the last, e.g. 2 rows of 92
        // with spacing 12 give 196. The width is always the spec's size, whatever its mode.
        int height = rows == 0 ? 0 : rows * cell + (rows - 1) * spacing;
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int cell = getCellSize(r - l - getPaddingLeft() - getPaddingRight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Column from i % 3 and row from i / 3, so child 4 goes to column 1, row 1. A lone
            // child sits top-left in its larger cell.
            int left = getPaddingLeft() + (i % COLUMNS) * (cell + spacing);
            int top = getPaddingTop() + (i / COLUMNS) * (cell + spacing);
            child.layout(left, top, left + cell, top + cell);
        }
    }
}

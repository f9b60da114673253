/*
 * Creates one TextView or VarietyTextView child per item and keeps labels (the items) in child
 * order, so one position indexes both. Taps go through onLabelTap, which applies the selection
 * mode. It then calls setSelected, which updates selects, the child's selected state and the
 * change listener one position at a time. onMeasure decides the line breaks and hides labels past
 * maxLines. onLayout repeats the same break rule to place the visible labels, so the two methods
 * must stay in step.
 */
package com.norlavan.common.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlavan.common.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels laid out in rows that wrap, each a text view showing one item of the list given to
 * setLabels. Labels can be selected by tapping, as selectType says: NONE (1), SINGLE (2),
 * SINGLE_IRREVOCABLY (3, one label always stays selected) or MULTI (4, the default), within
 * maxSelect (0 = no limit). The look comes from the label* attributes of the LabelsView styleable.
 */
public class LabelsView extends ViewGroup {

    public static final int SELECT_NONE = 1;
    public static final int SELECT_SINGLE = 2;
    public static final int SELECT_SINGLE_IRREVOCABLY = 3;
    public static final int SELECT_MULTI = 4;

    /** Told about a tap on a label. */
    public interface OnLabelClickListener {
        void onLabelClick(TextView label, Object data, int position);
    }

    /** Told when a label becomes selected or unselected. */
    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    /**
     * Label look, read once in the constructor and copied into each label as addLabel creates it.
     * Changing these fields later affects only labels created afterwards.
     */
    public ColorStateList textColor;
    public float textSize;
    public Drawable labelBackground;
    public int labelGravity = Gravity.CENTER;
    public int labelWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int labelHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    public int wordMargin;
    public int lineMargin;
    public int selectType = SELECT_MULTI;
    /**
     * Limits only SELECT_MULTI; 0 or below means no cap.
     */
    public int maxSelect;
    /**
     * A tap does not unselect a label while the count is at or below this, so taps never take the
     * selection under it.
     */
    public int minSelect;
    /**
     * For maxLines and maxColumns, 0 means no limit. onMeasure checks both; onLayout checks
     * maxColumns again.
     */
    public int maxLines;
    public int maxColumns;
    public boolean singleLine;
    /**
     * When set, taps skip all selection changes but still reach the click listener.
     */
    public boolean isIndicator;
    public boolean isTextBold;
    public boolean openVariety;

    /**
     * selects holds child positions in the order they were selected. It has no duplicates, because
     * setSelected checks contains first.
     */
    public final List<Object> labels = new ArrayList<>();
    public final List<Integer> selects = new ArrayList<>();
    public OnLabelClickListener onLabelClickListener;
    public OnLabelSelectChangeListener onLabelSelectChangeListener;

    public LabelsView(Context context) {
        this(context, null);
    }

    public LabelsView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LabelsView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = context.getResources().getDisplayMetrics().density;
        // Each attribute falls back to the default written beside it when absent.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.LabelsView);
        selectType = ta.getInt(R.styleable.LabelsView_selectType, SELECT_MULTI);
        maxSelect = ta.getInteger(R.styleable.LabelsView_maxSelect, 0);
        minSelect = ta.getInteger(R.styleable.LabelsView_minSelect, 0);
        maxLines = ta.getInteger(R.styleable.LabelsView_maxLines, 0);
        maxColumns = ta.getInteger(R.styleable.LabelsView_maxColumns, 0);
        isIndicator = ta.getBoolean(R.styleable.LabelsView_isIndicator, false);
        isTextBold = ta.getBoolean(R.styleable.LabelsView_isTextBold, false);
        singleLine = ta.getBoolean(R.styleable.LabelsView_singleLine, false);
        labelGravity = ta.getInt(R.styleable.LabelsView_labelGravity, Gravity.CENTER);
        // getLayoutDimension accepts a dimension or match_parent/wrap_content, so these may hold
        // the negative LayoutParams constants.
        labelWidth = ta.getLayoutDimension(R.styleable.LabelsView_labelTextWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        labelHeight = ta.getLayoutDimension(R.styleable.LabelsView_labelTextHeight, ViewGroup.LayoutParams.WRAP_CONTENT);
        textColor = ta.getColorStateList(R.styleable.LabelsView_labelTextColor);
        if (textColor == null) {
            textColor = ColorStateList.valueOf(0xFF333333);
        }
        // The 14 scaled-pixel default follows the user's font scale. The value is stored in px and
        // applied with COMPLEX_UNIT_PX.
        textSize = ta.getDimension(R.styleable.LabelsView_labelTextSize, 14 * context.getResources().getDisplayMetrics().scaledDensity);
        // General padding, 5 dp by default; it is the fallback for each side left unset.
        int padding = ta.getDimensionPixelOffset(R.styleable.LabelsView_labelTextPadding, (int) (5 * density));
        paddingLeft = ta.getDimensionPixelOffset(R.styleable.LabelsView_labelTextPaddingLeft, padding);
        paddingTop = ta.getDimensionPixelOffset(R.styleable.LabelsView_labelTextPaddingTop, padding);
        paddingRight = ta.getDimensionPixelOffset(R.styleable.LabelsView_labelTextPaddingRight, padding);
        paddingBottom = ta.getDimensionPixelOffset(R.styleable.LabelsView_labelTextPaddingBottom, padding);
        wordMargin = ta.getDimensionPixelOffset(R.styleable.LabelsView_wordMargin, (int) (5 * density));
        lineMargin = ta.getDimensionPixelOffset(R.styleable.LabelsView_lineMargin, (int) (5 * density));
        labelBackground = ta.getDrawable(R.styleable.LabelsView_labelBackground);
        ta.recycle();
    }

    /** Labels drawn as VarietyTextView, on a coloured rounded background. Set before setLabels. */
    public void setOpenVariety(boolean openVariety) {
        this.openVariety = openVariety;
    }

    /** Shows one label per item, its text String.valueOf(item); clears the selection. */
    public void setLabels(List<?> items) {
        // Children, items and selection are cleared together so positions stay aligned. Null items
        // leaves the view empty.
        removeAllViews();
        labels.clear();
        selects.clear();
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                addLabel(items.get(i), i);
            }
        }
        // In irrevocable mode the first label is selected at once, so a selection exists from the
        // start.
        if (selectType == SELECT_SINGLE_IRREVOCABLY && !labels.isEmpty()) {
            setSelected(0, true);
        }
    }

    public void addLabel(Object data, int position) {
        TextView label;
        if (openVariety) {
            VarietyTextView varietyTextView = new VarietyTextView(getContext());
            varietyTextView.setOpenVariety(true);
            label = varietyTextView;
        } else {
            label = new TextView(getContext());
        }
        label.setText(String.valueOf(data));
        label.setTextColor(textColor);
        label.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        label.setGravity(labelGravity);
        label.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        if (isTextBold) {
            label.setTypeface(Typeface.DEFAULT_BOLD);
        }
        // Each label gets its own mutated copy through the constant state, so the selected state
        // of one label doesn't show on the others. A drawable without a constant state leaves
        // labels with no background.
        if (labelBackground != null && labelBackground.getConstantState() != null) {
            label.setBackground(labelBackground.getConstantState().newDrawable().mutate());
        }
        label.setLayoutParams(new LayoutParams(labelWidth, labelHeight));
        // The handler receives the position given here, and setSelected uses it as the child
        // index. It must therefore equal the label's index among the children, as setLabels
        // ensures.
        label.setOnClickListener(v -> onLabelTap(label, data, position));
        labels.add(data);
        addView(label);
    }

    public void onLabelTap(TextView label, Object data, int position) {
        // Selection changes happen only when taps may select; the click listener below is told in
        // every case.
        if (!isIndicator && selectType != SELECT_NONE) {
            boolean selected = selects.contains(position);
            if (selected) {
                // A selected label stays selected in irrevocable mode or while the count is at or
                // below minSelect, e.g. minSelect 1 with one label selected.
                boolean keep = selectType == SELECT_SINGLE_IRREVOCABLY || selects.size() <= minSelect;
                if (!keep) {
                    setSelected(position, false);
                }
            } else if (selectType == SELECT_MULTI) {
                // Multi mode adds until the cap is reached, e.g. maxSelect 3 with three selected
                // ignores the tap.
                if (maxSelect <= 0 || selects.size() < maxSelect) {
                    setSelected(position, true);
                }
            } else {
                // Single modes unselect the current labels first. The loop iterates a copy because
                // setSelected removes from selects.
                for (Integer index : new ArrayList<>(selects)) {
                    setSelected(index, false);
                }
                setSelected(position, true);
            }
        }
        if (onLabelClickListener != null) {
            onLabelClickListener.onLabelClick(label, data, position);
        }
    }

    public void setSelected(int position, boolean selected) {
        // Out-of-range positions are ignored, and so are requests matching the current state, so
        // the listener hears only real changes.
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        TextView label = (TextView) getChildAt(position);
        if (selected == selects.contains(position)) {
            return;
        }
        if (selected) {
            selects.add(position);
        } else {
            // Integer.valueOf picks remove(Object); remove(int) would treat position as a list
            // index.
            selects.remove(Integer.valueOf(position));
        }
        // The view's selected state is what a selector background or text colour reacts to.
        label.setSelected(selected);
        if (onLabelSelectChangeListener != null) {
            onLabelSelectChangeListener.onLabelSelectChange(label, labels.get(position), selected, position);
        }
    }

    /** Selects the labels at these positions (in addition to those already selected). */
    public void setSelects(List<Integer> positions) {
        // This bypasses the mode and maxSelect checks of onLabelTap. Each position still passes
        // the range and duplicate checks in setSelected, and positions must be non-null.
        for (Integer position : positions) {
            setSelected(position, true);
        }
    }

    /** @return the items of the selected labels, in the order they were selected */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> datas = new ArrayList<>();
        for (Integer position : selects) {
            // The cast is unchecked, so T must match the items' type or reading the list fails
            // with ClassCastException.
            datas.add((T) labels.get(position));
        }
        return datas;
    }

    public void setOnLabelClickListener(OnLabelClickListener listener) {
        this.onLabelClickListener = listener;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.onLabelSelectChangeListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        // With no width bound, or with singleLine, width never forces a wrap; only maxColumns can.
        boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED || singleLine;
        int lineWidth = 0;
        int lineHeight = 0;
        int widest = 0;
        int height = 0;
        int lines = 1;
        int columns = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured with this view's own specs, so WRAP_CONTENT labels take their
            // text size.
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            int childWidth = child.getMeasuredWidth();
            // A wrap comes before a child when the line already holds one label and either the
            // child plus wordMargin would pass maxWidth or the line is at maxColumns. E.g. with
            // maxWidth 300, wordMargin 10 and widths 120, 120, 80, lineWidth goes 120 then 250,
            // and 340 > 300 breaks before the third.
            boolean wrap = columns > 0 && ((!unbounded && lineWidth + wordMargin + childWidth > maxWidth)
                    || (maxColumns > 0 && columns >= maxColumns));
            if (wrap) {
                // At maxLines the remaining labels become GONE, so onLayout skips them and they
                // add no height.
                if (maxLines > 0 && lines >= maxLines) {
                    for (int j = i; j < getChildCount(); j++) {
                        getChildAt(j).setVisibility(GONE);
                    }
                    break;
                }
                // Closing a line adds its tallest label plus lineMargin. lines counts opened lines
                // and starts at 1.
                height += lineHeight + lineMargin;
                widest = Math.max(widest, lineWidth);
                lineWidth = 0;
                lineHeight = 0;
                columns = 0;
                lines++;
            }
            // Shown labels are reset to VISIBLE on every pass, so labels hidden earlier come back
            // when more room appears.
            child.setVisibility(VISIBLE);
            lineWidth += (columns > 0 ? wordMargin : 0) + childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            columns++;
        }
        // The last line gets no margin after it. With no children, height and widest stay 0,
        // leaving only padding.
        height += lineHeight;
        widest = Math.max(widest, lineWidth);
        // resolveSize applies the specs: an EXACTLY size wins, and AT_MOST caps the wanted size.
        setMeasuredDimension(
                resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Breaks are recomputed here with the rule from onMeasure, except that only singleLine,
        // not an UNSPECIFIED spec, turns off width wraps.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        int columns = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Labels hidden for maxLines take no space.
            if (child.getVisibility() == GONE) {
                continue;
            }
            int childWidth = child.getMeasuredWidth();
            boolean wrap = columns > 0 && ((!singleLine && x + wordMargin + childWidth > maxRight)
                    || (maxColumns > 0 && columns >= maxColumns));
            if (wrap) {
                x = getPaddingLeft();
                y += lineHeight + lineMargin;
                lineHeight = 0;
                columns = 0;
            }
            // wordMargin goes only between labels on a line, never before the first.
            if (columns > 0) {
                x += wordMargin;
            }
            child.layout(x, y, x + childWidth, y + child.getMeasuredHeight());
            x += childWidth;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
            columns++;
        }
    }
}

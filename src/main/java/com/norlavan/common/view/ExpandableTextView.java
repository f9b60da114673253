/*
 * One collapsed flag is fed by both the toggle's click and setText, and applyState alone turns it
 * into the line cap and the toggle's label. setText first lays the text out uncapped and decides
 * after layout whether the toggle is needed.
 */
package com.norlavan.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.norlavan.common.R;

/**
 * Text that shows at most maxCollapsedLines lines (3 by default) with a toggle under it to show
 * all of it and fold it again; the toggle is hidden when the text fits.
 */
public class ExpandableTextView extends LinearLayout {

    public TextView contentTv;
    public TextView expandTv;
    public int maxCollapsedLines;
    public String textExpand;
    public String textCollapse;
    /**
     * True shows at most maxCollapsedLines lines; each setText sets it back to true.
     */
    public boolean collapsed = true;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.item_expand_collapse, this, true);
        contentTv = findViewById(R.id.expandable_text);
        expandTv = findViewById(R.id.tv_expand);

        // obtainStyledAttributes also accepts a null attrs, so the constructor used from code gets
        // the defaults.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ExpandableTextView);
        maxCollapsedLines = ta.getInt(R.styleable.ExpandableTextView_maxCollapsedLines, 3);
        textExpand = ta.getString(R.styleable.ExpandableTextView_textExpand);
        textCollapse = ta.getString(R.styleable.ExpandableTextView_textCollapse);
        // Colours and sizes are applied only when set, so the layout's own values stay otherwise.
        if (ta.hasValue(R.styleable.ExpandableTextView_contentTextColor)) {
            contentTv.setTextColor(ta.getColor(R.styleable.ExpandableTextView_contentTextColor, 0));
        }
        if (ta.hasValue(R.styleable.ExpandableTextView_contentTextSize)) {
            // getDimension returns pixels, hence the pixel unit, which keeps the size from being
            // scaled a second time.
            contentTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.ExpandableTextView_contentTextSize, 0));
        }
        if (ta.hasValue(R.styleable.ExpandableTextView_collapseExpandTextColor)) {
            expandTv.setTextColor(ta.getColor(R.styleable.ExpandableTextView_collapseExpandTextColor, 0));
        }
        if (ta.hasValue(R.styleable.ExpandableTextView_collapseExpandTextSize)) {
            expandTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ta.getDimension(R.styleable.ExpandableTextView_collapseExpandTextSize, 0));
        }
        ta.recycle();
        // Falls back to the app's strings when the attributes are not set.
        if (textExpand == null) {
            textExpand = context.getString(R.string.text_expand);
        }
        if (textCollapse == null) {
            textCollapse = context.getString(R.string.text_collapse);
        }
        expandTv.setOnClickListener(v -> {
            collapsed = !collapsed;
            applyState();
        });
    }

    /** Shows the text folded. */
    public void setText(CharSequence text) {
        collapsed = true;
        contentTv.setText(text);
        // The cap is lifted and the toggle hidden first, so the line count measured after layout
        // is that of the whole text.
        contentTv.setMaxLines(Integer.MAX_VALUE);
        expandTv.setVisibility(View.GONE);
        // The line count is known only once the text view has been laid out, hence the post. E.g.
        // with maxCollapsedLines 3, five lines show the toggle and cap the text at 3; two lines
        // hide the toggle.
        contentTv.post(() -> {
            boolean overflows = contentTv.getLineCount() > maxCollapsedLines;
            expandTv.setVisibility(overflows ? View.VISIBLE : View.GONE);
            applyState();
        });
    }

    public void applyState() {
        contentTv.setMaxLines(collapsed ? maxCollapsedLines : Integer.MAX_VALUE);
        expandTv.setText(collapsed ? textExpand : textCollapse);
    }
}

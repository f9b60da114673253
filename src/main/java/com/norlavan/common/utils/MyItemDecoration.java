/*
 * Adds vertical gaps between RecyclerView rows; spacing is in dp and is converted to pixels for
 * each item.
 */
package com.norlavan.common.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class MyItemDecoration extends RecyclerView.ItemDecoration {

    public Context context;

    public int spacing = 10;

    public MyItemDecoration(Context context, int spacing) {
        this.context = context;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only adapter position 0 gets a top gap, and every item gets a bottom gap. For example,
        // spacing 10 gives 10dp above the first row and 10dp after each row.
        int itemPosition = parent.getChildAdapterPosition(view);

        int space = DisplayUtil.dpToPx(spacing);

        // 第一项上方和每一项下方添加间距
        outRect.set(0, itemPosition == 0 ? space : 0, 0, space);
    }
}

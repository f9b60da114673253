/*
 * An item decoration that sets only the top offset of each item in the list and leaves the other
 * sides of the offset rectangle untouched.
 */
package com.norlavan.denglin.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Puts the given space (px) above every item.
 */
public class RecyclerSpace extends RecyclerView.ItemDecoration {

    public int space;

    public RecyclerSpace(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                               @NonNull RecyclerView.State state) {
        // The first item gets this offset too, so the list begins with one gap before its first
        // item.
        outRect.top = space;
    }
}

/*
 * Callback for a tap on a child view of a short video row, with its position and bean.
 */
package com.norlavan.denglin.ui.adapter.listener;

import android.view.View;

import com.norlavan.common.bean.ShortVideoBean;

public interface OnItemChildClickListener {
    void onItemClick(View view, int position, ShortVideoBean videoBean);
}

/*
 * Shows categories as rows of an icon and a title, with the title taken from getValue and the icon
 * loaded from getIconUrl through Glide using the shared time-image options.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class ReleaseAdapter extends BaseQuickAdapter<CategoryBean, BaseViewHolder> {

    public ReleaseAdapter(@Nullable List<CategoryBean> data) {
        super(R.layout.item_release, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, CategoryBean item) {

        ImageView iv = helper.getView(R.id.item_release_icon);
        helper.setText(R.id.item_release_title,item.getValue());

        Glide.with(getContext()).load(item.getIconUrl()).apply(GlideUtils.getTimeImageOptions())
                .into(iv);
    }
}

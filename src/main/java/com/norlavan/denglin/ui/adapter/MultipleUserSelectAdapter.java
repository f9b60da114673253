/*
 * Binds only an avatar for each chosen user, loaded with the standard avatar options into the
 * compact multiple-select layout. The bean's name and flags are not shown.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.MultipleUserBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class MultipleUserSelectAdapter extends BaseQuickAdapter<MultipleUserBean, BaseViewHolder> {
    public MultipleUserSelectAdapter(@Nullable List<MultipleUserBean> data) {
        super(R.layout.item_friend_multiple_select, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, MultipleUserBean item) {
        ImageView imageView=holder.getView(R.id.item_friend_multiple_select_icon);

        // Each bind starts a new Glide request into the same view, which replaces any earlier
        // request for that recycled row.
        Glide.with(getContext())
                .load(item.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(imageView);


    }
}

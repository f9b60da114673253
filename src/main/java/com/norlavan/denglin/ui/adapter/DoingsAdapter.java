/*
 * Shows a list of members that can page (LoadMoreModule adds the library's load-more support).
 * Each row has a nickname, an avatar, and an add-friend button whose look depends on friend state.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.DoingsBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class DoingsAdapter extends BaseQuickAdapter<DoingsBean, BaseViewHolder> implements LoadMoreModule {
    public DoingsAdapter(@Nullable List<DoingsBean> data) {
        super(R.layout.item_doings, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DoingsBean item) {
        // friend == 1 gives the off background, c_times_tx text and the label 已添加. Any other value
        // gives the other background, white text and 添加好友. All three are set on every bind so that
        // recycled rows don't keep stale state.
        helper.setText(R.id.item_doings_name, item.getNickname())
                .setBackgroundResource(R.id.item_doings_btn, item.getFriend() == 1 ? R.drawable.new_friend_btn_bg_off : R.drawable.new_friend_btn_bg_no)
                .setTextColorRes(R.id.item_doings_btn, item.getFriend() == 1 ? R.color.c_times_tx : R.color.white)
                .setText(R.id.item_doings_btn, item.getFriend() == 1 ? "已添加" : "添加好友");

        ImageView imageView = helper.getView(R.id.item_doings_icon);
        Glide.with(getContext())
                .load(item.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(imageView);
    }
}

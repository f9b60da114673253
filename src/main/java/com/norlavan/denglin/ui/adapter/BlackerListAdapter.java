/*
 * Lists blocked users as an avatar plus a nickname, loading blackerIcon through Glide with the
 * shared avatar options.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.BlackerListBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

/**
 * <p> 描述： 黑名单列表</p>
 */
public class BlackerListAdapter extends BaseQuickAdapter<BlackerListBean, BaseViewHolder> implements LoadMoreModule {

    public BlackerListAdapter(@Nullable List<BlackerListBean> datas) {
        super(R.layout.item_blacker_list, datas);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BlackerListBean item) {
        ImageView iconIv = holder.getView(R.id.item_blacker_list_icon);
        // The avatar is requested on every bind; Glide replaces any pending load on a recycled
        // ImageView, so the row ends up with this user's picture.
        Glide.with(getContext()).load(item.getBlackerIcon()).apply(GlideUtils.getAvatarOptions()).into(iconIv);

        holder.setText(R.id.item_blacker_list_name, item.getBlackerNickName());
    }
}

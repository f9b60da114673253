/*
 * Shows friend search results in the friend-row layout, with the nickname as the name and the icon
 * loaded through Glide using the shared avatar options.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.SearchFriendBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class SearchFriendAdapter
        extends BaseQuickAdapter<SearchFriendBean, BaseViewHolder> {

    public SearchFriendAdapter(@Nullable List<SearchFriendBean> data) {
        super(R.layout.item_friend, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, SearchFriendBean item) {
        // The letter header of the shared friend layout is always hidden for these rows, and no
        // button text is set here.
        helper.setText(R.id.item_friend_name, item.getNickname())
                .setGone(R.id.item_friend_letter,true);

        ImageView iconIv = helper.getView(R.id.item_friend_icon);
        // 头像图片加载
        Glide.with(getContext()).load(item.getIcon()).apply(GlideUtils.getAvatarOptions())
                .into(iconIv);
    }
}

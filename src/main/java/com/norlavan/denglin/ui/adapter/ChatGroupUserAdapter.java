/*
 * Shows a group's member grid, where special entries use fixed icons instead of an avatar.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.GroupUserBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

/**
 * <p>描述：群用户列表</p>
 */
public class ChatGroupUserAdapter extends BaseQuickAdapter<GroupUserBean, BaseViewHolder> {

    public ChatGroupUserAdapter(@Nullable List<GroupUserBean> datas) {
        super(R.layout.item_chat_group_user, datas);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GroupUserBean item) {
        ImageView iconIv = holder.getView(R.id.item_chat_group_user);

        // Types 1, 2 and 3 load the add, delete and prohibit icons from resources, without avatar
        // options. Any other type is a member, and its icon URL loads with the avatar options.
        if (item.getType() == 1) {
            Glide.with(getContext()).load(R.mipmap.icon_chat_group_add).into(iconIv);
        } else if (item.getType() == 2) {
            Glide.with(getContext()).load(R.mipmap.icon_chat_group_del).into(iconIv);
        } else if (item.getType() == 3) {
            Glide.with(getContext()).load(R.mipmap.icon_chat_group_prohibit).into(iconIv);
        } else {
            String avatarUrl = item.getIcon();
            Glide.with(getContext()).load(avatarUrl).apply(GlideUtils.getAvatarOptions()).into(iconIv);
        }
    }
}

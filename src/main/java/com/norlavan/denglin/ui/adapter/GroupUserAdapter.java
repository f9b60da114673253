/*
 * Binds group member rows with load-more paging: display name, selection icon, manager or owner
 * badge, mute marker and avatar. Ban state is read from the IM client manager at bind time, so a
 * row shows a ban change only once it is rebound. Binding also writes back to the bean, marking
 * banned members, managers and owners through setClick(true).
 */
package com.norlavan.denglin.ui.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.GroupUserBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;
import com.norlavan.im.service.IMClientManager;

import java.util.List;

public class GroupUserAdapter extends BaseQuickAdapter<GroupUserBean, BaseViewHolder> implements LoadMoreModule {

    /**
     * The selection icon is gone while this is true; the two-argument constructor lets callers
     * pass false so the icon shows.
     */
    public boolean selectable = true;

    public GroupUserAdapter(@Nullable List<GroupUserBean> data) {
        super(R.layout.item_group_user, data);

    }


    public GroupUserAdapter(@Nullable List<GroupUserBean> data, boolean selectable) {
        super(R.layout.item_group_user, data);
        this.selectable = selectable;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, GroupUserBean item) {


        // The shown name is the friend note first, then the group note, then the nickname, because
        // each later non-empty note overwrites the earlier choice.
        String nickName = item.getNickname();

        if (!TextUtils.isEmpty(item.getGroupNote())) {
            nickName = item.getGroupNote();
        }

        if (!TextUtils.isEmpty(item.getFriendNote())) {
            nickName = item.getFriendNote();
        }

        int resNo;
        if (item.isSelect()) {
            resNo = R.mipmap.icon_select_no;
        } else {
            resNo = R.mipmap.icon_select_off;
        }

        //banned
        if (IMClientManager.getInstance().isMemberBanned(item.getMemberId()) || item.getManagerFlag() == 1 || item.getMasterFlag() == 1) {

            // Banned members, managers and owners get the disabled icon whatever their selected
            // state, and binding flags the bean through setClick(true) as a side effect.
            resNo = R.drawable.ic_select_no_ban;
            item.setClick(true);
        }


        //初始化管理员图标
        boolean isShowManagerImage;
        // Default badge, used for managers.
        int managerImageRes = R.drawable.ic_group_user_manager;
        //判断时管理员
        if (item.getManagerFlag() == 1 || item.getMasterFlag() == 1) {
            isShowManagerImage = true;
        } else {
            //不是管理员，设置为隐藏
            isShowManagerImage = false;
        }

        // An owner row switches to the lord badge; this check runs after the manager default, so
        // it wins when both flags are 1.
        if (item.getMasterFlag() == 1) {
            managerImageRes = R.drawable.ic_group_user_lord;
        }

        // setVisible leaves a hidden badge or mute marker still taking its space (INVISIBLE),
        // unlike setGone on the selection icon.
        holder.setText(R.id.item_group_user_name, nickName)
                .setGone(R.id.item_group_user_select, selectable)
                .setImageResource(R.id.item_group_user_select, resNo)
                .setImageResource(R.id.item_group_user_manage, managerImageRes)
                .setVisible(R.id.item_group_user_manage, isShowManagerImage)
                .setVisible(R.id.item_group_user_mute, item.getMute() == 1);

        ImageView imageView = holder.getView(R.id.item_group_user_icon);

        Glide.with(getContext())
                .load(item.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(imageView);

        // Rows with an id of 0 or less hide the avatar with GONE, although the image request above
        // is still made.
        if (item.getId()>0) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }


    }
}

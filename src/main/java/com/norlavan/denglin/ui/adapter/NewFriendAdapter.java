/*
 * Renders friend-request rows into item_new_friend, each showing the requester's nickname, avatar
 * and a status button whose label, text color and background come from the request's answer code.
 * An answer of 0 is further split by age: a request older than expirePeriod shows as expired, a
 * newer one keeps the pending label with the highlighted style. The adapter also takes part in
 * load-more paging through the library module it implements.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.NewFriendBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.utils.DateUtils;

import java.util.Date;
import java.util.List;

public class NewFriendAdapter extends BaseQuickAdapter<NewFriendBean, BaseViewHolder>
        implements LoadMoreModule {

    public NewFriendAdapter(@Nullable List<NewFriendBean> data) {
        super(R.layout.item_new_friend, data);
    }

    /**
     * Age in milliseconds after which an unanswered request is shown as expired; it is public, so
     * a caller can change it before rows are bound.
     */
    public long expirePeriod;

    {
        // three days in milliseconds
        expirePeriod = 3 * 24 * 60 * 60 * 1000;
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, NewFriendBean bean) {
        // These defaults give the muted pending look, and each branch below overrides only what
        // differs from it.
        String btnText = "待验证";
        int textColor = R.color.c_times_tx;
        int btnRes = R.drawable.new_friend_btn_bg_off;
        if (bean.getAnswer() == 1) {
            btnText = "已通过";
        } else if (bean.getAnswer() == 0) {
            Date applyDate = DateUtils.toDate(bean.getApplyTime());
            long curTime = System.currentTimeMillis();
            // For example, a request sent four days ago gives a difference of about 345,600,000,
            // which exceeds 259,200,000, so it gets the expired label with the muted style.
            if (curTime - applyDate.getTime() > expirePeriod) {
                btnText = "已过期";
            } else {
                btnRes = R.drawable.new_friend_btn_bg_no;
                textColor = R.color.white;
            }
        } else if (bean.getAnswer() == 2) {
            btnText = "已拒绝";
        } else {
            btnRes = R.drawable.new_friend_btn_bg_no;
            textColor = R.color.white;
        }

        ImageView icon = holder.getView(R.id.item_new_friend_icon);

        holder.setText(R.id.item_new_friend_btn, btnText)
                .setTextColorRes(R.id.item_new_friend_btn, textColor)
                .setBackgroundResource(R.id.item_new_friend_btn, btnRes)
                .setText(R.id.item_new_friend_name, bean.getNickname());

        Glide.with(getContext()).load(bean.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(icon);
    }
}

/*
 * Binds a news row into the profit sharing layout: title, relative time, an optional rounded
 * picture, a reward tag and a video marker. The layout's read, note and more views are not used
 * here and are hidden on every bind.
 */
package com.norlavan.denglin.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.BountyNewsBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class BountyNewsAdapter extends BaseQuickAdapter<BountyNewsBean, BaseViewHolder> implements LoadMoreModule {

    public BountyNewsAdapter(@Nullable List<BountyNewsBean> data) {
        super(R.layout.item_profit_sharing,data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, BountyNewsBean itemData) {
        // createTime has to match yyyy-MM-dd HH:mm:ss to parse into millis.
        long time = TimeUtils.parseTimeMillis(itemData.getCreateTime(), "yyyy-MM-dd HH:mm:ss");
        String timeText = TimeUtils.formatTime(time);

        // The read marker is made invisible rather than gone, so it keeps its space. The reward
        // tag shows only when rewardId is above 0, and it reads 赏金 when rewardStatus is 0 and 已领完
        // otherwise. The video marker shows only for category 3.
        holder.setText(R.id.item_profit_sharing_title, itemData.getTitle())
                .setText(R.id.item_profit_sharing_time, timeText)
                .setVisible(R.id.item_profit_sharing_read, false)
                .setGone(R.id.item_profit_sharing_icon, TextUtils.isEmpty(itemData.getPic()))
                .setGone(R.id.item_profit_sharing_bounty, itemData.getRewardId() <= 0)
                .setText(R.id.item_profit_sharing_bounty, itemData.getRewardStatus() == 0 ?  "赏金":"已领完")
                .setGone(R.id.item_profit_sharing_note, true)
                .setGone(R.id.item_profit_sharing_more, true)
                .setGone(R.id.item_profit_sharing_video, itemData.getCategory() != 3);

        ImageView imageView = holder.getView(R.id.item_profit_sharing_icon);
        // The load is skipped when there is no picture; the icon view is already gone in that
        // case.
        if (!TextUtils.isEmpty(itemData.getPic())) {
            Glide.with(getContext()).load(itemData.getPic()).apply(GlideUtils.getTimeRoundedOptions(5)).into(imageView);
        }
    }
}

/*
 * Lists saved drafts, each with a title, a formatted time and an optional picture.
 */
package com.norlavan.denglin.ui.adapter;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.DraftBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class DraftAdapter extends BaseQuickAdapter<DraftBean, BaseViewHolder> {

    public DraftAdapter(@Nullable List<DraftBean> data) {
        super(R.layout.item_profit_sharing_draft, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, DraftBean item) {
        // Hides the picture view when picUrl is empty. Glide runs only when picUrl is not empty,
        // so a draft without a picture starts no load. The rounded-corner options are built with
        // 5.
        helper.setText(R.id.item_profit_sharing_title, item.title)
                .setText(R.id.item_profit_sharing_time, TimeUtils.formatTime(item.timestamp))
                .setGone(R.id.item_profit_sharing_icon, TextUtils.isEmpty(item.picUrl));
        ImageView imageView = helper.getView(R.id.item_profit_sharing_icon);
        if (!TextUtils.isEmpty(item.picUrl)) {
            Glide.with(getContext())
                    .load(item.picUrl)
                    .apply(GlideUtils.getTimeRoundedOptions(5))
        .into(imageView);
        }
    }
}

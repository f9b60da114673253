/*
 * Shows a grid of short videos, each with a cover, a formatted like count and an optional title.
 * Supports load-more paging and removing one video by id.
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
import com.norlavan.common.bean.ShortVideoBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.utils.Utils;

import java.util.List;

public class MeVideoAdapter extends BaseQuickAdapter<ShortVideoBean, BaseViewHolder> implements LoadMoreModule {
    public MeVideoAdapter(@Nullable List<ShortVideoBean> data) {
        super(R.layout.item_me_video, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ShortVideoBean item) {
        ImageView itemView = holder.getView(R.id.item_me_video_cover);

        Glide.with(getContext())
                .load(item.getPicUrl())
                .apply(GlideUtils.getTimeImageOptions())
                .into(itemView);


        // The title view is gone when the title is empty or null.
        holder.setText(R.id.item_me_video_num, Utils.formatCount(item.getLikeCount()))
                .setText(R.id.item_me_video_name,item.getTitle())
                .setGone(R.id.item_me_video_name,TextUtils.isEmpty(item.getTitle()));

    }

    /**
     * Removes the row of the video with the same id.
     */
    public void removeVideo(ShortVideoBean video) {
        // A null argument is ignored.
        if (video == null) {
            return;
        }
        // Compares ids rather than object identity, so a different bean with the same id still
        // matches.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).getId() == video.getId()) {
                // removeAt updates the list and notifies the removal itself, so no extra refresh
                // is needed.
                removeAt(i);
                // Stops after the first match, because the list has just shifted.
                break;
            }
        }
    }
}

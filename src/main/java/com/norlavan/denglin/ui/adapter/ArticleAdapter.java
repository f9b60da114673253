/*
 * Binds an article row: title, summary, owner name, a relative time and an optional rounded cover
 * image. A delete control shows only for articles created by the current IM user. When a cover
 * exists but the summary is empty, the title moves into the summary slot and the title view is
 * hidden.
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
import com.norlavan.common.bean.ArticleBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;
import com.norlavan.im.service.IMClientManager;

import java.util.List;

public class ArticleAdapter extends BaseQuickAdapter<ArticleBean, BaseViewHolder> implements LoadMoreModule {
    public ArticleAdapter(@Nullable List<ArticleBean> datas) {
        super(R.layout.item_article, datas);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ArticleBean item) {
        String title = item.getTitle();
        String summary = item.getSummary();
        ImageView imgIv = holder.getView(R.id.item_article_icon);
        // Set only when a cover exists and the summary is empty. It then hides the title line and
        // switches the summary to the darker gray colour.
        boolean titleGone = false;

        if (TextUtils.isEmpty(item.getPic())) {
            // Visibility is set in both branches because a recycled holder keeps whatever the
            // previous article left.
            imgIv.setVisibility(View.GONE);
        } else {
            Glide.with(getContext()).load(item.getPic()).apply(GlideUtils.getTimeRoundedOptions(2)).into(imgIv);
            imgIv.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(summary)) {
                summary = item.getTitle();
                titleGone = true;
            }
        }

        // createTime must be a yyyy-MM-dd HH:mm:ss string; it is parsed to millis and then
        // formatted as display text.
        String time = TimeUtils.formatTime(TimeUtils.parseTimeMillis(item.getCreateTime(),"yyyy-MM-dd HH:mm:ss"));

        // The owner name view is gone when the name is empty, so rows without an owner show no
        // blank label.
        holder.setText(R.id.item_article_title, title)
                .setText(R.id.item_article_summary, summary)
                .setText(R.id.item_article_name, item.getOwnerName())
                .setTextColorRes(R.id.item_article_summary, titleGone ? R.color.text_dark_gray : R.color.c_times_tx)
                .setText(R.id.item_article_time, time)
                .setGone(R.id.item_article_title, titleGone)
                .setGone(R.id.item_article_delete, !IMClientManager.getInstance().isCurrentUser(item.getCreateBy()))
                .setGone(R.id.item_article_name, TextUtils.isEmpty(item.getOwnerName()));

    }
}

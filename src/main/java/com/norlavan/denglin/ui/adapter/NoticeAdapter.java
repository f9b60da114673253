/*
 * Binds notices into item_conversation_notice rows showing a title, a creation time, an optional
 * picture and a delete control that only the notice's creator sees. The adapter also takes part in
 * load-more paging through the library module it implements.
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
import com.norlavan.common.bean.NoticeBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;
import com.norlavan.im.service.IMClientManager;

import java.util.List;

public class NoticeAdapter extends BaseQuickAdapter<NoticeBean, BaseViewHolder>
        implements LoadMoreModule {

    public NoticeAdapter(@Nullable List<NoticeBean> data) {
        super(R.layout.item_conversation_notice, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, NoticeBean noticeBean) {
        ImageView imageView = holder.getView(R.id.item_conversation_notice_icon);
        holder.setText(R.id.item_conversation_notice_title, noticeBean.getTitle())
                .setText(R.id.item_conversation_notice_time, noticeBean.getCreateTime())
                .setGone(R.id.item_conversation_notice_delete,!IMClientManager.getInstance().isCurrentUser(noticeBean.getCreateBy()));
        // An empty or null pic hides the image, so a recycled row does not keep an earlier
        // notice's picture.
        if (TextUtils.isEmpty(noticeBean.getPic())) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setVisibility(View.VISIBLE);
            // Notice pictures load with the time-image options rather than the avatar options.
            Glide.with(getContext()).load(noticeBean.getPic())
                    .apply(GlideUtils.getTimeImageOptions())
                    .into(imageView);
        }
    }

}

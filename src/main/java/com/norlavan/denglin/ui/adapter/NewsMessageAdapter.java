/*
 * Binds message rows into item_news_message, each with a title, content, creation time and an
 * icon, and can drop a message by id. A message whose sender id is above zero shows that sender's
 * name and avatar; any other message shows the "系统" title and the app icon.
 */
package com.norlavan.denglin.ui.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.NewsMessageBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.denglin.R;

import java.util.List;

public class NewsMessageAdapter extends BaseQuickAdapter<NewsMessageBean, BaseViewHolder>
        implements LoadMoreModule {

    public NewsMessageAdapter(@Nullable List<NewsMessageBean> data) {
        super(R.layout.item_news_message, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, NewsMessageBean bean) {
        ImageView invitationIcon = holder.getView(R.id.item_news_message_icon);

        String title;
        // A sender id of 0 or below is treated as a system message.
        if (bean.getSenderId() > 0) {
            title = bean.getSenderName();
            Glide.with(getContext()).load(bean.getSenderIcon())
                    .apply(GlideUtils.getAvatarOptions())
                    .into(invitationIcon);
        } else {
            title = "系统";
            // The app icon loads without the avatar options that sender avatars use.
            Glide.with(getContext()).load(com.norlavan.common.R.mipmap.icon)
                    .into(invitationIcon);
        }

        holder.setText(R.id.item_news_message_name, title)
                .setText(R.id.item_news_message_content, bean.getContent())
                .setText(R.id.item_news_message_time, bean.getCreateTime());
    }

    /**
     * Removes the first message with a matching id; the break ends the for-each loop right after
     * the list changes, so its iterator does not move on over the modified list.
     */
    public void removeMessageById(long id) {
        for (NewsMessageBean bean : getData()) {
            if (bean.getId() == id) {
                remove(bean);
                break;
            }
        }
    }

}

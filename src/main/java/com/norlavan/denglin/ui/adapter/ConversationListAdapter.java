/*
 * Binds each conversation row: the avatar through Glide, the name, the last message, the formatted
 * time, a background chosen by pinned state, and a label icon picked from the conversation's types
 * value.
 */
package com.norlavan.denglin.ui.adapter;

import android.graphics.Color;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;
import com.norlavan.im.bean.IMConversationItem;

import java.util.List;

public class ConversationListAdapter extends BaseQuickAdapter<IMConversationItem, BaseViewHolder> {


    public ConversationListAdapter(@Nullable List<IMConversationItem> data) {
        super(R.layout.item_chat, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, IMConversationItem item) {
        // Pinned conversations (isTop) get #F2FBF4 and all others white. The background is set on
        // every bind because rows are recycled.
        int background = Color.parseColor(item.isTop ? "#F2FBF4" : "#FFFFFF");
        ImageView imageView = helper.getView(R.id.item_conversation_icon);
        Glide.with(getContext())
                .load(item.avatar)
                .apply(GlideUtils.getAvatarOptions())
                .into(imageView);
        helper.setText(R.id.item_conversation_name, item.name)
                .setText(R.id.item_conversation_msg, item.lastMessage)
                .setText(R.id.item_conversation_time, TimeUtils.formatTime(item.timestamp))
                .setBackgroundColor(R.id.item_conversation, background);

        // types 1 shows the group icon and types 2 the organization icon. Any other value hides
        // the label, which also clears a label left over from a recycled row.
        if (item.types == 1) {
            helper.setGone(R.id.item_conversation_label, false)
                    .setImageResource(R.id.item_conversation_label, R.drawable.ic_chat_group);
        } else if (item.types == 2) {
            helper.setGone(R.id.item_conversation_label, false)
                    .setImageResource(R.id.item_conversation_label, R.drawable.ic_chat_organization);
        } else {
            helper.setGone(R.id.item_conversation_label, true);
        }
    }
}

/*
 * Binds the options in a conversation's more panel: a name, an icon resource, and two markers
 * toggled by flags.
 */
package com.norlavan.denglin.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.bean.ConversationMoreBean;
import com.norlavan.denglin.R;

import java.util.List;

public class ConverationMoreAdapter extends BaseQuickAdapter<ConversationMoreBean, BaseViewHolder> {

    public ConverationMoreAdapter(@Nullable List<ConversationMoreBean> data) {
        super(R.layout.item_converation_more,data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, ConversationMoreBean item) {
        // isHint shows the read marker and isProhibit shows the prohibit marker; each marker is
        // gone when its flag is false.
        holder.setText(R.id.item_conversation_more_name,item.name)
                .setImageResource(R.id.item_conversation_more_icon,item.resId)
                .setGone(R.id.item_conversation_more_read,!item.isHint)
                .setGone(R.id.item_conversation_more_prohibit,!item.isProhibit);
    }
}

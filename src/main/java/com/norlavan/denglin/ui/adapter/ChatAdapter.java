/*
 * Binds IM conversation rows and keeps them ordered: pinned conversations first, then newest
 * timestamp. When a conversation still has no name, convert queues a background ChatItemJob to
 * look up its details. refreshConversation reloads one conversation from the local database and
 * replaceItem puts a given item in place. Both then call sortConversations, which re-sorts the
 * whole data list and redraws it unless the changed row is already at the top and in order.
 */
package com.norlavan.denglin.ui.adapter;

import android.graphics.Color;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.jobqueue.ChatItemJob;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;

import java.util.Collections;
import java.util.List;

/**
 * <p>描述：聊天列表适配器</p>
 */
public class ChatAdapter extends BaseQuickAdapter<IMConversationItem, BaseViewHolder> {

    public ChatAdapter(@Nullable List<IMConversationItem> datas) {
        super(R.layout.item_chat, datas);
    }

    @Override
    public void convert(@NonNull BaseViewHolder holder, IMConversationItem item) {
        // Runs on every bind while the name is empty, so the lookup can be queued again until the
        // stored item gets a name.
        if (TextUtils.isEmpty(item.name) && !TextUtils.isEmpty(item.conversationId)) {
            //add ChatItemJob任务查询相关信息
            JobQueueUtils.getJobManager().addJobInBackground(new ChatItemJob(item.conversationId));
        }

        // Pinned rows get a tinted background and all others white. It is set on every bind so a
        // recycled row never keeps a pinned colour.
        int color = Color.parseColor(item.isTop ? "#F2FBF4" : "#FFFFFF");

        ImageView iconIv = holder.getView(R.id.item_conversation_icon);
        Glide.with(getContext()).load(item.avatar).apply(GlideUtils.getAvatarOptions()).into(iconIv);
        // 消息内容过滤掉html标签
        holder.setText(R.id.item_conversation_name, item.name)
                .setText(R.id.item_conversation_msg, Html.fromHtml(item.lastMessage))
                .setText(R.id.item_conversation_time, TimeUtils.formatTime(item.timestamp))
                .setBackgroundColor(R.id.item_conversation, color);

        TextView unreadCountTV = holder.getView(R.id.item_conversation_unread);
        long unreadCount = item.unreadMessagesCount;

        int types = item.types;
        // types 1 and 2 show the group or organization label; any other value hides it.
        if (types == 1) {
            holder.setGone(R.id.item_conversation_label, false)
                    .setImageResource(R.id.item_conversation_label, R.drawable.ic_chat_group);
        } else if (types == 2) {
            holder.setGone(R.id.item_conversation_label, false)
                    .setImageResource(R.id.item_conversation_label, R.drawable.ic_chat_organization);
        } else {
            holder.setGone(R.id.item_conversation_label, true);
        }

        if (unreadCount > 0) {
            unreadCountTV.setVisibility(View.VISIBLE);
            unreadCountTV.setText(String.valueOf(unreadCount));
        } else {
            unreadCountTV.setVisibility(View.GONE);
        }
    }

    /**
     * 更新列表中的 IMConversationItem 对象
     */
    public void refreshConversation(String conversationId) {
        // Reads the stored item first, then swaps it into the row with the same conversationId; if
        // no row matches, nothing is added. conversationId must be non-null because equals is
        // called on it.
        IMConversationItem item = DBConversationUtils.getInstance().getOrCreateConversation(conversationId);
        for (int i = 0; i < getData().size(); i++) {
            if (conversationId.equals(getData().get(i).conversationId)) {
                setData(i, item);
                sortConversations(i);
                break;
            }
        }
    }

    /**
     * Puts the item at the position and re-sorts.
     */
    public void replaceItem(int position, IMConversationItem item) {
        setData(position, item);
        sortConversations(position);
    }

    /**
     * Removes the row of the item's conversation (matched by id, so another instance of the same
     * conversation works too).
     */
    public void removeItem(IMConversationItem item) {
        if (item == null) {
            return;
        }
        // Only the first row with an equal conversationId is removed, and every row's
        // conversationId must be non-null.
        for (int i = 0; i < getData().size(); i++) {
            if (getData().get(i).conversationId.equals(item.conversationId)) {
                removeAt(i);
                break;
            }
        }
    }

    /**
     * Empties the list in place, so a caller holding the same list sees it empty too.
     */
    public void clearData() {
        getData().clear();
        notifyDataSetChanged();
    }

    /**
     * 重排列表
     */
    public final void sortConversations(int position) {
        // Skips sorting when the changed item is at the top and still ranks before the next one.
        // The rest of the list is assumed ordered, so such a top item needs no move.
        if (position == 0 && (getData().size() < 2
                || compareConversations(getData().get(0), getData().get(1)) <= 0)) {
            return;
        }

        // Collections.sort rearranges the backing list in place, which is why a full redraw
        // follows instead of a single-item change.
        Collections.sort(this.getData(), (o1, o2) -> compareConversations(o1, o2));
        this.notifyDataSetChanged();
    }

    /**
     * 列表排序规则
     */
    public static int compareConversations(IMConversationItem o1, IMConversationItem o2) {
        // Pinned rows come before unpinned ones: if only o1 is pinned, false.compareTo(true) is
        // negative and -1 puts o1 first. Next, the newer timestamp comes first: o1 at 200 and o2
        // at 100 gives -2. Only the sign matters to the sort, and 0 means the same pin state and
        // the same timestamp.
        int result = Boolean.valueOf(o2.isTop).compareTo(o1.isTop);
        if (result != 0) {
            return result > 0 ? 2 : -1;
        }
        result = Long.valueOf(o2.timestamp).compareTo(o1.timestamp);
        if (result != 0) {
            return result > 0 ? 1 : -2;
        }
        return 0;
    }
}

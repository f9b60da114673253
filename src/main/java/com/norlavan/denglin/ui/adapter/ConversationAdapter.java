/*
 * Backs a chat RecyclerView with an in-memory list of IMBaseMessage and a set of keys used to drop
 * repeats. Every insert path (addMessage, appendMessage, addMessagesToHead, setMessages) skips
 * recalled messages. Each remaining message goes through isDuplicateMessage, which records the key
 * of each accepted message as a side effect, so the list and messageIds must always change
 * together. getItemViewType turns a message's type code and sender into a 1xx or 2xx view type,
 * and onCreateViewHolder maps that number to a holder class built with true or false. The removal,
 * status and replacement methods look messages up by msgId or uniqueToken and then notify the
 * view.
 */
package com.norlavan.denglin.ui.adapter;

import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.denglin.ui.view.IMArticleChatItemHolder;
import com.norlavan.denglin.ui.view.IMAudioChatItemHolder;
import com.norlavan.denglin.ui.view.IMBusinessCardChatItemHolder;
import com.norlavan.denglin.ui.view.IMChatNoticeItemHolder;
import com.norlavan.denglin.ui.view.IMFileChatItemHolder;
import com.norlavan.denglin.ui.view.IMImagerChatItemHolder;
import com.norlavan.denglin.ui.view.IMLocationChatItemHolder;
import com.norlavan.denglin.ui.view.IMNewsChatItemHolder;
import com.norlavan.denglin.ui.view.IMTextChatItemHolder;
import com.norlavan.denglin.ui.view.IMUnknowChatItemHolder;
import com.norlavan.denglin.ui.view.IMVideoChatItemHolder;
import com.norlavan.denglin.ui.view.LCIMChatItemHolder;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMImageMessage;
import com.norlavan.im.message.IMTypedMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ConversationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Passed to each LCIMChatItemHolder through setSelectMode in onBindViewHolder. Changing it
     * affects only rows bound afterwards.
     */
    public boolean showNickname;

    /**
     * View types of the 100 range. The message type codes compared in getItemViewType use these
     * same values (101 to 109, and 120), and onCreateViewHolder builds their holders with true.
     */
    public final int unknownSelfType = 100;
    public final int textSelfType = unknownSelfType + 1;
    public final int imageSelfType = unknownSelfType + 2;
    public final int audioSelfType = unknownSelfType + 3;
    public final int locationSelfType = unknownSelfType + 4;
    public final int fileSelfType = unknownSelfType + 5;
    public final int videoSelfType = unknownSelfType + 6;
    public final int cardSelfType = unknownSelfType + 7;
    public final int newsSelfType = unknownSelfType + 8;
    public final int articleSelfType = unknownSelfType + 9;
    public final int noticeSelfType = unknownSelfType + 20;


    /**
     * The 200 range mirrors the 100 range, offset by 100. onCreateViewHolder builds these holders
     * with false.
     */
    public final int unknownOtherType = 200;
    public final int textOtherType = unknownOtherType + 1;
    public final int imageOtherType = unknownOtherType + 2;
    public final int audioOtherType = unknownOtherType + 3;
    public final int locationOtherType = unknownOtherType + 4;
    public final int fileOtherType = unknownOtherType + 5;
    public final int videoOtherType = unknownOtherType + 6;
    public final int cardOtherType = unknownOtherType + 7;
    public final int newsOtherType = unknownOtherType + 8;
    public final int articleOtherType = unknownOtherType + 9;

    public final int noticeOtherType = unknownOtherType +20;


    /**
     * Display order, oldest first: new messages are appended at the end and history is inserted at
     * index 0.
     */
    public List<IMBaseMessage> messages = new ArrayList<>();
    /**
     * Holds one key per accepted message, as isDuplicateMessage keeps it: the msgId when the
     * message has one, otherwise its uniqueToken.
     */
    public Set<String> messageIds = new HashSet<>();

    /**
     * Ignores null and recalled messages. A message whose key is already stored adds nothing and
     * sends no notification.
     */
    public void addMessage(IMBaseMessage msg) {
        if (msg == null) {
            return;
        }
        if (msg.getStatus() == IMBaseMessage.Status.StatusRecalled) {
            return;
        }
        if (!isDuplicateMessage(msg)) {
            messages.add(msg);
            notifyItemInserted(messages.size() - 1);
        }
    }

    public void addMessagesToHead(List<IMBaseMessage> messages) {
        // startTs is read before any insert, so notifyHistoryInserted can find where the old first
        // message ends up. Walking the batch from its last element and inserting each at index 0
        // keeps the batch in its own order. For batch [A, B, C] placed before [X], the list goes
        // [C, X], then [B, C, X], then [A, B, C, X].
        long startTs = getFirstTimestamp();

        if (messages == null || messages.size() <= 0) {
            return;
        }
        for (int i = messages.size(); i > 0; i--){
            IMBaseMessage message = messages.get(i - 1);
            if (message.getStatus() != IMBaseMessage.Status.StatusRecalled) {
                if (!isDuplicateMessage(message)) {
                    this.messages.add(0, message);
                }
            }
        }
        // Sends one range notification for the whole batch rather than one per insert.
        notifyHistoryInserted(startTs);
    }
    /**
     * Does what addMessage does, and also writes a log line before each accepted insert.
     */
    public void appendMessage(IMBaseMessage msg) {
        if (msg == null) {
            return;
        }
        if (msg.getStatus() == IMBaseMessage.Status.StatusRecalled) {
            return;
        }
        if (!isDuplicateMessage(msg)) {
            LogUtils.logError("com","---------------------1---");
            messages.add(msg);
            notifyItemInserted(messages.size() - 1);
        }
    }
    /**
     * Clears both collections together, so messages seen before the reset are accepted again.
     */
    public void clearMessages() {
        messages.clear();
        messageIds.clear();
        notifyDataSetChanged();
    }
    /**
     * Compares fromId against the current member id as text. A null or empty fromId counts as the
     * current member's own message.
     */
    public boolean isOtherSender(String fromId) {
        String memberId = String.valueOf(TokenUtils.getInstance().getMemberId());
        if (!TextUtils.isEmpty(fromId) && !fromId.equals(memberId)) {
            return true;
        } else {
            return false;
        }
    }
    /**
     * Collects the paths of all image messages in list order. Indexes in the result therefore
     * count only image messages, not chat positions.
     */
    public ArrayList<String> getImagePaths() {
        ArrayList<String> imagePaths = new ArrayList<>();
        for (IMBaseMessage msg : messages) {
            if (msg instanceof IMImageMessage) {
                IMImageMessage imgMsg = (IMImageMessage) msg;
                imagePaths.add(imgMsg.getPath());
            }
        }
        return imagePaths;
    }

    /**
     * Returns the current time when the list is empty. notifyHistoryInserted then normally finds
     * no match and treats every row as new.
     */
    public long getFirstTimestamp() {
        if(messages.size() > 0){
            IMBaseMessage message = messages.get(0);
            return message.getTimestamp();
        }
        return System.currentTimeMillis();
    }

    @Override
    public int getItemCount() {
        return messages.size();
    }

    /**
     * Handles an IMTypedMessage whose type code is one of the 1xx constants. A message from
     * another member gets that 1xx code, and the current member's own message gets the matching
     * 2xx code. For example, type 102 from another member gives 102, and from the current member
     * gives 202. Unlisted type codes and untyped messages fall back to 100 or 200 by the same
     * rule.
     */
    @Override
    public int getItemViewType(int position) {
        IMBaseMessage message = messages.get(position);
        boolean isOtherMember = isOtherSender(message.getFromId());
        if (message instanceof IMTypedMessage) {
            int msgType = ((IMTypedMessage) message).getMsgType();
            // Checks notice code 120 before the switch, following the same rule: 120 for another
            // member, 220 for the current member.
            if (msgType == noticeSelfType){
                return !isOtherMember ? noticeOtherType : noticeSelfType;
            }
            switch (msgType) {
                case textSelfType:
                    return isOtherMember ? textSelfType : textOtherType;
                case imageSelfType:
                    return isOtherMember ? imageSelfType : imageOtherType;
                case audioSelfType:
                    return isOtherMember ? audioSelfType : audioOtherType;
                case locationSelfType:
                    return isOtherMember ? locationSelfType : locationOtherType;
                case fileSelfType:
                    return isOtherMember ? fileSelfType : fileOtherType;
                case videoSelfType:
                    return isOtherMember ? videoSelfType : videoOtherType;
                case cardSelfType:
                    return isOtherMember ? cardSelfType : cardOtherType;
                case newsSelfType:
                    return isOtherMember ? newsSelfType : newsOtherType;
                case articleSelfType:
                    return isOtherMember ? articleSelfType : articleOtherType;
                default:
                    return isOtherMember ? unknownSelfType : unknownOtherType;
            }
        }else{
            return isOtherMember ? unknownSelfType : unknownOtherType;
        }
    }

    /**
     * Not a pure check: the key of a new message is recorded here. Callers must add the message to
     * the list only when this returns false, and a second call for the same message returns true.
     * A message matches when either its msgId or its uniqueToken is already stored.
     */
    public final boolean isDuplicateMessage(IMBaseMessage msg) {
        if (messageIds.contains(msg.getMsgId()) || messageIds.contains(msg.getUniqueToken())) {

            // Example: a message without a msgId is stored under its token T. When a later copy
            // arrives with msgId M and the same token T, T is swapped for M, and the copy is still
            // reported as a repeat.
            if (!TextUtils.isEmpty(msg.getMsgId()) && messageIds.contains(msg.getUniqueToken())) {
                /* 已有 msgId 时，用 msgId 替换之前保存的 uniqueToken */
                messageIds.remove(msg.getUniqueToken());
                messageIds.add(msg.getMsgId());
            }
            return true;
        } else {
            /* 保存新消息Id */
            if (!TextUtils.isEmpty(msg.getMsgId())) {
                messageIds.add(msg.getMsgId());
            } else {
                messageIds.add(msg.getUniqueToken());
            }
            return false;
        }
    }

    /**
     * Counts the rows placed in front of the old first message by scanning for the first row whose
     * timestamp equals startTs. That row's index equals the number of inserted rows. Example:
     * after three history messages are put before X, X sits at index 3, so rows 0 to 2 are
     * reported. The scan stops at the first timestamp match, even if that match is one of the new
     * rows.
     */
    public final void notifyHistoryInserted(long startTs) {
        int i = 0;
        for (; i < messages.size(); i++) {
            IMBaseMessage message = messages.get(i);
            if (message.getTimestamp() == startTs) {
                break;
            }
        }
        // 未找到原先的第一条消息时（列表原为空）全部按新插入处理
        notifyItemRangeInserted(0, i);
    }

    /**
     * Matches by equals and removes only the msgId key, so a message stored under its uniqueToken
     * keeps that key.
     */
    public void removeMessage(IMBaseMessage msg) {
        if (msg == null) {
            return;
        }
        messages.remove(msg);
        messageIds.remove(msg.getMsgId());
        notifyDataSetChanged();
    }
    /**
     * Removes the first message with this msgId, together with both of its possible keys. Null or
     * empty ids are ignored. The loop stops after one removal, so the index shift caused by remove
     * does not matter.
     */
    public void removeMessageById(String msgId) {
        if (TextUtils.isEmpty(msgId)) {
            return;
        }
        for (int i = 0; i < messages.size(); i++) {
            IMBaseMessage msg = messages.get(i);
            if (msgId.equals(msg.getMsgId())) {
                messages.remove(msg);
                messageIds.remove(msg.getMsgId());
                messageIds.remove(msg.getUniqueToken());
                notifyDataSetChanged();
                break;
            }
        }
    }
    /**
     * Removes by equals and drops only the uniqueToken key.
     */
    public void removeMessageByToken(IMBaseMessage msg) {
        if (msg == null) {
            return;
        }
        messages.remove(msg);
        messageIds.remove(msg.getUniqueToken());
        notifyDataSetChanged();
    }
    /**
     * Returns the first position whose msgId equals the argument, or -1 if there is none. A null
     * msgId throws.
     */
    public int indexOfMessage(String msgId){
        for (int i = 0; i < messages.size(); i++) {
            IMBaseMessage msg = messages.get(i);
            if (msgId.equals(msg.getMsgId())) {
                return i;
            }
        }
        return -1;
    }
    /**
     * A null list leaves the current contents in place. Otherwise contents and keys are replaced
     * and recalled messages are skipped. Repeats inside the given list are kept once, at their
     * first occurrence.
     */
    public void setMessages(List<IMBaseMessage> messages) {
        if (messages == null) {
            return;
        }
        this.messages.clear();
        this.messageIds.clear();
        for (IMBaseMessage msg : messages) {
            if (msg.getStatus() == IMBaseMessage.Status.StatusRecalled) {
                continue;
            }
            if (!isDuplicateMessage(msg)) {
                this.messages.add(msg);
            }
        }
        notifyDataSetChanged();
    }
    public void setShowNickname(boolean showNickname) {
        this.showNickname = showNickname;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Only LCIMChatItemHolder receives showNickname. Notice holders just bind the message, and
        // other holder types get no data here.
        if (holder instanceof LCIMChatItemHolder) {
            LCIMChatItemHolder itemHolder = (LCIMChatItemHolder) holder;
            itemHolder.setSelectMode(showNickname);
            itemHolder.bindData(messages.get(position));
        }else if (holder instanceof IMChatNoticeItemHolder){
            IMChatNoticeItemHolder itemHolder = (IMChatNoticeItemHolder) holder;
            itemHolder.bindData(messages.get(position));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // Gives each view type from getItemViewType its own holder class. The 100-range values
        // pass true as the third argument, and the 200-range values pass false.
        switch (viewType) {
            case unknownSelfType:
                 holder = new IMUnknowChatItemHolder(parent.getContext(), parent, true);
                 break;
            case textSelfType:
                holder = new IMTextChatItemHolder(parent.getContext(), parent, true);
                break;
            case imageSelfType:
                holder = new IMImagerChatItemHolder(parent.getContext(), parent, true);
                break;
            case audioSelfType:
                holder = new IMAudioChatItemHolder(parent.getContext(), parent, true);
                break;
            case locationSelfType:
                holder = new IMLocationChatItemHolder(parent.getContext(), parent, true);
                break;
            case fileSelfType:
                holder = new IMFileChatItemHolder(parent.getContext(), parent, true);
                break;
            case videoSelfType:
                holder = new IMVideoChatItemHolder(parent.getContext(), parent, true);
                break;
            case cardSelfType:
                holder = new IMBusinessCardChatItemHolder(parent.getContext(), parent, true);
                break;
            case newsSelfType:
                holder = new IMNewsChatItemHolder(parent.getContext(), parent, true);
                break;
            case articleSelfType:
                holder = new IMArticleChatItemHolder(parent.getContext(), parent, true);
                break;
            case noticeSelfType:
                holder = new IMChatNoticeItemHolder(parent.getContext(), parent, true);
                break;
            case unknownOtherType:
                holder = new IMUnknowChatItemHolder(parent.getContext(), parent, false);
                break;
            case textOtherType:
                holder = new IMTextChatItemHolder(parent.getContext(), parent, false);
                break;
            case imageOtherType:
                holder = new IMImagerChatItemHolder(parent.getContext(), parent, false);
                break;
            case audioOtherType:
                holder = new IMAudioChatItemHolder(parent.getContext(), parent, false);
                break;
            case locationOtherType:
                holder = new IMLocationChatItemHolder(parent.getContext(), parent, false);
                break;
            case fileOtherType:
                holder = new IMFileChatItemHolder(parent.getContext(), parent, false);
                break;
            case videoOtherType:
                holder = new IMVideoChatItemHolder(parent.getContext(), parent, false);
                break;
            case cardOtherType:
                holder = new IMBusinessCardChatItemHolder(parent.getContext(), parent, false);
                break;
            case newsOtherType:
                holder = new IMNewsChatItemHolder(parent.getContext(), parent, false);
                break;
            case articleOtherType:
                holder = new IMArticleChatItemHolder(parent.getContext(), parent, false);
                break;
            case noticeOtherType:
                holder = new IMChatNoticeItemHolder(parent.getContext(), parent, false);
                break;
        }
        return holder;
    }

    /**
     * Finds the first message whose uniqueToken equals token and refreshes only that row. token
     * must not be null.
     */
    public void updateStatus(String token, IMBaseMessage.Status status) {
        for (int i = 0; i < messages.size(); i++) {
            String uniqueToken = messages.get(i).getUniqueToken();
            if (token.equals(uniqueToken)) {
                messages.get(i).setStatus(status);
                notifyItemChanged(i);
                break;
            }
        }
    }
    /**
     * Puts msg in place of the stored message with the same uniqueToken, and rekeys the entry from
     * that token to msg's msgId. A later copy with that msgId is then seen as a repeat. The loop
     * stops after the first match; if nothing matches, nothing changes.
     */
    public void replaceMessage(IMBaseMessage msg) {
        for (int i = 0; i < messages.size(); i++) {
            String uniqueToken = messages.get(i).getUniqueToken();
            if (uniqueToken.equals(msg.getUniqueToken())) {
                messageIds.remove(uniqueToken);
                messageIds.add(msg.getMsgId());
                messages.set(i, msg);
                notifyItemChanged(i);
                break;
            }
        }
    }
}

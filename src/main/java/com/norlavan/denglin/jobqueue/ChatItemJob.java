/*
 * Refreshes one stored conversation's list entry: its unread count, last message id, preview text
 * and timestamp. When the row has no name, it also fetches chat info from the server. Everything
 * runs in onRun on the job's thread. The network call is synchronous, so its result reaches
 * mChatBean through setChatBean before the save decision is made.
 */
package com.norlavan.denglin.jobqueue;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.norlavan.common.bean.ChatBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.utils.IMConversationUtils;

import rxhttp.RxHttp;

public class ChatItemJob extends Job {
  private String conId;
  /**
   * Set only by the chat-info callback. It stays null when the row already has a name or the fetch
   * fails.
   */
  private ChatBean mChatBean = null;

  public static final int PRIORITY = 2;

  public ChatItemJob(String conId) {
    super(new Params(PRIORITY).requireNetwork().persist());
    this.conId = conId;
  }

  @Override
  public void onAdded() {
  }

  @Override
  public void onRun() throws Throwable {
    IMConversationItem itemBean = DBConversationUtils.getInstance().getConversation(conId);
    if (itemBean != null) {
      // A row never read but already updated uses its update time as the read mark. For example,
      // readAt 0 and updateTime 1000 become readAt 1000 before the unread count is taken.
      if (itemBean.readAt == 0 && itemBean.updateTime > 0) {
        itemBean.readAt = itemBean.updateTime;
      }
      long unreadMessagesCount = DBMessageUtils.getInstance().getUnreadCount(
          itemBean.conversationId, itemBean.readAt);
      IMBaseMessage imMessageItem = DBMessageUtils.getInstance().getLastMessage(conId);
      // With no stored last message, the preview fields keep their old values.
      if (imMessageItem != null) {
        itemBean.unreadMessagesCount = unreadMessagesCount;
        itemBean.maxMessageId = imMessageItem.getMsgId();
        itemBean.lastMessage = IMConversationUtils.getMessageContent(imMessageItem);
        itemBean.timestamp = imMessageItem.getTimestamp();
      }
      if (TextUtils.isEmpty(itemBean.name)) {
        // setSync runs the request on this thread, so the callback has already run by the time the
        // check below reads mChatBean.
        RxHttp.postForm("im/getChatViewInfo")
            .setSync()
            .add("conversationId", conId)
            .asClass(ChatBean.class)
            .subscribe(this::setChatBean, e -> logError(e));
      }
      // With chat info obtained it is saved along with the preview. A named conversation needs
      // none, and its preview is saved alone; a failed fetch saves nothing, so the row asks again.
      if (mChatBean != null) {
        itemBean.avatar = mChatBean.getIcon();
        itemBean.name = mChatBean.getName();
        itemBean.userId = mChatBean.getUserId();
        itemBean.types = mChatBean.getChatType();
        itemBean.updateTime = System.currentTimeMillis();
        itemBean.userCount = mChatBean.getCount();
        itemBean.isRemind = mChatBean.getSilence() == 1;
        DBConversationUtils.getInstance().updateConversation(itemBean);
      } else if (!TextUtils.isEmpty(itemBean.name)) {
        DBConversationUtils.getInstance().updateConversation(itemBean);
      }
    }
  }

  /**
   * The success callback for the chat-info request. It keeps the bean for the save step in onRun.
   */
  private void setChatBean(ChatBean chatBean) throws Throwable {
    this.mChatBean = chatBean;
  }

  @Override
  public RetryConstraint shouldReRunOnThrowable(
      @NonNull Throwable throwable, int runCount, int maxRunCount) {
    return null;
  }

  @Override
  public void onCancel(int cancelReason, @Nullable Throwable throwable) {
    LogUtils.error("ChatItemJob", throwable.getMessage());
  }

  public static void logError(Throwable e) throws Throwable {
    LogUtils.e("ChatItemJob", e.getMessage());

  }
}

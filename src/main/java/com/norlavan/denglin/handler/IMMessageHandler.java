/*
 * Acknowledges, stores and raises system notifications for incoming IM messages. A live message
 * gets a receipt posted to the server and is saved. If the app is not flagged as in background, it
 * then goes to notifyMessage. A synced message is saved, and if the notify settings allow it, it
 * is notified and broadcast as a NettyMessageEvent. notifyMessage shows a notification at once
 * when the stored conversation has a name. Otherwise it first fetches chat info from the server,
 * and updateConversation writes that into the row and then shows the notification.
 * showNotification applies the mute and mention rules and loads the avatar with Glide before
 * posting.
 */
package com.norlavan.denglin.handler;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.norlavan.common.bean.ChatBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.denglin.App;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.event.NettyMessageEvent;
import com.norlavan.im.handler.MessageHandler;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMNoticeMessage;
import com.norlavan.im.service.IMClientManager;
import com.norlavan.im.utils.IMConversationUtils;
import com.norlavan.im.utils.IMNotificationUtils;
import com.norlavan.denglin.R;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class IMMessageHandler extends MessageHandler {
  @Override
  public void onMessageReceived(IMBaseMessage message) {
    // The receipt is skipped for a null message, but the save and notify steps below still receive
    // it.
    if (message != null) {
      sendReceipt(message.getMsgId(), message.getConversationId());
    }
    DBMessageUtils.getInstance().saveMessage(message, false);
    if (!App.getInstance().inBackground) {
      notifyMessage(message);
    }
  }

  /**
   * Runs on the main thread as the success callback of fetchChatViewInfo. It fills the stored
   * conversation row from the server's chat info and then shows the pending notification. With a
   * null chat it does nothing, so no notification appears. readAt is set 30000 ms, or 30 seconds,
   * before the server time, while updateTime uses the local clock. isRemind becomes true only when
   * silence equals 1.
   */
  private void updateConversation(IMBaseMessage message, ChatBean chat) {
    if (chat != null) {
      IMConversationItem itemBean =
          DBConversationUtils.getInstance().getConversation(message.getConversationId());
      itemBean.types = chat.getChatType();
      itemBean.avatar = chat.getIcon();
      itemBean.name = chat.getName();
      itemBean.userId = chat.getUserId();
      itemBean.updateTime = System.currentTimeMillis();
      itemBean.readAt = TimeUtils.getServerTime() - 30000L;
      itemBean.isRemind = chat.getSilence() == 1;
      itemBean.userCount = chat.getCount();
      DBConversationUtils.getInstance().updateConversation(itemBean);
      showNotification(message);
    }
  }

  public static void logError(Throwable e) throws Throwable {
    LogUtils.error("ConversationActivity", e.getMessage());
  }

  @Override
  public void onMessageSync(IMBaseMessage message) {
    // The global "notify" flag defaults to true when it was never stored.
    boolean roamingNotify = MMKVUtils.getBoolean("notify", true);
    // The conversation is read before the message is saved, so the mute check uses the row as it
    // was before this message.
    IMConversationItem initConversationItem =
        DBConversationUtils.getInstance().getConversation(message.getConversationId());
    DBMessageUtils.getInstance().saveMessage(message, false);
    // A known conversation with notifications on follows its mute flag; otherwise the global setting decides
    if (initConversationItem != null && roamingNotify
        ? !initConversationItem.isRemind : roamingNotify) {
      if (!App.getInstance().inBackground) {
        notifyMessage(message);
      }
      EventBus.getDefault().post(new NettyMessageEvent(message));
    }
  }

  /**
   * Posts the conversation id to the chat-info endpoint and hands the resulting ChatBean to
   * updateConversation on the main thread. Errors are only logged.
   */
  public final void fetchChatViewInfo(IMBaseMessage message) {
    RxHttp.postForm("im/getChatViewInfo")
        .add("conversationId", message.getConversationId())
        .asClass(ChatBean.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(bean -> updateConversation(message, bean),
            e -> logError(e));
  }

  public final String getNotificationText(IMBaseMessage message) {
    return IMConversationUtils.getMessageContent(message);
  }

  /**
   * Returns false for the current user's own messages and for an empty extend field. Otherwise it
   * parses extend as a JSON map and looks at the "mention_ids" list. For example,
   * {"mention_ids":[-1]} makes this true for every recipient except the sender.
   */
  public final boolean isMentioned(IMBaseMessage message) {
    if (IMClientManager.getInstance().isCurrentUser(message.getFromId())) {
      return false;
    }
    String extend = message.getExtend();
    if (TextUtils.isEmpty(extend)) {
      return false;
    }
    Map<String, Object> stringObjectMap =
        JSON.parseObject(extend, new TypeReference<Map<String, Object>>() {
        });
    if (stringObjectMap.containsKey("mention_ids")) {
      Object mentionsObj = stringObjectMap.get("mention_ids");
      List<Number> mentionIds = (List<Number>) mentionsObj;
      if (mentionIds.contains(TokenUtils.getInstance().getMemberId())) {
        return true;
      }

      // -1 stands for mentioning everyone
      if (mentionIds.contains(-1)) {
        return true;
      }
    }
    return false;
  }

  /**
   * The server's reply goes to onReceiptResult, which ignores it, and failures are only logged, so
   * a lost receipt is never resent.
   */
  public final void sendReceipt(String msgId, String conversationId) {
    RxHttp.postForm("im/msg/receipt")
        .add("msgId", msgId)
        .add("conversationId", conversationId)
        .asClass(String.class)
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(result -> onReceiptResult(result),
            e -> logError(e));
  }

  public static void onReceiptResult(String string) throws Throwable {

  }

  /**
   * Notice messages and a disabled global "notify" flag produce no notification. A known
   * conversation with a non-empty name is shown directly. A missing row or an empty name sends the
   * message through fetchChatViewInfo first, so the name and avatar are filled in before display.
   */
  public final void notifyMessage(IMBaseMessage message) {
    if (!(message instanceof IMNoticeMessage)) {
      boolean notice = MMKVUtils.getBoolean("notify", true);
      if (notice) {
        String conversationId = message.getConversationId();
        if (DBConversationUtils.getInstance().hasConversation(conversationId)) {
          IMConversationItem itemBean =
              DBConversationUtils.getInstance().getConversation(message.getConversationId());
          if (TextUtils.isEmpty(itemBean.name)) {
            fetchChatViewInfo(message);
          } else {
            showNotification(message);
          }
        } else {

          fetchChatViewInfo(message);
        }
      }
    }
  }

  /**
   * IMNotificationUtils.canNotify gates the whole method per conversation. After that, a
   * notification is raised when isRemind is false or when the message mentions the user, so a
   * mention overrides the per-conversation flag.
   */
  public final void showNotification(IMBaseMessage message) {
    String conversationId = message.getConversationId();
    if (IMNotificationUtils.canNotify(conversationId)) {
      IMConversationItem conversationItem =
          DBConversationUtils.getInstance().getConversation(message.getConversationId());
      boolean mentioned = isMentioned(message);

      if (!conversationItem.isRemind || mentioned) {
        // The text is computed before the avatar load starts, and the Glide callbacks use this
        // captured value.
        String notificationText = getNotificationText(message);
        // An empty avatar URL skips the image load and shows the notification with a null bitmap.
        if (TextUtils.isEmpty(conversationItem.avatar)) {

          IMNotificationUtils.showNotification(App.getInstance(), conversationItem.name,
              notificationText, null, null, conversationId);
        } else {
          // The load is asynchronous, so the notification appears only when the bitmap is ready or
          // the load fails.
          Glide.with(App.getInstance())
              .asBitmap()
              .load(conversationItem.avatar)
              .into(new CustomTarget<Bitmap>() {
                @Override
                public void onResourceReady(@NonNull Bitmap resource,
                    @Nullable Transition<? super Bitmap> transition) {
                  IMNotificationUtils.showNotification(App.getInstance(), conversationItem.name,
                      notificationText, null, resource, conversationId);
                }

                @Override
                public void onLoadCleared(@Nullable Drawable placeholder) {
                }

                @Override
                public void onLoadFailed(@Nullable Drawable errorDrawable) {
                  // fall back to the app's bundled icon resource
                  Bitmap bitmap = BitmapFactory.decodeResource(
                      App.getInstance().getResources(), R.drawable.ic_default_avatar);
                  IMNotificationUtils.showNotification(App.getInstance(), conversationItem.name,
                      notificationText, null, bitmap, conversationId);
                }
              });
        }
      }
    }
  }
}

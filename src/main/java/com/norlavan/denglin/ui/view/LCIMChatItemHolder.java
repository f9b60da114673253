/*
 * Base row for one chat message: it picks the left or right row layout and wires the avatar,
 * status, selection and bubble views that subclasses extend through their own initViews and
 * bindData overrides. The constructor calls initViews, and bindData resolves the conversation,
 * display name, avatar, send status, time and multi-select state. User actions are not handled
 * here: avatar taps, resend taps, long presses and selection changes are each posted as events on
 * the default EventBus.
 */
package com.norlavan.denglin.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.norlavan.common.bean.GroupUserBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.ConversationItemLongClickEvent;
import com.norlavan.denglin.event.ConversationSelectEvent;
import com.norlavan.denglin.event.ResendMessageEvent;
import com.norlavan.denglin.handler.AvatarClickHandler;
import com.norlavan.denglin.utils.Utils;
import com.norlavan.denglin.view.BubbleView;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBGroupUserUtils;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.view.IMCommonViewHolder;

import org.greenrobot.eventbus.EventBus;

public class LCIMChatItemHolder extends IMCommonViewHolder {

  /**
   * selected is the row's checked state in multi-select mode. selectMode only takes effect at the
   * next bindData, which shows or hides the check box and clears selected when the mode is off.
   */
  public boolean selected = false;
  public boolean selectMode = false;

  public boolean left;
  /**
   * Same as left; the message holders read this name.
   */
  public boolean isLeft;

  public BubbleView bubbleView;

  public ImageView avatarView;

  public ImageView selectView;

  public IMBaseMessage message;

  /**
   * The display name worked out by bindData, sent along with the long-press event.
   */
  public String name;

  public TextView nameView;
  public TextView timeView;
  public ProgressBar sendProgress;
  public RelativeLayout statusLayout;
  public ImageView errorView;

  public IMConversationItem conversationItem;

  public LCIMChatItemHolder(Context context, ViewGroup root, boolean isLeft) {
    super(context, root, isLeft ? R.layout.item_message_left : R.layout.item_message_right);
    left = isLeft;
    this.isLeft = isLeft;
    // initViews runs inside this constructor, so subclass overrides run before the subclass's own
    // field initializers; fields they assign must have no initializers, or those would overwrite
    // them. left and isLeft are set just before so that initViews can read them.
    initViews();
  }

  public void bindData(Object o) {
    message = (IMBaseMessage) o;
    // The conversation's name is the default display name, and its avatar is used for left rows
    // whose conversation type is not 1; right rows keep the stored avatar read below.
    conversationItem = DBConversationUtils.getInstance().getOrCreateConversation(message.getConversationId());
    String avatarUrl = MMKVUtils.getString("user_avarat", "");
    int avatarRes = 0;
    name = conversationItem.name;
    if (left) {
      if (conversationItem.types == 1) {
        // 获取组内用户信息
        if (DBGroupUserUtils.getInstance().containsUser(message.getFromId())) {
          GroupUserBean bean = DBGroupUserUtils.getInstance().getGroupUser(message.getFromId());
          avatarUrl = bean.getIcon();
          nameView.setVisibility(View.VISIBLE);
          // Name precedence rises from nickname to group note to friend note: with nickname N,
          // group note G and friend note F the row shows F, and with an empty friend note it shows
          // G.
          name = bean.getNickname();
          if (!TextUtils.isEmpty(bean.getGroupNote())) {
            name = bean.getGroupNote();
          }
          if (!TextUtils.isEmpty(bean.getFriendNote())) {
            name = bean.getFriendNote();
          }
          nameView.setText(name);
        } else {
          // A sender missing from the group store gets no name and a built-in icon chosen from its
          // id; avatarRes above zero makes the Glide call below load that resource instead of a
          // URL.
          name = "";
          nameView.setVisibility(View.GONE);
          avatarRes = Utils.getIconForLastDigit(message.getFromId());
          Glide.with(getContext())
                  .load(Utils.getIconForLastDigit(message.getFromId()))
                  .apply(GlideUtils.getAvatarOptions())
                  .into(avatarView);
        }
      } else {
        avatarUrl = conversationItem.avatar;
        nameView.setVisibility(View.GONE);
      }
    } else {
      // Right rows use the current user's stored nickname; their layout has no name view looked
      // up, so nameView is touched only in the left branch.
      name = MMKVUtils.getString("user_nickname", "");
    }

    if (avatarRes > 0) {
      Glide.with(getContext())
              .load(avatarRes)
              .apply(GlideUtils.getAvatarOptions())
              .into(avatarView);
    } else {
      Glide.with(getContext())
              .load(avatarUrl)
              .apply(GlideUtils.getAvatarOptions())
              .into(avatarView);
    }

    // All status views are hidden first. None or Sending then shows the progress bar, Failed shows
    // the error icon whose tap posts a resend, and any other status leaves them hidden.
    sendProgress.setVisibility(View.GONE);
    statusLayout.setVisibility(View.GONE);
    errorView.setVisibility(View.GONE);
    IMBaseMessage.Status status = message.getStatus();
    if (status == IMBaseMessage.Status.StatusNone
            || status == IMBaseMessage.Status.StatusSending) {
      sendProgress.setVisibility(View.VISIBLE);
      statusLayout.setVisibility(View.VISIBLE);
    } else if (status == IMBaseMessage.Status.StatusFailed) {
      statusLayout.setVisibility(View.VISIBLE);
      errorView.setVisibility(View.VISIBLE);
    }

    timeView.setText(TimeUtils.formatTime(message.getTimestamp()));

    //多选相关
    selectView.setVisibility(selectMode ? View.VISIBLE : View.GONE);
    if (!selectMode) {
      selected = false;
      selectView.setImageResource(R.mipmap.icon_select_off);
    }
  }

  public void initViews() {
    if (left) {
      avatarView = itemView.findViewById(R.id.item_conversation_left_avatar);
      selectView = itemView.findViewById(R.id.item_conversation_left_select);
      bubbleView = itemView.findViewById(R.id.item_conversation_left_context);

      sendProgress = itemView.findViewById(R.id.chat_left_progressbar);
      statusLayout = itemView.findViewById(R.id.chat_left_status);
      errorView = itemView.findViewById(R.id.chat_left_error);
      nameView = itemView.findViewById(R.id.item_conversation_left_name);
      timeView = itemView.findViewById(R.id.item_conversation_left_time);

    } else {
      avatarView = itemView.findViewById(R.id.item_conversation_right_avatar);
      selectView = itemView.findViewById(R.id.item_conversation_right_select);
      bubbleView = itemView.findViewById(R.id.item_conversation_right_context);

      sendProgress = itemView.findViewById(R.id.chat_right_progressbar);
      statusLayout = itemView.findViewById(R.id.chat_right_status);
      errorView = itemView.findViewById(R.id.chat_right_error);
      timeView = itemView.findViewById(R.id.item_conversation_rigth_time);
    }
    bubbleView.setLongClickable(true);

    initAvatarListener();
    initErrorListener();
    initSelectListener();
    bindLongClick(bubbleView);
  }

  private void onAvatarClick(View view) {
    EventBus.getDefault().post(new AvatarClickHandler(message));
  }

  public final void initAvatarListener() {
    avatarView.setOnClickListener(this::onAvatarClick);
  }

  private void onResendClick(View view) {
    // message is null until the first bindData, so a tap before then is ignored.
    if (message != null) {
      EventBus.getDefault().post(new ResendMessageEvent(message));
    }
  }

  public final void initErrorListener() {
    errorView.setOnClickListener(this::onResendClick);
  }

  /**
   * Any view passed here posts a ConversationItemLongClickEvent with this row's side, name and
   * message, and consumes the long press.
   */
  public void bindLongClick(View view) {
    view.setOnLongClickListener(this::onItemLongClick);
  }

  private boolean onItemLongClick(View view) {
    EventBus.getDefault().post(new ConversationItemLongClickEvent(view, left, name, message));
    return true;
  }

  private void onSelectClick(View view) {
    // Each tap flips selected, swaps the check icon and posts the new state together with the
    // message.
    selected = !selected;
    selectView.setImageResource(selected ? R.mipmap.icon_select_no : R.mipmap.icon_select_off);
    EventBus.getDefault().post(new ConversationSelectEvent(selected, message));
  }

  public void setSelectMode(boolean selectMode) {
    // Only stores the flag; the check box appears or hides on the next bindData.
    this.selectMode = selectMode;
  }

  public final void initSelectListener() {
    selectView.setOnClickListener(this::onSelectClick);
  }
}

/*
 * Renders conversation notices such as group joins, removals, recalls and a not-friends prompt,
 * and reports taps through EventBus. Unlike the other holders it extends IMCommonViewHolder
 * directly with its own layout and calls initViews from its constructor. bindItem stores the
 * notice's action and chooses the text from that action. For recalls, parseExtend may show an edit
 * link and store recallId. A click on the text posts NoticeItemEvent with the stored action, and a
 * click on the edit link posts RecallEditEvent with recallId, so the subscribers decide what each
 * tap does.
 */
package com.norlavan.denglin.ui.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NoticeItemEvent;
import com.norlavan.denglin.event.RecallEditEvent;
import com.norlavan.im.message.IMNoticeMessage;
import com.norlavan.im.service.IMClientManager;
import com.norlavan.im.view.IMCommonViewHolder;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class IMChatNoticeItemHolder extends IMCommonViewHolder {

    public TextView            contentView;
    public TextView            editView;
    public int                 action;
    public boolean             isMine;
    public String              recallId;

    public IMChatNoticeItemHolder(Context context, ViewGroup root, boolean isMine) {
        super(context, root, R.layout.item_message_notice);
        this.isMine = isMine;
        initViews();
    }

    public void initViews() {
        contentView = itemView.findViewById(R.id.item_conversation_notice_tv);
        editView = itemView.findViewById(R.id.item_conversation_notice_edit);
        contentView.setOnClickListener(v -> onNoticeClick(v));
        editView.setOnClickListener(v -> onRecallEditClick(v));
    }

    public void bindData(Object o) {
        bindItem(o);
    }

    public void bindItem(Object o) {
        if (o instanceof IMNoticeMessage) {
            IMNoticeMessage noticeItem = (IMNoticeMessage) o;
            LogUtils.e("com", noticeItem.toJSONString());
            // The edit link is hidden on every bind and shows again only if parseExtend reveals
            // it, so rebinding a holder from a recall notice to another notice does not leave the
            // link showing.
            editView.setVisibility(View.GONE);
            action = noticeItem.getAction();
            // Action 1 shows the text as it is. Actions 2 and 3 append "invited into the group
            // chat" and "removed from the group chat" suffixes. Action 4 puts the operator's name
            // in front of the text. Action 10 shows a fixed HTML "not friends" message with a
            // green prompt to send a friend request. Any other action leaves the text view's
            // previous content in place.
            if (action == 1) {
                contentView.setText(noticeItem.getText());
            }else if (action == 2) {
                //加入群聊 被邀请进入群聊
                contentView.setText(noticeItem.getText() + " 被邀请进入群聊");
            } else if (action == 3) {
                //移出群聊
                contentView.setText(noticeItem.getText() + " 被移出群聊");
            } else if (action == 4) {
                //撤回
                contentView.setText(noticeItem.getOperateName() + noticeItem.getText());
                //fromId 为当前用户的ID的时候 可以编辑
                parseExtend(noticeItem);
            } else if (action == 10){
                contentView.setText(Html.fromHtml("双方不是好友关系<br><font color=\"#89c997\">点击发送好友验证</font>"));
            }
        }
    }

    /**
     * Only notices whose sender is the current user are checked. The extend string is parsed as a
     * JSON object of string values, and recallId keeps its previous value when no "recall" key is
     * present.
     */
    public final void parseExtend(IMNoticeMessage noticeItem){
        if (TextUtils.isEmpty(noticeItem.getExtend())){
            return;
        }
        if (IMClientManager.getInstance().isCurrentUser(Long.valueOf(noticeItem.getFromId()))){
            Map<String,String> extendMap = JSON.parseObject(noticeItem.getExtend(), new TypeReference<Map<String, String>>(){});
            if (extendMap.containsKey("recall")) {
                // The edit link is only shown when the notice carries its own recall id.
                editView.setVisibility(View.VISIBLE);
                recallId = extendMap.get("recall");
            }
        }
    }

    /**
     * The stored action is the last bound one, so subscribers can tell taps apart, for example on
     * the action-10 friend-request prompt.
     */
    private void onNoticeClick(View view){
        EventBus.getDefault().post(new NoticeItemEvent(action));
    }

    private void onRecallEditClick(View view){
        EventBus.getDefault().post(new RecallEditEvent(recallId));
    }
}

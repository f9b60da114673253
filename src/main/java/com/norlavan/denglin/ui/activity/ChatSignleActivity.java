/*
 * Shows settings for a one-to-one conversation identified by the con_id intent extra: avatar,
 * name, pin and do-not-disturb switches, plus actions for member details, message search, feedback
 * and clearing history. initViewData loads or creates the conversation record through
 * DBConversationUtils, then refreshUi fills the views and asks the server for the member's silence
 * flag. Taps arrive at onClick. Toggles write the new state to the local conversation store and
 * redraw their icon. Clearing history runs only after the prompt dialog reports a choice other
 * than index 0.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.UserInfoBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.EmptyMessageEvent;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class ChatSignleActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.signle_chat_icon)
    public ImageView iconIv;
    @BindView(R.id.signle_chat_name)
    public TextView nameTv;
    @BindView(R.id.signle_chat_dnd)
    public AppCompatImageView ndnIv;
    @BindView(R.id.signle_chat_top)
    public AppCompatImageView topIv;

    /**
     * Created on the first clear request and reused afterwards, so its text and listener are set
     * up once.
     */
    public PromptBoxDialog clearDialog;

    /**
     * Key read from the con_id extra. The store updates in fetchMemberInfo use this value.
     */
    public String conId;
    public IMConversationItem conversation;

    @Override
    public int getLayoutId() {
        return R.layout.activity_chat_signle;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        conId = getIntent().getStringExtra("con_id");
        // Must run before refreshUi, which returns without drawing anything when this is null.
        conversation = DBConversationUtils.getInstance().getOrCreateConversation(conId);
        refreshUi();
    }

    /**
     * Syncs the local remind flag from the server. A returned bean with silence 1 stores isRemind
     * true, and any other value stores false. A null bean leaves the store unchanged. The dnd icon
     * is not redrawn when the answer arrives, so it keeps showing the earlier flag until the next
     * refresh.
     */
    public final void fetchMemberInfo() {
        RxHttp.postForm("member/getByMemberId").add("memberId", conversation.userId)
                .asClass(UserInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    if (bean != null) {
                        DBConversationUtils.getInstance().updateRemind(conId, bean.getSilence() == 1);
                    }
                }, throwable -> {
                    // request failed, the store keeps its current flag
                });
    }

    /**
     * Starts the server sync first. It then draws the avatar, name and both switches from the
     * conversation object already loaded.
     */
    public final void refreshUi() {
        if (conversation == null) {
            return;
        }
        fetchMemberInfo();
        Glide.with(this).load(conversation.avatar)
                .apply(GlideUtils.getAvatarOptions())
                .into(iconIv);
        nameTv.setText(conversation.name);
        refreshTopIcon();
        refreshDndIcon();
    }

    /**
     * Shows the open drawable when pinned and the closed one otherwise. refreshDndIcon applies the
     * same rule to isRemind.
     */
    public final void refreshTopIcon() {
        topIv.setImageResource(conversation.isTop ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
    }

    public final void refreshDndIcon() {
        ndnIv.setImageResource(conversation.isRemind ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
    }

    @OnClick({R.id.signle_chat_icon, R.id.signle_chat_top, R.id.signle_chat_dnd, R.id.signle_chat_empty, R.id.signle_chat_search, R.id.signle_chat_complaint})
    public void onClick(View view) {
        // Guards every action, since each case reads conversation fields.
        if (conversation == null) {
            return;
        }

        // A second filter on top of the binding's debouncing listener. A click that ClickDebouncer
        // reports as repeated for this id is ignored.
        if (ClickDebouncer.isRepeatedClick(view.getId())) {
            return;
        }

        switch (view.getId()) {
            case R.id.signle_chat_icon:
                Bundle bundle = new Bundle();
                bundle.putLong("memberId", conversation.userId);
                openActivityWithBundle(FriendDetailsActivity.class, bundle);
                break;
            case R.id.signle_chat_search:
                Bundle bundle1 = new Bundle();
                bundle1.putString("con_id", conversation.conversationId);
                openActivityWithBundle(SearchMessageActivity.class, bundle1);
                break;
            case R.id.signle_chat_top:
                // Writes the flipped pinned state to the store, then redraws from
                // conversation.isTop.
                boolean isTop = conversation.isTop;
                DBConversationUtils.getInstance().updateTop(conversation.conversationId, !isTop);
                refreshTopIcon();
                break;
            case R.id.signle_chat_dnd:
                // Named for the new value. With isRemind false, notRemind is true, so the server
                // gets silence 1 and the store gets isRemind true. This matches fetchMemberInfo,
                // where silence 1 means isRemind true.
                boolean notRemind = !conversation.isRemind;
                // The server request goes out first, but the local write and icon redraw do not
                // wait for its reply.
                requestSilence(notRemind ? 1 : 0);
                DBConversationUtils.getInstance().updateRemind(conversation.conversationId, notRemind);
                refreshDndIcon();
                break;
            case R.id.signle_chat_complaint:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.signle_chat_empty:
                if (clearDialog == null) {
                    clearDialog = new PromptBoxDialog(context);
                    clearDialog.setContentText("您确认清空聊天记录吗?");
                    clearDialog.setConfirmText("清空");
                    clearDialog.setConfirmTextColor(R.color.c_caveat_n);
                    clearDialog.setOnButtonClickListener(this::onClearConfirmed);
                }
                clearDialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Sends the friend's userId and the 0 or 1 silence value. The reply is read as a String and
     * discarded.
     */
    public final void requestSilence(int silence) {
        RxHttp.postForm("member/friend/silence")
                .add("friendId", conversation.userId)
                .add("silence", silence)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    // response is not used
                }, throwable -> {
                    // request failed, nothing to handle here
                });
    }

    /**
     * Dialog callback. Index 0 returns without changes, and any other index clears this
     * conversation's history.
     */
    private void onClearConfirmed(int index) {
        if (index == 0) {
            return;
        }
        // Message deletion starts asynchronously, while the conversation's last-message fields are
        // reset to empty strings and 0 right away. EmptyMessageEvent then tells EventBus
        // subscribers which conversation was emptied.
        DBMessageUtils.getInstance().deleteMessagesByConversationAsync(conversation.conversationId);
        DBConversationUtils.getInstance().updateLastMessage(conversation.conversationId, "", 0L, "");
        EventBus.getDefault().post(new EmptyMessageEvent(conversation.conversationId));
    }
}

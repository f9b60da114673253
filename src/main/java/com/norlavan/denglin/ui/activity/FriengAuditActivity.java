/*
 * Shows one pending friend application passed in through the intent and lets the user agree,
 * reject, blacklist the applicant, file a complaint or view the applicant's posts. initViewData
 * reads the "bean" extra into friend, and every later action reads that shared field, so most
 * actions return early when it is null. Agree and reject both go through answerApply. Its success
 * handler posts friend-list events through EventBus and, on agreement, opens the new conversation
 * before this screen finishes. The remark typed into remarkEd is used twice: it is sent as
 * memberNote with the answer and becomes the name of a newly created conversation.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.NewFriendBean;
import com.norlavan.common.utils.ActivityStackManager;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.ApplyEvent;
import com.norlavan.denglin.jobqueue.FriendListJob;
import com.norlavan.denglin.utils.JobQueueUtils;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.event.RefreshFriendListEvent;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * 好友申请界面
 */
public class FriengAuditActivity extends BaseActivity {

    /**
     * These view fields are filled by FriengAuditActivity_ViewBinding and set back to null by its
     * unbind.
     */
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.friend_audit_icon)
    public ImageView iconIv;
    @BindView(R.id.friend_audit_name)
    public TextView nameTv;
    @BindView(R.id.friend_audit_address)
    public TextView addressTv;
    @BindView(R.id.friend_audit_remark)
    public EditText remarkEd;
    @BindView(R.id.friend_audit_describe)
    public TextView describeTv;
    @BindView(R.id.friend_audit_source)
    public TextView sourceTv;

    /**
     * 传递的数据
     */
    public NewFriendBean friend;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_audit;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        // This must run before showFriendInfo; when the extra is absent, friend stays null and
        // showFriendInfo leaves the views as laid out.
        friend = (NewFriendBean) getIntent().getSerializableExtra("bean");
        showFriendInfo();
    }

    /**
     * 添加到黑名单
     */
    public final void addToBlacklist() {
        // This is only reached from onBlacklistConfirmed, after onClick has checked that friend is
        // not null, so getMemberId below does not see a null friend. The loading dialog opened
        // here is closed by whichever callback runs.
        showLoadingDialog("");
        RxHttp.postForm("member/blacker/add")
                .add("blackerId", friend.getMemberId())
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onBlackerAdded, this::onBlackerAddError);
    }

    /**
     * On success the screen just closes; unlike onAnswerSuccess, no friend-list event is posted
     * and the application is not answered.
     */
    private void onBlackerAdded(String s) throws Throwable {
        dismissLoadingDialog();
        this.finish();
    }

    /**
     * Errors are reported through HttpExceptionUtils and the screen stays open so the user can try
     * again.
     */
    private void onBlackerAddError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    /**
     * 显示用户信息
     */
    public final void showFriendInfo() {
        // For a missing bean nothing is shown, and the views keep their layout defaults.
        if (friend == null)
            return;
        String source = "";
        // Maps the numeric source code to a label. Values 2 through 11 each have their own text,
        // and any other value, such as 0 or 1, falls to the last branch, the phone-number search
        // label. For example, source 4 shows the group-member label.
        if (friend.getSource() == 2) {
            source = "来自聊天名片分享添加";
        } else if (friend.getSource() == 3) {
            source = "来自扫描用户名片添加";
        } else if (friend.getSource() == 4) {
            source = "来自群成员添加";
        } else if (friend.getSource() == 5) {
            source = "来自同城资讯添加";
        } else if (friend.getSource() == 6) {
            source = "来自关注列表添加";
        } else if (friend.getSource() == 7) {
            source = "来自粉丝列表添加";
        } else if (friend.getSource() == 8) {
            source = "来自朋友圈添加";
        } else if (friend.getSource() == 9) {
            source = "来自短视频添加";
        } else if (friend.getSource() == 10) {
            source = "来自邀请人添加";
        } else if (friend.getSource() == 11) {
            source = "来自被邀请人添加";
        } else {
            source = "来自手机号搜索";
        }
        sourceTv.setText(source);
        nameTv.setText(friend.getNickname());
        // The city is shown when it has text; otherwise the phone number takes its place.
        addressTv.setText(TextUtils.isEmpty(friend.getCity()) ? friend.getPhone() : friend.getCity());
        describeTv.setText(friend.getApplyNote());
        // The avatar uses the shared avatar options from GlideUtils, and the load is tied to this
        // activity through Glide.with(this).
        Glide.with(this)
                .load(friend.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(iconIv);
    }

    /**
     * 新的好友处理完后直接打开会话页面
     *
     * @param id 会话ID
     */
    public final void openConversation(String id) {
        // The id is the response body of a successful agree call. An empty body means no
        // conversation is opened, though onAnswerSuccess still finishes the screen.
        if (TextUtils.isEmpty(id))
            return;
        // A local conversation record is created only when none exists, so an existing one keeps
        // its name and avatar. A new one is named after the typed remark, or after the nickname
        // when the remark is empty.
        if (!DBConversationUtils.getInstance().containsConversation(id)) {
            String note = remarkEd.getText().toString();
            if (TextUtils.isEmpty(note))
                note = friend.getNickname();
            IMConversationItem conversation = DBConversationUtils.getInstance().getOrCreateConversation(id);
            conversation.name = note;
            conversation.avatar = friend.getIcon();
            conversation.userId = friend.getMemberId();
            DBConversationUtils.getInstance().cacheConversation(conversation);
        }
        Bundle bundle = new Bundle();
        bundle.putString("con_id", id);
        bundle.putBoolean("is_notice", true);
        openActivityWithBundle(ConversationActivity.class, bundle);
    }

    @OnClick({R.id.friend_audit_btn,
            R.id.friend_audit_reject_btn,
            R.id.friend_audit_blacklist,
            R.id.friend_audit_complaint,
            R.id.friend_audit_dynamic})
    public void onClick(View view) {
        // Rapid repeat clicks, as judged by ClickDebouncer.isFastClick for this view id, are
        // dropped before any branch runs.
        if (ClickDebouncer.isFastClick(view.getId()))
            return;
        switch (view.getId()) {
            // Agreeing needs no confirmation and calls answerApply(1) at once; answerApply itself
            // returns when friend is null.
            case R.id.friend_audit_btn://同意
                answerApply(1);
                break;
            case R.id.friend_audit_reject_btn://拒绝
                // Rejecting asks first. The dialog result reaches onRejectConfirmed, and only a
                // non-zero result sends answer 2.
                PromptBoxDialog dialog = new PromptBoxDialog(context);
                dialog.setContentText("是否确认拒绝该好友申请？");
                dialog.setConfirmText("确认");
                dialog.setConfirmTextColor(R.color.c_caveat_n);
                dialog.setOnDialogClickListener(this::onRejectConfirmed);
                dialog.show();
                break;
            case R.id.friend_audit_blacklist://黑名单
                // The blacklist and dynamic branches need the applicant's data for the dialog text
                // and the bundle, so they stop when friend is null.
                if (friend == null)
                    return;
                PromptBoxDialog dialog1 = new PromptBoxDialog(context);
                dialog1.setContentText(MessageFormat.format("您确认将该用户：{0} 加入黑名单吗?", friend.getNickname()));
                dialog1.setConfirmText("确认");
                dialog1.setConfirmTextColor(R.color.c_caveat_n);
                dialog1.setOnDialogClickListener(this::onBlacklistConfirmed);
                dialog1.show();
                break;
            // The complaint branch opens FeedbackActivity without passing any applicant data.
            case R.id.friend_audit_complaint:
                openActivity(FeedbackActivity.class);
                break;
            case R.id.friend_audit_dynamic://查看动态
                if (friend == null)
                    return;
                Bundle bundle = new Bundle();
                // The posts screen is keyed by getFriendId, while blacklisting uses getMemberId
                // and answering uses getId.
                bundle.putLong("friend_id", friend.getFriendId());
                bundle.putString("title", "用户动态");
                openActivityWithBundle(DynamicListActivity.class, bundle);
                break;
        }
    }

    /**
     * An event value of 0 ends here; any other value goes on to addToBlacklist.
     */
    private void onBlacklistConfirmed(int event) {
        if (event == 0)
            return;
        addToBlacklist();
    }

    /**
     * The same rule as onBlacklistConfirmed applies: 0 stops, and anything else sends answer 2,
     * the rejection.
     */
    private void onRejectConfirmed(int event) {
        if (event == 0)
            return;
        answerApply(2);
    }

    /**
     * 回复好友申请
     *
     * @param answer 1 同意，2 拒绝
     */
    public final void answerApply(int answer) {
        // The answer value is sent unchanged and later picks the branch in onAnswerSuccess, so
        // only 1 leads to a conversation being opened.
        if (friend == null)
            return;
        showLoadingDialog("");
        Map<String, Object> params = new HashMap<>();
        params.put("answer", answer);
        params.put("id", friend.getId());
        String remark = remarkEd.getText().toString();
        // memberNote is left out of the map entirely when the remark is empty, rather than sent as
        // an empty value.
        if (!TextUtils.isEmpty(remark))
            params.put("memberNote", remark);
        // The success lambda captures answer so the handler knows which action succeeded; the
        // response body is passed on as content.
        RxHttp.postJson("member/friend/answer")
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(content -> onAnswerSuccess(answer, content), this::onAnswerError);
    }

    private void onAnswerSuccess(int answer, String content) throws Throwable {
        dismissLoadingDialog();
        // The refresh event goes out for agree and reject alike; only the later steps differ.
        EventBus.getDefault().post(new RefreshFriendListEvent(2));
        if (answer == 1) {
            // On agreement, a FriendListJob is handed to the job manager, NewFriendActivity is
            // closed from the activity stack, and content is used as the new conversation id.
            JobQueueUtils.getJobManager().addJobInBackground(new FriendListJob());
            ActivityStackManager.getInstance().finishActivity(NewFriendActivity.class);
            openConversation(content);
        } else {
            // On rejection, an ApplyEvent carrying the application id is posted instead of opening
            // anything.
            EventBus.getDefault().post(new ApplyEvent(1, friend.getId(), 1));
        }
        // finish runs last, after openConversation has already started ConversationActivity from
        // this screen.
        finish();
    }

    /**
     * On failure the screen stays open and nothing is posted, so the answer can be sent again.
     */
    private void onAnswerError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }
}

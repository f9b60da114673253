/*
 * Shows a group's profile and lets the user either open its chat or join it. initView starts two
 * separate requests, one for the group info and one for the membership check, each with its own
 * loading dialog. Their results are kept in groupInfo and memberResult and drive showGroupInfo and
 * updateSendButton. The send button either joins the group or opens the conversation, depending on
 * memberResult; both routes end in enterConversation, which creates the local conversation if
 * needed and closes this screen. A RefreshConversationEvent reloads the group info while the
 * activity is registered.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.GroupInfoBean;
import com.norlavan.common.bean.GroupResultBean;
import com.norlavan.common.event.RefreshConversationEvent;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.TokenUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.im.db.DBConversationUtils;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class GroupInfoActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    //群头像
    @BindView(R.id.group_details_icon)
    public ImageView iconIv;
    //群昵称
    @BindView(R.id.group_details_name)
    public TextView nameTv;
    //群备注
    @BindView(R.id.group_details_code)
    public TextView remarkTv;
    //群公告
    @BindView(R.id.group_details_announ)
    public TextView announTv;

    //发送消息
    @BindView(R.id.group_details_send)
    public TextView sendTv;

    /**
     * Taken from the con_id extra and sent as groupId in every request here. The title bar's icon
     * also passes it on to ChatGroupActivity.
     */
    public String groupId;
    public GroupInfoBean groupInfo;
    /**
     * Null until the membership check returns. Until then the send button does nothing.
     */
    public GroupResultBean memberResult;

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_details;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        groupId = getIntent().getStringExtra("con_id");
        mTitleBar.setRightIconClickListener(view -> openGroupChat(view));
        loadGroupInfo();
        checkMembership();
        // Registered here and unregistered in onDestroy, so refreshConversationEvent only runs
        // while the screen exists.
        EventBus.getDefault().register(this);
    }

    /**
     * 加载群信息
     */
    public final void loadGroupInfo() {
        showLoading("");
        RxHttp.postForm("group/info")
                .add("groupId", groupId)
                .asClass(GroupInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(groupInfo -> onGroupInfoLoaded(groupInfo),
                        th -> onGroupInfoError(th));
    }

    /**
     * 群信息加载成功
     */
    private void onGroupInfoLoaded(GroupInfoBean groupInfo) throws Throwable {
        dismissLoading();
        this.groupInfo = groupInfo;
        showGroupInfo();
    }

    /**
     * 群信息加载失败
     */
    private void onGroupInfoError(Throwable th) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(th);
    }

    /**
     * 判断用户是否在群或是可以进群
     */
    public final void checkMembership() {
        showLoading("");
        RxHttp.postForm("group/ismember")
                .add("groupId", groupId)
                .asClass(GroupResultBean.class)
                .to(RxLife.toMain(this))
                .subscribe(groupResult -> onMemberCheckLoaded(groupResult),
                        th -> onMemberCheckError(th));
    }

    /**
     * 检查群关系加载成功
     */
    private void onMemberCheckLoaded(GroupResultBean groupResult) throws Throwable {
        dismissLoading();
        memberResult = groupResult;
        updateSendButton();
    }

    /**
     * 检查群关系加载失败
     */
    private void onMemberCheckError(Throwable th) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(th);
    }

    /**
     * 加入群
     */
    public final void joinGroup() {
        showLoading("");
        RxHttp.postForm("group/member/enter")
                .add("groupId", groupId)
                .add("memberId", TokenUtils.getInstance().getMemberId())
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(id -> onJoinSuccess(id),
                        th -> onJoinError(th));
    }

    /**
     * 加入群成功
     */
    private void onJoinSuccess(Long id) throws Throwable {
        dismissLoading();
        //直接进入聊天页面
        enterConversation(true);
    }

    /**
     * 加入群组失败
     */
    private void onJoinError(Throwable th) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(th);
    }

    /**
     * 打开聊天
     */
    private void openGroupChat(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("con_id", groupId);
        openActivity(ChatGroupActivity.class, bundle);
    }

    /**
     * 更新聊天按钮
     */
    public final void updateSendButton() {
        if (memberResult == null) return;
        // A result of 2 is the case that onClick handles by joining: the button shows the join
        // text and the chat icon is hidden. Any other value shows the message text and the icon.
        sendTv.setText(memberResult.result == 2 ? "申请加入" : "发消息");
        mTitleBar.setRightIconVisible(memberResult.result != 2);
    }

    /**
     * 显示群信息
     */
    public final void showGroupInfo() {
        if (groupInfo == null) return;
        Glide.with(this).load(groupInfo.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(iconIv);
        nameTv.setText(groupInfo.getName());
        remarkTv.setText(groupInfo.getNote());
        announTv.setText(groupInfo.getNotice());
        // The notice view is hidden when the notice is empty or null.
        announTv.setVisibility(TextUtils.isEmpty(groupInfo.getNotice()) ? View.GONE : View.VISIBLE);
        // Only an existing local conversation gets the fetched name and icon; none is created
        // here.
        if (DBConversationUtils.getInstance().hasConversation(groupId)) {
            DBConversationUtils.getInstance().updateNameAndIcon(groupId,
                    groupInfo.getName(),
                    groupInfo.getIcon());
        }
    }

    @OnClick({R.id.group_details_send, R.id.group_details_qrcode_lay})
    public void onClick(View view) {
        // Ignores both fast repeated taps and taps that arrive before the group info has loaded,
        // since both click targets read groupInfo.
        if (ClickDebouncer.isFastClick(view.getId())) return;
        if (groupInfo == null) return;
        switch (view.getId()) {
            case R.id.group_details_qrcode_lay:
                if (groupInfo == null) return;
                Bundle bundle = new Bundle();
                bundle.putString("name", groupInfo.getName());
                bundle.putString("icon", groupInfo.getIcon());
                bundle.putString("searchId", groupInfo.getDenglinId());
                bundle.putString("action", "group");
                // The QR screen gets the group's numeric id as a long, along with its name, icon
                // and searchable id.
                bundle.putLong("qrcode_id", groupInfo.getGroupId());
                openActivity(QRCodeActivity.class, bundle);
                break;
            case R.id.group_details_send:
                if (memberResult == null) return;
                if (memberResult.result == 2) {
                    //直接加入群组
                    joinGroup();
                } else {
                    //直接打开聊天
                    enterConversation(false);
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 打开群聊页面
     */
    public final void enterConversation(boolean isNotice) {
        if (groupInfo == null) return;
        // Keys the conversation by the server's numeric group id rather than by the con_id extra.
        String conId = String.valueOf(groupInfo.getGroupId());
        if (!DBConversationUtils.getInstance().hasConversation(conId)) {
            // A conversation row for conId is created, with type argument 1, if none exists yet,
            // before ConversationActivity is opened.
            DBConversationUtils.getInstance().createConversation(conId, 1);
        }
        Bundle bundle = new Bundle();
        bundle.putString("con_id", conId);
        // is_notice is true only when this is reached from a successful join.
        bundle.putBoolean("is_notice", isNotice);
        openActivity(ConversationActivity.class, bundle);
        // Finishing here removes this profile screen from the back stack, so leaving the chat does
        // not return to it.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshConversationEvent(RefreshConversationEvent event) {
        // Reloads only the group info; the membership result is left unchanged.
        loadGroupInfo();
    }
}

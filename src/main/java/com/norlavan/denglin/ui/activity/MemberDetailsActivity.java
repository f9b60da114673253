/*
 * Shows another member's profile and offers the actions around it: sending a message or a friend
 * request, blacklisting, complaining, viewing their posts and previewing their avatar.
 * initViewData reads memberId, source and group_id from the intent and takes a first friendship
 * guess from the local database. It then starts the remote profile request and, when a group id is
 * present, the group-member request. The profile callback stores userInfo, and bindUserInfo fills
 * the views and recomputes isFriend, so every click action that needs the profile returns early
 * until that response has arrived. Blacklisting goes through a confirmation dialog, a server call
 * and local cleanup before the screen closes.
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
import com.norlavan.common.bean.FriendBean;
import com.norlavan.common.bean.GroupUserBean;
import com.norlavan.common.bean.GroupUserDetailsBean;
import com.norlavan.common.bean.SearchFriendBean;
import com.norlavan.common.bean.UserInfoBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.DelFriendEvent;
import com.norlavan.denglin.event.RefreshGroupUserEvent;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBGroupUserUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.db.DBUserInfoUtils;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

/**
 * 用户资料
 */
public class MemberDetailsActivity extends BaseActivity {

    /**
     * 标题栏
     */
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    /**
     * 头像
     */
    @BindView(R.id.card_details_icon)
    public ImageView iconIv;
    /**
     * 用户名字
     */
    @BindView(R.id.card_details_name)
    public TextView nameTv;
    /**
     * 用户号
     */
    @BindView(R.id.card_details_code)
    public TextView codeTv;
    /**
     * 地址
     */
    @BindView(R.id.card_details_address)
    public TextView addressTv;
    /**
     * 个性签名语
     */
    @BindView(R.id.card_details_sign)
    public TextView signTv;
    /**
     * 底部按钮
     */
    @BindView(R.id.card_details_btn)
    public TextView btnTv;

    /**
     * 用户id
     */
    public long memberId;
    /**
     * 是否是好友
     */
    public boolean isFriend = false;
    /**
     * 是否是黑名单
     */
    public boolean isBlocked;
    /**
     * 用户信息
     */
    public UserInfoBean userInfo;
    /**
     * 来源
     */
    public int source;
    /**
     * 群id
     */
    public String groupId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_card_details;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        // memberId falls back to 0 when the extra is missing and source falls back to 1; group_id
        // stays null in that case, which makes loadGroupUserInfo skip its request.
        memberId = getIntent().getLongExtra("memberId", 0L);
        source = getIntent().getIntExtra("source", 1);
        groupId = getIntent().getStringExtra("group_id");
        // 获取本地用户信息
        isFriend = DBUserInfoUtils.getInstance().isNormalFriend(memberId);
        // 加载远程用户信息
        loadMemberInfo();
        // isBlocked is true exactly when memberId is the signed-in user according to
        // IMClientManager; the bottom button is then hidden here and bindUserInfo never sets its
        // text, so a user is never offered to message or add themselves.
        isBlocked = IMClientManager.getInstance().isCurrentUser(memberId);
        if (isBlocked) {
            btnTv.setVisibility(View.GONE);
        }
        // Runs right after loadMemberInfo without waiting for it, so both requests are in flight
        // together and each of their callbacks closes the loading dialog on its own.
        loadGroupUserInfo();
    }

    @OnClick({R.id.card_details_blacklist, R.id.card_details_complaint, R.id.card_details_btn, R.id.card_details_dynamic, R.id.card_details_icon})
    public void onClick(View view) {
        // Repeated taps on the same view id are dropped by ClickDebouncer before any branch runs,
        // on top of the debouncing listener installed by the binding class.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.card_details_complaint:
                // 投诉
                openActivity(FeedbackActivity.class);
                break;
            case R.id.card_details_btn:
                // 发消息或添加好友
                if (userInfo == null) {
                    // The profile has not loaded or has failed, so there is no nickname, icon or
                    // conversation id to act on yet.
                    return;
                }
                // isFriend here is the value bindUserInfo computed from the server profile, which
                // replaces the local guess taken in initViewData.
                if (isFriend) {
                    String conversationId = userInfo.getConversationId();
                    // Makes sure a local conversation record exists for this id before
                    // ConversationActivity opens with it under "con_id".
                    if (!DBConversationUtils.getInstance().containsConversation(conversationId)) {
                        DBConversationUtils.getInstance().addConversationIfAbsent(conversationId);
                    }
                    Bundle bundle = new Bundle();
                    bundle.putString("con_id", conversationId);
                    openActivityWithBundle(ConversationActivity.class, bundle);
                } else {
                    // A non-friend is turned into a SearchFriendBean carrying id, nickname, phone,
                    // city and icon, and source is forwarded unchanged so AddFriendActivity gets
                    // the same origin value this screen was opened with.
                    SearchFriendBean bean = new SearchFriendBean();
                    bean.setId(memberId);
                    bean.setNickname(userInfo.getNickname());
                    bean.setPhone(userInfo.getPhone());
                    bean.setCity(userInfo.getCity());
                    bean.setIcon(userInfo.getIcon());
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("bean", bean);
                    bundle.putInt("source", source);
                    openActivityWithBundle(AddFriendActivity.class, bundle);
                }
                break;
            case R.id.card_details_blacklist:
                // 加入黑名单
                if (userInfo == null) {
                    return;
                }
                PromptBoxDialog promptBoxDialog = new PromptBoxDialog(context);
                // The prompt names the user by nickname; the button handler is
                // onBlacklistConfirmed, which decides from the button action whether to call the
                // server.
                promptBoxDialog.setContent(MessageFormat.format("您确认将该用户：{0} 加入黑名单吗?", userInfo.getNickname()));
                promptBoxDialog.setConfirmText("确认");
                promptBoxDialog.setConfirmTextColor(R.color.c_caveat_n);
                promptBoxDialog.setOnButtonClickListener(this::onBlacklistConfirmed);
                promptBoxDialog.show();
                break;
            case R.id.card_details_dynamic:
                // 动态
                if (userInfo == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                // The posts screen is keyed by "friend_id" even when the member is not a friend,
                // and its title is fixed text.
                bundle.putLong("friend_id", memberId);
                bundle.putString("title", "用户动态");
                openActivityWithBundle(DynamicListActivity.class, bundle);
                break;
            case R.id.card_details_icon:
                // 头像预览
                if (userInfo == null || TextUtils.isEmpty(userInfo.getIcon())) {
                    return;
                }
                Bundle bundle1 = new Bundle();
                bundle1.putString("path", userInfo.getIcon());
                openActivityWithBundle(ImagerActivity.class, bundle1);
                break;
            default:
                break;
        }
    }

    /**
     * 确认加入黑名单的回调
     *
     * @param action 操作
     */
    private void onBlacklistConfirmed(int action) {
        // An action value of 0 ends here with no request; every other value goes on to
        // addToBlacklist.
        if (action == 0) {
            return;
        }
        addToBlacklist();
    }

    /**
     * 添加到黑名单
     */
    public final void addToBlacklist() {
        // Sends memberId as blackerId and passes onBlacklistAdded and onBlacklistError as the
        // callbacks, both of which close the loading dialog.
        showLoadingDialog("");
        RxHttp.postForm("member/blacker/add")
                .add("blackerId", memberId)
                .asClass(String.class).to(RxLife.toMain(this))
                .subscribe(this::onBlacklistAdded, this::onBlacklistError);
    }

    /**
     * 加载用户信息
     */
    public final void loadMemberInfo() {
        showLoadingDialog("");
        // Fetches the profile for memberId, passing onUserInfoLoaded for the UserInfoBean and
        // onUserInfoError for a failure.
        RxHttp.postForm("member/getByMemberId")
                .add("memberId", memberId)
                .asClass(UserInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onUserInfoLoaded, this::onUserInfoError);
    }

    /**
     * 加载群成员信息
     */
    public final void loadGroupUserInfo() {
        // Only a screen opened from a group has group_id; without it there is nothing to look up.
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        showLoadingDialog("");
        // Asks for this member's details within groupId, passing onGroupUserLoaded for the details
        // and onUserInfoError for a failure.
        RxHttp.postForm("group/member/info")
                .add("groupId", groupId)
                .add("memberId", memberId)
                .asClass(GroupUserDetailsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onGroupUserLoaded, this::onUserInfoError);
    }

    /**
     * 绑定用户信息
     */
    public final void bindUserInfo() {
        if (userInfo == null) {
            return;
        }
        // 未删除且有会话即为好友
        isFriend = userInfo.getFriendDelFlag() == 0 && !TextUtils.isEmpty(userInfo.getConversationId());
        // The server's delete flag is also written back to the local friend record, so later local
        // isNormalFriend checks follow it.
        DBUserInfoUtils.getInstance().updateFriendDelFlagAsync(memberId, userInfo.getFriendDelFlag());
        // 加载头像
        Glide.with(this).load(userInfo.getIcon()).apply(GlideUtils.getAvatarOptions()).into(iconIv);
        // 显示用户名字
        nameTv.setText(userInfo.getNickname());
        // 等邻号
        codeTv.setText(MessageFormat.format("等邻号:{0}", userInfo.getDenglinId()));
        // 地址
        addressTv.setText(userInfo.getCity());
        // 个人签名
        signTv.setText(userInfo.getPersonalizedSignature());
        // 判断是否为黑名单
        if (!isBlocked) {
            // 如果是好友则发消息,否则添加好友
            btnTv.setText(isFriend ? "发消息" : "添加到通讯录");
        }
    }

    /**
     * 删除本地好友数据
     */
    private void removeFriendData() {
        // 删除数据
        long friendId = memberId;
        // The friend row is read before it is deleted because its conversation id is still needed
        // to remove the conversation and its messages.
        FriendBean friend = DBUserInfoUtils.getInstance().getFriend(friendId);
        DBUserInfoUtils.getInstance().deleteFriendAsync(friendId);
        DBConversationUtils.getInstance().deleteConversation(friend.getConversationId());
        DBMessageUtils.getInstance().deleteMessagesByConversationAsync(friend.getConversationId());
        // 通知好友已删除
        EventBus.getDefault().post(new DelFriendEvent(friendId));
    }

    /**
     * Local friend data is only removed when the profile showed a friendship; the screen closes in
     * either case once the server confirms.
     */
    private void onBlacklistAdded(String result) throws Throwable {
        dismissLoadingDialog();
        // 如果是好友执行删除好友
        if (isFriend) {
            // 删除好友数据
            removeFriendData();
        }
        finish();
    }

    private void onBlacklistError(Throwable t) throws Throwable {
        // The error goes to HttpExceptionUtils before the dialog closes, and the screen stays open
        // so the user can try again.
        HttpExceptionUtils.handleException(t);
        dismissLoadingDialog();
    }

    private void onUserInfoLoaded(UserInfoBean userInfoBean) throws Throwable {
        // Replaces any earlier profile; bindUserInfo returns without touching the views if the
        // bean is null.
        this.userInfo = userInfoBean;
        bindUserInfo();
        dismissLoadingDialog();
    }

    private void onUserInfoError(Throwable t) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(t);
    }

    private void onGroupUserLoaded(GroupUserDetailsBean userDetailsBean) throws Throwable {
        dismissLoadingDialog();
        // A null body is ignored; otherwise the details are copied into a GroupUserBean and stored
        // locally under groupId, and a RefreshGroupUserEvent for that group is posted so
        // subscribers can reload their member data.
        if (userDetailsBean != null) {
            GroupUserBean userBean = new GroupUserBean();
            userBean.setManagerFlag(userDetailsBean.getManagerFlag());
            userBean.setGroupNote(userDetailsBean.getGroupNote());
            userBean.setMasterFlag(userDetailsBean.getMasterFlag());
            userBean.setMemberId(userDetailsBean.getMemberId());
            userBean.setIcon(userDetailsBean.getIcon());
            userBean.setNickname(userDetailsBean.getNickname());
            userBean.setId(userDetailsBean.getId());
            userBean.setPhone(userDetailsBean.getPhone());
            DBGroupUserUtils.getInstance().saveGroupUser(userBean, groupId);
            EventBus.getDefault().post(new RefreshGroupUserEvent(groupId));
        }
    }
}

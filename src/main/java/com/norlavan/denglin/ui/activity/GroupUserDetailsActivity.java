/*
 * Shows one group member's profile and lets a group owner or manager toggle that member's manager
 * role and mute state from a popup. The profile is fetched from the server using the group id and
 * member id taken from the intent. On success the profile is stored in userDetails, and
 * bindDetails fills the views, sets the friendship-dependent buttons and caches the member
 * locally. The popup and the add-friend, chat and avatar actions all read userDetails, so they
 * depend on a finished load. A successful manager or mute change posts a GroupUserEvent and closes
 * the screen.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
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
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.GroupUserEvent;
import com.norlavan.denglin.view.GroupUserOperateWindow;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBGroupUserUtils;
import com.norlavan.im.db.DBUserInfoUtils;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class GroupUserDetailsActivity extends BaseActivity {


    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.group_user_details_icon)
    public ImageView iconIv;
    @BindView(R.id.group_user_details_name)
    public TextView nameTx;
    @BindView(R.id.group_user_details_code)
    public TextView codeTx;
    @BindView(R.id.group_user_details_nickname)
    public TextView nicknameTx;
    @BindView(R.id.group_user_details_address)
    public TextView addressTx;
    @BindView(R.id.group_user_details_time)
    public TextView timeTx;
    @BindView(R.id.group_user_details_add)
    public TextView addBtn;
    @BindView(R.id.group_user_details_send)
    public TextView sendBtn;

    /**
     * Group id from the "con_id" extra; when it is empty, every server call here returns without
     * doing anything.
     */
    public String conId;
    /**
     * Defaults to 0 when the intent carries no "member_id".
     */
    public long memberId;
    /**
     * From the "load" extra; it shows the title bar's more icon and also the manage entry in the
     * popup.
     */
    public boolean loadFlag;
    /**
     * From the "manager" extra; it shows the more icon but not the manage entry.
     */
    public boolean managerFlag;
    /**
     * True when memberId is the signed-in user.
     */
    public boolean inContacts;

    public GroupUserDetailsBean userDetails;
    public FriendBean friend;
    /**
     * Set from the server's friend flag in bindDetails; decides which of the add and send buttons
     * is shown.
     */
    public boolean isFriend = false;
    /**
     * Created on the first showOperateWindow and reused afterwards.
     */
    public GroupUserOperateWindow operateWindow;

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        conId = getIntent().getStringExtra("con_id");
        memberId = getIntent().getLongExtra("member_id", 0);
        loadFlag = getIntent().getBooleanExtra("load", false);
        managerFlag = getIntent().getBooleanExtra("manager", false);
        mTitleBar.setRightIconVisible(loadFlag || managerFlag);
        mTitleBar.bindActivity(this);
        mTitleBar.setRightIconClickListener(this::onMoreClick);
        loadDetails();
        // Viewing oneself hides both action buttons, and updateButtons returns early in that case
        // so they stay hidden after the load.
        inContacts = IMClientManager.getInstance().isCurrentUser(memberId);
        if (inContacts) {
            addBtn.setVisibility(View.GONE);
            sendBtn.setVisibility(View.GONE);
        }
    }

    private void onMoreClick(View view) {
        showOperateWindow();
    }

    public final void loadDetails() {
        if (TextUtils.isEmpty(conId)) {
            return;
        }
        showLoadingDialog("");
        // Requests this member's info for the group; the loaded bean goes to onDetailsLoaded and
        // any failure to onDetailsError, and both close the loading dialog first.
        RxHttp.postForm("group/member/info")
                .setTag(this.className)
                .add("groupId", conId)
                .add("memberId", memberId)
                .asClass(GroupUserDetailsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(v -> onDetailsLoaded(v), err -> onDetailsError(err));
    }

    private void onDetailsLoaded(GroupUserDetailsBean obj) throws Throwable {
        dismissLoadingDialog();
        userDetails = obj;
        bindDetails();
    }

    private void onDetailsError(Throwable err) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(err);

    }

    /**
     * A friend gets send shown and add hidden, anyone else the reverse. Only for a friend is the
     * local FriendBean loaded, which openChat needs, so friend stays null for non-friends and send
     * then does nothing.
     */
    public final void updateButtons(long friendId) {
        if (inContacts){
            return;
        }
        if (isFriend) {
            friend = DBUserInfoUtils.getInstance().getFriend(friendId);
            addBtn.setVisibility(View.GONE);
            sendBtn.setVisibility(View.VISIBLE);

        } else {
            addBtn.setVisibility(View.VISIBLE);
            sendBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_group_user_details;
    }

    public final void showOperateWindow() {
        if (userDetails == null) {
            return;
        }
        // Built once; the manage entry's visibility is fixed from loadFlag at creation.
        if (operateWindow == null) {
            operateWindow = new GroupUserOperateWindow(this);
            operateWindow.setCallback(this::onOperateItemClick);
            operateWindow.setManageVisible(loadFlag);
        }
        // The labels are reset on every call so they follow the current userDetails.
        operateWindow.setMuteText(userDetails.getMute());
        operateWindow.setManageText(userDetails.getManagerFlag());
        // Repeated calls toggle the popup: a visible one is dismissed, a hidden one is shown at
        // the bottom centre, anchored on the title bar's window.
        if (operateWindow.isShowing()) {
            operateWindow.dismiss();
        } else {
            operateWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Position 1 toggles the manager role and 2 the mute state; other positions do nothing. The
     * new value is 1 unless the current one is exactly 1: a flag of 0 sends 1, 1 sends 0, and any
     * other value such as 2 also sends 1.
     */
    private void onOperateItemClick(int position) {
        if (position == 1) {
            setManager(userDetails.getManagerFlag() != 1 ? 1 : 0);
        } else if (position == 2) {
            setMute(userDetails.getMute() != 1 ? 1 : 0);
        }
    }

    public final void setManager(int flag) {
        if (TextUtils.isEmpty(conId)) {
            return;
        }
        showLoadingDialog("");
        // The group's cached member list is deleted locally before the request is sent, whatever
        // the server then answers.
        DBGroupUserUtils.getInstance().deleteGroupUsers(conId);
        // Sends the new manager flag for this member; the success handler receives the string
        // reply but does not read it.
        RxHttp.postForm("group/manager")
                .setTag(this.className)
                .add("groupId", conId)
                .add("manager", flag)
                .add("memberId", memberId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(v -> onManagerSuccess(flag, v), err -> onManagerError(err));
    }

    private void onManagerSuccess(int flag, String obj) throws Throwable {
        dismissLoadingDialog();
        // Event type 1 carries the new manager flag so other screens can react after this one
        // finishes.
        EventBus.getDefault().post(new GroupUserEvent(1, flag));
        finish();
    }

    private void onManagerError(Throwable err) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(err);

    }

    /**
     * Same flow as setManager but for the mute flag, and without touching the local member cache.
     */
    public final void setMute(int mute) {
        if (TextUtils.isEmpty(conId)) {
            return;
        }
        showLoadingDialog("");
        RxHttp.postForm("group/member/mute")
                .setTag(this.className)
                .add("groupId", conId)
                .add("mute", mute)
                .add("memberId", memberId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(v -> onMuteSuccess(mute, v), err -> onMuteError(err));
    }

    private void onMuteSuccess(int mute, String obj) throws Throwable {
        dismissLoadingDialog();
        // Event type 2 carries the new mute flag.
        EventBus.getDefault().post(new GroupUserEvent(2, mute));
        finish();
    }

    private void onMuteError(Throwable err) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(err);

    }


    /**
     * Runs only from onDetailsLoaded, and returns when no profile arrived.
     */
    public final void bindDetails() {
        if (userDetails == null) {
            return;
        }

        isFriend = userDetails.getFriend() == 1;
        // Mirrors the friendship in the local user table: delete flag 1 when not a friend, 0 when
        // a friend.
        DBUserInfoUtils.getInstance().updateFriendDelFlagAsync(memberId, !isFriend ? 1 : 0);
        Glide.with(this)
                .load(userDetails.getIcon())
                .apply(GlideUtils.getAvatarOptions())
                .into(iconIv);
        nameTx.setText(userDetails.getNickname());
        // The id line is hidden when the id is empty, though its text is still set.
        codeTx.setVisibility(TextUtils.isEmpty(userDetails.getDenglinId()) ? View.GONE : View.VISIBLE);
        codeTx.setText("等邻号：" + userDetails.getDenglinId());
        nicknameTx.setText(userDetails.getGroupNote());
        addressTx.setText(userDetails.getCity());
        // Only values longer than 10 characters are cut to their first 10; a 19-character value
        // keeps characters 0 to 9. A value of 10 or fewer characters leaves timeTx with its
        // previous text.
        if (userDetails.getCreateTime().length() > 10) {
            timeTx.setText(userDetails.getCreateTime().substring(0, 10));
        }
        // memberId is passed as the friend id, so the friend lookup uses the member's own id.
        updateButtons(memberId);
        // Writes the member into the local group member table under conId.
        saveGroupUser();

    }

    /**
     * Returns while friend is null, as it is for non-friends or before loading. Otherwise it makes
     * sure a local conversation exists for the friend's conversation id, creating one filled with
     * the friend's nickname, icon and id, and then opens ConversationActivity on it.
     */
    public final void openChat() {
        if (friend == null) {
            return;
        }
        String chatId = friend.getConversationId();
        if (!DBConversationUtils.getInstance().containsConversation(chatId)) {
            IMConversationItem conversationItem = DBConversationUtils.getInstance().getOrCreateConversation(chatId);
            conversationItem.name = friend.getNickname();
            conversationItem.avatar = friend.getIcon();
            conversationItem.userId = friend.getFriendId();
            DBConversationUtils.getInstance().cacheConversation(conversationItem);
        }
        Bundle bundle = new Bundle();
        bundle.putString("con_id", chatId);
        openActivityWithBundle(ConversationActivity.class, bundle);
    }

    /**
     * One handler serves four ids; the shared bundle is filled only by the branch that matches.
     */
    @OnClick({R.id.group_user_details_add, R.id.group_user_details_dynamic, R.id.group_user_details_icon, R.id.group_user_details_send})
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.group_user_details_add:
                if (userDetails == null) {
                    return;
                }
                // Passes the member's profile to AddFriendActivity with source 4.
                SearchFriendBean friendBean = new SearchFriendBean();
                friendBean.setId(memberId);
                friendBean.setNickname(userDetails.getNickname());
                friendBean.setPhone(userDetails.getPhone());
                friendBean.setCity(userDetails.getCity());
                friendBean.setIcon(userDetails.getIcon());
                bundle.putSerializable("bean", friendBean);
                bundle.putInt("source", 4);
                openActivityWithBundle(AddFriendActivity.class, bundle);
                break;
            case R.id.group_user_details_dynamic:
                if (userDetails == null) {
                    return;
                }
                // Opens DynamicListActivity for this member with its own title.
                bundle.putLong("friend_id", memberId);
                bundle.putString("title", "成员动态");
                openActivityWithBundle(DynamicListActivity.class, bundle);
                break;
            case R.id.group_user_details_send:
                openChat();
                break;
            case R.id.group_user_details_icon:
                // Opens the image viewer only when the member has an icon path.
                if (userDetails == null || TextUtils.isEmpty(userDetails.getIcon())) {
                    return;
                }
                bundle.putString("path", userDetails.getIcon());
                openActivityWithBundle(ImagerActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Copies userDetails into a GroupUserBean and needs userDetails to be non-null, which
     * bindDetails checks before it calls here.
     */
    public final void saveGroupUser() {
        GroupUserBean bean = new GroupUserBean();
        bean.setManagerFlag(userDetails.getManagerFlag());
        bean.setGroupNote(userDetails.getGroupNote());
        bean.setMasterFlag(userDetails.getMasterFlag());
        bean.setMemberId(userDetails.getMemberId());
        bean.setIcon(userDetails.getIcon());
        bean.setNickname(userDetails.getNickname());
        bean.setId(userDetails.getId());
        bean.setPhone(userDetails.getPhone());
        DBGroupUserUtils.getInstance().saveGroupUser(bean, conId);
    }
}

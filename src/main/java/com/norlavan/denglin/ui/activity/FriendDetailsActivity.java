/*
 * Shows one contact's profile. It first fills the views from a FriendBean, taken from the intent
 * or from the local friend store. A member lookup then returns a UserInfoBean that overwrites the
 * same views and writes friend status and conversation data back to local storage. A title-bar
 * menu leads through confirm dialogs to blacklisting or deleting the friend, and both success
 * paths purge local data and close the screen. EventBus subscriptions, registered in init and
 * removed in onDestroy, keep the fetched permissions and the remark in step with edits made on
 * other screens.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.os.Handler;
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
import com.norlavan.common.bean.SearchFriendBean;
import com.norlavan.common.bean.UserInfoBean;
import com.norlavan.common.event.DynamicPermissionsEvent;
import com.norlavan.common.event.UpdataPersonalDataEvent;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.DelFriendEvent;
import com.norlavan.denglin.event.FriendStarMarkerEvent;
import com.norlavan.denglin.view.UserInfoWindow;
import com.norlavan.im.bean.IMConversationItem;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.db.DBMessageUtils;
import com.norlavan.im.db.DBUserInfoUtils;
import com.norlavan.im.event.RefreshFriendListEvent;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class FriendDetailsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.user_info_icon)
    public ImageView iconIv;
    @BindView(R.id.user_info_name)
    public TextView nameTv;
    @BindView(R.id.user_info_code)
    public TextView codeTv;
    @BindView(R.id.user_info_remark)
    public TextView remarkTv;
    @BindView(R.id.user_info_address)
    public TextView addressTv;
    @BindView(R.id.user_info_sign)
    public TextView signTv;
    @BindView(R.id.user_info_source)
    public TextView sourceTv;
    @BindView(R.id.user_info_add)
    public TextView addTv;
    @BindView(R.id.user_info_send)
    public TextView sendTv;
    @BindView(R.id.user_info_dynamic_permissions)
    public TextView permissionsTv;
    @BindView(R.id.user_info_asterisk)
    public ImageView asteriskIv;

    /**
     * Created on the first menu open and reused afterwards, so its item listener is attached only
     * once.
     */
    public UserInfoWindow userInfoWindow;
    /**
     * Replaced by a new dialog each time a blacklist or delete item is chosen.
     */
    public PromptBoxDialog promptBoxDialog;

    /**
     * Used for cached display and for actions keyed by friend or conversation id; every use in
     * click and menu handlers and in the remark event is guarded by a null check.
     */
    public FriendBean friendBean;

    /**
     * Derived as friendDelFlag == 0 and rewritten by both bind methods, so the server value from
     * bindUserInfo wins over the cached one.
     */
    public boolean isFriend = false;
    /**
     * Stays 0 when neither a bean nor a "memberId" extra was supplied, and that 0 is then sent to
     * the lookup and star requests.
     */
    public long friendId;
    /**
     * Null until the member lookup succeeds; the add, permissions and star clicks and the
     * permission event all return early while it is null.
     */
    public UserInfoBean userInfoBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_friend_details;
    }

    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // The bean extra takes priority; only without it is the id read from "memberId" and the
        // friend looked up locally.
        friendBean = (FriendBean) getIntent().getSerializableExtra("bean");

        if (friendBean != null) {
            friendId = friendBean.getFriendId();
        } else {
            friendId = getIntent().getLongExtra("memberId", 0);
            friendBean = DBUserInfoUtils.getInstance().queryFriend(friendId);
        }

        mTitleBar.bindActivity(this);
        mTitleBar.setRightIconClickListener(this::onMoreClick);
        // Cached data is drawn first so the screen is filled at once, then loadUserInfo replaces
        // it with fetched data.
        bindFriendInfo();
        loadUserInfo();

        // Registered only at the end of init, so permission or remark events posted before this
        // point are not delivered.
        EventBus.getDefault().register(this);
    }

    /**
     * 朋友圈功能，显示朋友圈、设置朋友圈权限 Event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void displayLevelEvent(DynamicPermissionsEvent event) {
        // Events arriving before the lookup finishes are dropped, because there is no bean to
        // update yet.
        if (null == userInfoBean) {
            return;
        }
        // Only these two permission keys change the bean and other keys are ignored; the updated
        // flags are what the permissions screen is given later.
        if ("postDonotLetLookFlag".equals(event.permission)) {
            //不让她看
            userInfoBean.setPostDonotLetLookFlag(event.status);
        } else if ("postDonotLookFlag".equals(event.permission)) {
            //不看她
            userInfoBean.setPostDonotLookFlag(event.status);
        }
    }

    /**
     * On success the friend row, its conversation and that conversation's messages are removed
     * locally before DelFriendEvent is posted, so listeners see the purged state, then the screen
     * closes.
     */
    private void onAddBlackerSuccess(String s) throws Throwable {
        dismissLoadingDialog();
        DBUserInfoUtils.getInstance().deleteFriend(friendBean.getFriendId());
        DBConversationUtils.getInstance().deleteConversation(friendBean.getConversationId());
        DBMessageUtils.getInstance().deleteMessages(friendBean.getConversationId());
        EventBus.getDefault().post(new DelFriendEvent(friendBean.getFriendId()));
        finish();
    }

    /**
     * On failure nothing local is removed and the screen stays open.
     */
    private void onAddBlackerError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    /**
     * The loading dialog is shown first; the success or error handler dismisses it.
     */
    public final void addToBlacklist() {
        showLoadingDialog("");
        RxHttp.postForm("member/blacker/add")
                .add("blackerId", friendBean.getFriendId())
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onAddBlackerSuccess, this::onAddBlackerError);
    }

    //删除好友
    public final void deleteFriend() {
        showLoadingDialog("");
        RxHttp.postForm("member/friend/del")
                .add("friendId", friendBean.getFriendId())
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onDeleteFriendSuccess, this::onDeleteFriendError);
    }

    /**
     * Performs the same local purge, event and finish as the blacklist success path.
     */
    private void onDeleteFriendSuccess(String s) throws Throwable {
        dismissLoadingDialog();
        DBUserInfoUtils.getInstance().deleteFriend(friendBean.getFriendId());
        DBConversationUtils.getInstance().deleteConversation(friendBean.getConversationId());
        DBMessageUtils.getInstance().deleteMessages(friendBean.getConversationId());
        EventBus.getDefault().post(new DelFriendEvent(friendBean.getFriendId()));
        finish();
    }

    private void onDeleteFriendError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    /**
     * Called from init and again after a remark edit; each call shows the loading dialog until a
     * handler runs.
     */
    public final void loadUserInfo() {
        showLoadingDialog("");
        RxHttp.postForm("member/getByMemberId")
                .add("memberId", friendId)
                .asClass(UserInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onUserInfoLoaded, this::onUserInfoError);
    }

    /**
     * The field is set before binding because bindUserInfo reads it rather than taking a
     * parameter.
     */
    private void onUserInfoLoaded(UserInfoBean userInfoBean) throws Throwable {
        this.userInfoBean = userInfoBean;
        bindUserInfo();
        dismissLoadingDialog();
    }

    private void onUserInfoError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Returns early with no bean, leaving the layout defaults. The remark falls back to the
     * nickname when the note is empty, and the source label appears only when source is 1,
     * otherwise it is blank.
     */
    public final void bindFriendInfo() {
        if (friendBean == null) {
            return;
        }
        isFriend = friendBean.getFriendDelFlag() == 0;
        Glide.with(this).load(friendBean.getIcon()).apply(GlideUtils.getAvatarOptions()).into(iconIv);
        nameTv.setText(friendBean.getNickname());
        codeTv.setText(MessageFormat.format("等邻号:{0}", friendBean.getDenglinId()));
        remarkTv.setText(TextUtils.isEmpty(friendBean.getFriendNote()) ? friendBean.getNickname() : friendBean.getFriendNote());
        addressTv.setText(friendBean.getCity());
        String source = friendBean.getSource() == 1 ? "来自手机号搜索" : "";
        sourceTv.setText(source);
        addTv.setVisibility(isFriend ? View.GONE : View.VISIBLE);
        sendTv.setVisibility(isFriend ? View.VISIBLE : View.GONE);
    }

    /**
     * Remark, source and permissions text are not touched here, so the remark keeps its cached or
     * edited value while the signature comes only from this path.
     */
    public final void bindUserInfo() {
        if (userInfoBean == null) {
            return;
        }
        isFriend = userInfoBean.getFriendDelFlag() == 0;
        // Keeps the local friend row's delete flag in line with the server, so later local lookups
        // see the same friendship state.
        DBUserInfoUtils.getInstance().updateFriendDelFlag(friendId, userInfoBean.getFriendDelFlag());
        Glide.with(this).load(userInfoBean.getIcon()).apply(GlideUtils.getAvatarOptions()).into(iconIv);
        nameTv.setText(userInfoBean.getNickname());
        codeTv.setText(MessageFormat.format("等邻号:{0}", userInfoBean.getDenglinId()));
        addressTv.setText(userInfoBean.getCity());
        signTv.setText(userInfoBean.getPersonalizedSignature());
        addTv.setVisibility(isFriend ? View.GONE : View.VISIBLE);
        sendTv.setVisibility(isFriend ? View.VISIBLE : View.GONE);
        // A star value of 1 shows the open switch, and any other value shows the closed one.
        asteriskIv.setImageResource(userInfoBean.getStar() == 1 ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
        // Only an existing conversation is refreshed; none is created here.
        if (DBConversationUtils.getInstance().hasConversation(userInfoBean.getConversationId())) {
            syncConversation();
        }
    }

    /**
     * Precondition: the conversation already exists locally (checked by bindUserInfo) and
     * userInfoBean is set. The name uses the note, else the nickname, and isRemind becomes true
     * only when silence is 1.
     */
    public final void syncConversation() {
        IMConversationItem conversationItem = DBConversationUtils.getInstance().queryConversation(userInfoBean.getConversationId());
        conversationItem.avatar = userInfoBean.getIcon();
        conversationItem.name = TextUtils.isEmpty(userInfoBean.getFriendNote()) ? userInfoBean.getNickname() : userInfoBean.getFriendNote();
        conversationItem.userId = userInfoBean.getFriendId();
        conversationItem.types = 0;
        conversationItem.isRemind = userInfoBean.getSilence() == 1;
        DBConversationUtils.getInstance().updateConversation(conversationItem);
    }

    /**
     * Acts as a toggle: a visible popup is dismissed, otherwise it is shown.
     */
    private void onMoreClick(View view) {
        if (userInfoWindow != null && userInfoWindow.isShowing()) {
            userInfoWindow.dismiss();
        } else {
            showUserInfoWindow();
        }
    }

    public final void showUserInfoWindow() {
        if (userInfoWindow == null) {
            userInfoWindow = new UserInfoWindow(this);
            userInfoWindow.setOnItemClickListener(this::onMoreMenuSelected);
        }
        userInfoWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Position 0 is blacklist, 1 is complaint and 2 is delete; other positions do nothing. The
     * blacklist and delete items need friendBean for the nickname and the request id.
     */
    private void onMoreMenuSelected(int pos) {
        switch (pos) {
            case 0://加入黑名单
                if (friendBean == null) {
                    return;
                }
                promptBoxDialog = new PromptBoxDialog(context);
                promptBoxDialog.setConfirmColor(R.color.c_caveat_n);
                promptBoxDialog.setOnButtonClickListener(this::onBlacklistConfirmed);
                promptBoxDialog.setContent(MessageFormat.format("您确认将好友：{0} 加入黑名单吗?", friendBean.getNickname()));
                promptBoxDialog.setConfirmText("确认");
                promptBoxDialog.show();
                break;
            case 1://投诉
                openActivity(FeedbackActivity.class);
                break;
            case 2://删除好友
                if (friendBean == null) {
                    return;
                }
                promptBoxDialog = new PromptBoxDialog(context);
                promptBoxDialog.setConfirmColor(R.color.c_caveat_n);
                promptBoxDialog.setOnButtonClickListener(this::onDeleteFriendConfirmed);
                promptBoxDialog.setContent(MessageFormat.format("您确认将好友：{0} 删除吗?", friendBean.getNickname()));
                promptBoxDialog.setConfirmText("删除");
                promptBoxDialog.show();
                break;
        }
    }

    /**
     * A value of 0 leaves things unchanged; any other value starts the delete request.
     */
    private void onDeleteFriendConfirmed(int opt) {
        if (opt == 0) {
            return;
        }
        deleteFriend();
    }

    private void onBlacklistConfirmed(int opt) {
        if (opt == 0) {
            return;
        }
        addToBlacklist();
    }

    /**
     * Pairs with the register call in init, so the destroyed screen no longer receives events.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.user_info_add, R.id.user_info_send, R.id.user_info_asterisk, R.id.user_info_remark_lay,
            R.id.user_info_dynamic, R.id.user_info_dynamic_permissions_lay})
    public void onClick(View v) {
        // Repeated fast clicks on the same view id are ignored.
        if (clickFilter.isFastClick(v.getId())) {
            return;
        }
        String conversationId;
        Bundle extras;
        switch (v.getId()) {
            case R.id.user_info_add:
                if (userInfoBean == null) {
                    return;
                }
                // The add-friend screen receives the fetched profile plus friendId, with source
                // fixed at 1.
                SearchFriendBean searchFriendBean = new SearchFriendBean();
                searchFriendBean.setId(friendId);
                searchFriendBean.setNickname(userInfoBean.getNickname());
                searchFriendBean.setPhone(userInfoBean.getPhone());
                searchFriendBean.setCity(userInfoBean.getCity());
                searchFriendBean.setIcon(userInfoBean.getIcon());
                extras = new Bundle();
                extras.putSerializable("bean", searchFriendBean);
                extras.putInt("source", 1);
                openActivityWithBundle(AddFriendActivity.class, extras);
                break;
            case R.id.user_info_remark_lay:
                if (friendBean == null) {
                    return;
                }
                String nickname = friendBean.getNickname();
                // The edit screen is prefilled with the current note, or the nickname when no note
                // is set.
                String str = !TextUtils.isEmpty(friendBean.getFriendNote()) ? friendBean.getFriendNote() : nickname;
                extras = new Bundle();
                extras.putInt("acion", 4);
                extras.putLong("friend_id", friendBean.getFriendId());
                extras.putString("remark", str);
                openActivityWithBundle(PersonalDataEditActivity.class, extras);
                break;
            case R.id.user_info_send:
                if (friendBean == null) {
                    return;
                }
                conversationId = friendBean.getConversationId();
                // A missing local conversation is created first, so the conversation screen always
                // has one for this id.
                if (!DBConversationUtils.getInstance().hasConversation(conversationId)) {
                    DBConversationUtils.getInstance().createConversation(conversationId);
                }
                extras = new Bundle();
                extras.putString("con_id", conversationId);
                openActivityWithBundle(ConversationActivity.class, extras);
                break;
            case R.id.user_info_dynamic://朋友圈
                if (friendBean == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putLong("friend_id", friendBean.getFriendId());
                openActivityWithBundle(DynamicListActivity.class, bundle);
                break;
            case R.id.user_info_dynamic_permissions_lay://朋友圈权限设置
                if (userInfoBean == null) {
                    return;
                }
                bundle = new Bundle();
                bundle.putLong("friend_id", userInfoBean.getFriendId());
                // Passes the flags as last updated by displayLevelEvent, not only as first
                // fetched.
                bundle.putInt("letLookValue", userInfoBean.getPostDonotLetLookFlag());
                bundle.putInt("lookValue", userInfoBean.getPostDonotLookFlag());
                openActivityWithBundle(DynamicPermissionsActivity.class, bundle);
                break;
            case R.id.user_info_asterisk://星标朋友
                if (userInfoBean == null) {
                    return;
                }
                // Toggles the mark: 0 becomes 1, and any other value becomes 0.
                setStar(userInfoBean.getStar() == 0 ? 1 : 0);
                break;
        }
    }

    /**
     * The requested star is captured in the success lambda, so the switch and bean change only
     * after the server accepts it, and to exactly that value.
     */
    public final void setStar(int star) {
        showLoadingDialog("");
        RxHttp.postForm("member/friend/star")
                .setTag(commonParams)
                .add("star", star)
                .add("friendId", friendId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> onStarUpdateSuccess(star, s), this::onStarUpdateError);
    }

    /**
     * After the bean and icon are updated, FriendStarMarkerEvent tells other screens the new star
     * value for this friendId.
     */
    private void onStarUpdateSuccess(int star, String s) throws Throwable {
        dismissLoadingDialog();
        userInfoBean.setStar(star);
        asteriskIv.setImageResource(userInfoBean.getStar() == 1 ? R.drawable.ic_switch_open : R.drawable.ic_switch_close);
        EventBus.getDefault().post(new FriendStarMarkerEvent(friendId, star));
    }

    private void onStarUpdateError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Only type 4, a remark change, is handled; other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataEvent(UpdataPersonalDataEvent updataPersonalDataEvent) {
        switch (updataPersonalDataEvent.type) {
            case 4:
                // The new remark is shown immediately, and a fresh lookup runs alongside the local
                // updates below.
                remarkTv.setText(updataPersonalDataEvent.value);
                //重新获取用户信息
                loadUserInfo();
                //判断会话中当前是否存在此用户
                String conversationId = friendBean == null ? null : friendBean.getConversationId();
                if (friendBean != null && DBConversationUtils.getInstance().hasConversation(conversationId)) {
                    IMConversationItem conversationItem = DBConversationUtils.getInstance().queryConversation(conversationId);
                    conversationItem.name = updataPersonalDataEvent.value;
                    DBConversationUtils.getInstance().updateConversation(conversationItem);
                }
                //判断数据库中，是否有此用户
                FriendBean reslutBean = DBUserInfoUtils.getInstance().queryFriend(friendId);
                // Both the in-memory bean and the stored row get the note, but only when the
                // friend exists locally.
                if (reslutBean != null) {
                    if (friendBean != null) {
                        friendBean.setFriendNote(updataPersonalDataEvent.value);
                    }
                    reslutBean.setFriendNote(updataPersonalDataEvent.value);
                    DBUserInfoUtils.getInstance().updateFriend(reslutBean);
                    //延时100毫秒后通知刷新好友列表
                    new Handler().postDelayed(() -> postRefreshFriendList(), 100);
                }
                break;
        }
    }

    /**
     * Posted sticky so a friend list that subscribes after the post still receives the refresh.
     */
    public static void postRefreshFriendList() {
        EventBus.getDefault().postSticky(new RefreshFriendListEvent(0));
    }
}

/*
 * Screen for an invite campaign. It reads the member id, invite code and an inviter flag from the
 * launching Intent, then loads one page of invitees into a RecyclerView and the campaign progress
 * from the server. Each request goes through RxHttp bound to the activity with RxLife.toMain, so
 * its callbacks run on the main thread; most callbacks close the loading dialog, and every error
 * goes to HttpExceptionUtils. refreshInviteView turns the progress bean into the status text and
 * the single action button, storing the chosen step in actionType, which onClick then dispatches.
 * Binding or pulling a group reloads the progress so the button moves to the next step.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ActivityProgressBean;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.DoingsBean;
import com.norlavan.common.bean.SearchFriendBean;
import com.norlavan.common.bean.UserInfoBean;
import com.norlavan.common.event.UpdataPersonalDataEvent;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.DoingsAdapter;
import com.norlavan.denglin.utils.WXUtil;
import com.norlavan.denglin.view.InputDialog;
import com.norlavan.denglin.view.ShareWindow;
import com.rxjava.rxlife.RxLife;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class DoingsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.doings_invite_lay)
    public LinearLayout inviteLay;
    @BindView(R.id.doings_invite_num)
    public TextView inviteNumTv;
    @BindView(R.id.doings_recyclerView)
    public RecyclerView recyclerView;
    public DoingsAdapter adapter;
    /**
     * Backing list handed to DoingsAdapter in initView; onInviteesLoaded later replaces or extends
     * the adapter data with setList or addData.
     */
    public List<DoingsBean> invitees = new ArrayList<>();
    /**
     * Assigned only from progressBean.getInviteCount() in refreshInviteView, so it stays 0 until
     * invite-data has loaded.
     */
    public int inviteeCount = 0;
    /**
     * Paging for member/listInvitee: onInviteesLoaded replaces the list when pageNum is 1 and
     * appends otherwise.
     */
    public int pageNum = 1, pageSize = 10;

    @BindView(R.id.doings_imager)
    public ImageView imagerIv;
    @BindView(R.id.doings_invite_more)
    public TextView moreTv;
    @BindView(R.id.doings_add)
    public TextView addTv;
    @BindView(R.id.doings_invite_inviter_btn)
    public TextView inviterBtn;
    /**
     * Latest member/invite-data response; null until it arrives, and refreshInviteView returns
     * early while it is null.
     */
    public ActivityProgressBean progressBean;
    /**
     * When true, the title bar's right text opens the invite-code dialog; onInviterBound sets it
     * to false after a successful bind.
     */
    public boolean isInviter;

    public ShareWindow shareWindow;
    public long memberId;
    public String denglinId;
    /**
     * Receives results from CreateGroupActivity and GroupListActivity; result code 102 carries the
     * chosen group id.
     */
    public ActivityResultLauncher<Intent> groupLauncher;
    //可操作类型：1添加好友，2绑定群聊，3加入群聊，4领取奖励
    public int actionType = 0;
    /**
     * Denominator in the progress text, replaced by progressBean.getActivityCount() once data
     * arrives; for example, 3 invites against 10 reads 3/10.
     */
    public int activityCount = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_doings;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Missing extras fall back to 0, null and false; memberId and denglinId later go into the
        // shared invite link.
        memberId = getIntent().getLongExtra("memberId", 0L);
        denglinId = getIntent().getStringExtra("denglinId");
        isInviter = getIntent().getBooleanExtra("isInviter", false);
        mTitleBar.setRightText(isInviter ? "助力好友" : "已助力");
        mTitleBar.bindActivity(this);
        mTitleBar.setRightTextVisible(true);
        // The lambda reads isInviter at click time, so after a successful bind the same button
        // only shows a toast.
        mTitleBar.setRightTextClickListener(v -> {

            if (isInviter) {
                InputDialog dialog = new InputDialog(this);
                dialog.setHintText("请输入推荐人邀请码");
                dialog.setTitleText("填写邀请码");
                // The entered code is posted as denglinId to member/setInviterByDenglinId.
                dialog.setBoxListener(inviter -> {
                    setInviter(inviter);
                });
                dialog.show();
            }else {
                ToastUtils.showShortToast("已助力");
            }
        });

        adapter = new DoingsAdapter(invitees);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);

        // Empty view the adapter shows while the invitee list has no items, with a fixed height of
        // 180dp.
        EmptyLayout disabledEmptyView = new EmptyLayout(mContext);
        ViewGroup.LayoutParams params = new ViewPager.LayoutParams();
        params.height = DisplayUtil.dpToPx(180.0F);
        disabledEmptyView.setLayoutParams(params);
        disabledEmptyView.setEmptyText("您还未邀请好友，快去邀请吧！");
        adapter.setEmptyView(disabledEmptyView);
        // Only item_doings_btn clicks reach the listener below; rows whose getFriend() is 1 are
        // ignored, and other rows look up the member to start a friend request.
        adapter.addChildClickViewIds(R.id.item_doings_btn);
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            DoingsBean doingsBean = (DoingsBean) adapter1.getItem(position);
            if (doingsBean.getFriend() == 1) {
                return;
            }
            if (view.getId() == R.id.item_doings_btn) {
                // The row id is sent as a string memberId, and onMemberFound then opens
                // AddFriendActivity.
                lookupMember(String.valueOf(doingsBean.getId()));
            }
        });
        // progressBean is still null here, so this returns at once; the view is filled when
        // loadInviteData succeeds.
        refreshInviteView();
        loadInvitees();
        loadInviteData();
        adjustImageHeight();
        // A missing group_id extra yields 0, and that value is still passed to bindGroup.
        groupLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (result.getResultCode() == 102) { //选择群聊回调
                Intent data = result.getData();
                long groupId = data.getLongExtra("group_id", 0);
                bindGroup(groupId);
            }
        });
    }

    /**
     * 根据等比例调整图片高度
     */
    public final void adjustImageHeight() {

        // The bitmap is decoded only to read its pixel size.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.icon_activity);

        double bitmapW = bitmap.getWidth(); //图片宽度
        double bitmapH = bitmap.getHeight(); //图片高度

        double W = getScreenWidth();

        // Height scales with screen width over bitmap width, keeping the aspect ratio: a 750x1000
        // image on a 1080px-wide screen gets 1080 / 750 * 1000 = 1440px.
        double iamgeH = W / bitmapW * bitmapH;
        // Changes the ImageView's existing LayoutParams in place rather than setting new ones.
        imagerIv.getLayoutParams().height = (int) iamgeH;
    }

    /**
     * The parameter shadows the denglinId field, so the typed invite code is posted, not the
     * current user's id.
     */
    public final void setInviter(String denglinId) {
        showLoading("");
        RxHttp.postForm("member/setInviterByDenglinId")
                .add("denglinId", denglinId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onInviterBound, this::onInviterBindError);
    }

    /**
     * 分享到微信
     *
     * @param wechatMoments 微信分享场景
     */
    public final void shareToWeChat(int wechatMoments) {

        // The link carries memberId as inviter plus the denglinId field; MessageFormat turns a
        // null denglinId into the text "null".
        String target = MessageFormat.format("http://www.invite-share.example/invite.html?inviter={0}&denglinId={1}", new Long(memberId).toString(), this.denglinId);
        /**
         *初始化一个 WXWebpageObject 对象，填写url
         */
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = target;
        /**
         *用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
         */
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我在免费领10斤洗衣液，是真的！";
        msg.description = "注册后，您也可以参加哦！";
        Bitmap logo = BitmapFactory.decodeResource(getResources(), com.norlavan.common.R.mipmap.icon);
        msg.thumbData = WXUtil.bitmapToBytes(logo, true);
        /**
         * 构造一个Req
         */
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is "webpage" followed by the current time in milliseconds, so each
        // share gets a distinct id.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        //SendMessageToWX.Req.WXSceneTimeline是发送到朋友圈
        req.scene = wechatMoments;
        /**
         * 调用api接口，发送数据到微信
         */
        IWXAPI api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        if (api.isWXAppInstalled()) {
            api.sendReq(req);
        } else {
            ToastUtils.showShortToast("您还未安装微信客户端，请先安装！");
        }
    }

    /**
     * Created lazily on the first showChooseListWindow call and reused afterwards.
     */
    public ChooseListWindow chooseListWindow;

    /**
     * 显示创建群聊/选择群聊弹窗
     */
    public final void showChooseListWindow() {
        // The listener and both items are added only on creation, so repeated calls do not
        // duplicate entries.
        if (chooseListWindow == null) {
            chooseListWindow = new ChooseListWindow(this);
            chooseListWindow.setOnItemChooseListener(item -> {
                // Type 1 launches CreateGroupActivity and type 2 launches GroupListActivity, both
                // through groupLauncher with isSelect set to true.
                if (item.type == 1) {  //创建群聊
                    Intent intent = new Intent(mContext, CreateGroupActivity.class);
                    intent.putExtra("isSelect", true);
                    groupLauncher.launch(intent);
                } else {
                    if (groupLauncher != null) {
                        Intent intent = new Intent(mContext, GroupListActivity.class);
                        intent.putExtra("isSelect", true);
                        groupLauncher.launch(intent);
                    }
                }
            });
            chooseListWindow.addItem(new ChooseListBean(1, 1, "创建群聊", R.color.c_times_tx));
            chooseListWindow.addItem(new ChooseListBean(1, 2, "选择群聊", R.color.c_times_tx));
        }
        // Works as a toggle: calling it while the window is showing dismisses it.
        if (chooseListWindow.isShowing()) {
            chooseListWindow.dismiss();
        } else {
            // 81 is Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL (80 | 1), which places the window
            // at the bottom centre of the screen.
            chooseListWindow.showAtLocation(recyclerView, 81, 0, 0);
        }
    }

    /**
     * 请求申请好友
     */
    public final void applyFriends() {
        // Sends no parameters; on success the handler only shows a toast and does not reload
        // progress.
        showLoading("");
        RxHttp.postForm("member/inviter/apply-friends")
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onApplyFriendsSuccess, this::onApplyFriendsError);
    }

    public final String buildTransaction(final String type) {
        // A null type yields only the millisecond timestamp; otherwise the type is prefixed to it.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @OnClick({R.id.doings_add, R.id.doings_invite_more, R.id.doings_invite_btn, R.id.doings_receive_btn, R.id.doings_invite_inviter_btn})
    public void onClick(View view) {
        // Taps that mFastClickChecker reports as too fast for this view id are dropped before
        // dispatch.
        if (mFastClickChecker.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.doings_add:  //根据当前状态执行对应操作
                if (actionType == 1) {
                    applyFriends();
                } else if (actionType == 2) {
                    showChooseListWindow();
                } else if (actionType == 3) {
                    pullGroup();
                } else if (actionType == 4) {
                    // The reward step opens ReceiveAwardActivity; receiveReward is reached only
                    // through doings_receive_btn.
                    openActivity(ReceiveAwardActivity.class);
                }
                break;
            case R.id.doings_invite_more:  //查看更多邀请记录
                // The full list opens only when inviteeCount (from invite-data) is above zero.
                if (inviteeCount <= 0) return;
                openActivity(InviteListActivity.class);
                break;
            case R.id.doings_invite_btn:  //去邀请
                showShareWindow();
                break;
            case R.id.doings_receive_btn:  //领取奖励
                receiveReward();
                break;
            case R.id.doings_invite_inviter_btn:
                openActivity(DoingsDetailsActivity.class);
                break;
        }
    }

    /**
     * 拉群聊
     */
    public final void pullGroup() {
        // The loading dialog is left open on success; onPullGroupSuccess reloads invite data, and
        // that callback closes it.
        showLoading("");
        RxHttp.postForm("member/inviter/pull-group")
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onPullGroupSuccess, this::onPullGroupError);
    }

    /**
     * 绑定拉群的群聊
     */
    public final void bindGroup(long groudId) {
        // groupId may be 0 when the result had no group_id extra.
        showLoading("");
        RxHttp.postForm("member/activity/setGroup")
                .add("groupId", groudId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onSetGroupSuccess, this::onSetGroupError);
    }

    /**
     * 加载已邀请好友列表
     */
    public final void loadInvitees() {
        // Requests page pageNum with pageSize rows, for example page 1 of 10; no loading dialog is
        // opened for this load.
        RxHttp.postForm("member/listInvitee")
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asList(DoingsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onInviteesLoaded, this::onInviteesLoadError);
    }

    /**
     * 加载邀请进程数据
     */
    public final void loadInviteData() {
        // Opens no loading dialog itself, but its callbacks call dismissLoading, which closes the
        // dialog left open by pullGroup or bindGroup.
        RxHttp.get("member/invite-data")
                .asClass(ActivityProgressBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onInviteDataLoaded, this::onInviteDataLoadError);
    }

    /**
     * 请求领取奖励
     */
    public final void receiveReward() {
        showLoading("");
        // On success the handler only closes the loading dialog; progress is not reloaded.
        RxHttp.get("member/intive-reward")
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onRewardReceived, this::onRewardReceiveError);
    }

    /**
     * 根据会员ID获取用户信息
     *
     * @param memberId 会员ID
     */
    public final void lookupMember(String memberId) {
        // This memberId is the invitee row's id, not the memberId field.
        showLoading("");
        RxHttp.postForm("member/getByMemberId")
                .add("memberId", memberId)
                .asClass(UserInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onMemberFound, this::onMemberLookupError);
    }

    /**
     * 刷新邀请进程
     */
    public final void refreshInviteView() {
        // inviteeCount and activityCount are assigned only here, so they change only after data
        // has arrived.
        if (progressBean == null) return;
        // The "more" link shows only above 9 invites: 10 shows it, 9 hides it.
        moreTv.setVisibility(progressBean.getInviteCount() > 9 ? View.VISIBLE : View.GONE);
        inviteeCount = progressBean.getInviteCount();
        activityCount = progressBean.getActivityCount();
        // Any positive status sets actionType to 4; status 1 offers the reward, and other positive
        // values show the details label instead.
        if (progressBean.getStatus() > 0) {
            actionType = 4;
            addTv.setVisibility(View.VISIBLE);
            inviteNumTv.setText("您已完成所有活动内容，可以领取奖励了！");
            if (progressBean.getStatus() == 1) { //可领取
                addTv.setText("点击领取");
            } else {
                addTv.setText("查看详情");
            }
        } else if (progressBean.getStatus() > 1) {
            inviteNumTv.setText("请持续关注,后续还有活动!");
        } else {
            // Starting text for status 0 or below; each later check that passes overwrites it, so
            // a group-member count above -1 takes precedence over the friend count for both text
            // and actionType.
            inviteNumTv.setText(MessageFormat.format("已邀请人数：{0}/{1}人", progressBean.getInviteCount(), activityCount));
            addTv.setVisibility(View.GONE);
            // A count of -1 or less skips that step; 0 or more shows its progress and button.
            if (progressBean.getFriendCount() > -1) {
                inviteNumTv.setText(MessageFormat.format("已加好友人数：{0}/{1}人", progressBean.getFriendCount(), activityCount));
                addTv.setVisibility(View.VISIBLE);
                addTv.setText("一键添加好友");
                actionType = 1;
            }
            if (progressBean.getGroupMemberCount() > -1) {
                inviteNumTv.setText(MessageFormat.format("已加入群聊人数：{0}/{1}人", progressBean.getGroupMemberCount(), activityCount));
                addTv.setVisibility(View.VISIBLE);
                // With no bound group (groupId 0 or less) the button binds one first; with a group
                // it pulls invitees into it.
                if (progressBean.getGroupId() <= 0) {
                    addTv.setText("绑定群聊");
                    actionType = 2;
                } else {
                    addTv.setText("一键加入群聊");
                    actionType = 3;
                }
            }
        }
    }

    public final void showShareWindow() {
        // Created once and reused; action "1" shares to a chat, "2" to moments, and any other
        // value does nothing.
        if (shareWindow == null) {
            shareWindow = new ShareWindow(this);
            shareWindow.setOnShareListener(action -> {
                if ("1".equals(action.action)) {
                    shareToWeChat(SendMessageToWX.Req.WXSceneSession);
                } else if ("2".equals(action.action)) {
                    shareToWeChat(SendMessageToWX.Req.WXSceneTimeline);
                }
            });
        }
        // Gravity 81 again anchors the window at the bottom centre, using the title bar as the
        // parent view.
        shareWindow.showAtLocation(mTitleBar, 81, 0, 0);
    }

    private void onInviterBound(String response) throws Throwable {
        dismissLoading();
        ToastUtils.showShortToast("绑定成功");
        isInviter = false;
        mTitleBar.setRightText("已助力");
        //通过EventBus通知更新个人数据
        EventBus.getDefault().post(new UpdataPersonalDataEvent(10,""));
    }

    private void onInviterBindError(Throwable error) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(error);
    }

    private void onInviteDataLoaded(ActivityProgressBean inviteDatum) throws Throwable {
        dismissLoading();
        // The bean is stored before the refresh because refreshInviteView reads only progressBean.
        this.progressBean = inviteDatum;
        refreshInviteView();
    }

    private void onInviteDataLoadError(Throwable error) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(error);
    }

    private void onApplyFriendsSuccess(String response) throws Throwable {
        dismissLoading();
        ToastUtils.showShortToast("已经发送好友申请，等待对方审核！");
    }

    private void onApplyFriendsError(Throwable error) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(error);
    }

    /**
     * No dismissLoading here; the reload below closes the dialog when it succeeds or fails.
     */
    private void onPullGroupSuccess(String response) throws Throwable {
        ToastUtils.showShortToast("添加成功");
        loadInviteData();
    }

    private void onPullGroupError(Throwable error) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(error);
    }

    /**
     * As with pulling a group, the dialog stays open until the reload's callback closes it.
     */
    private void onSetGroupSuccess(String response) throws Throwable {
        ToastUtils.showShortToast("设置成功");
        loadInviteData();
    }

    private void onSetGroupError(Throwable error) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(error);
    }

    private void onInviteesLoaded(List<DoingsBean> invitees) throws Throwable {
        dismissLoading();
        // Page 1 replaces the adapter data; later pages append to it.
        if (pageNum == 1) {
            adapter.setList(invitees);
        } else {
            adapter.addData(invitees);
        }
        // Only a full page calls loadMoreComplete; a shorter page, for example 7 of 10, skips the
        // call.
        if (invitees.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        }
    }

    private void onInviteesLoadError(Throwable error) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(error);
    }

    private void onRewardReceived(String response) throws Throwable {
        dismissLoading();
    }

    private void onRewardReceiveError(Throwable error) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(error);
    }

    private void onMemberFound(UserInfoBean userInfo) throws Throwable {
        dismissLoading();
        // A null user opens nothing; otherwise the profile fields are copied into a
        // SearchFriendBean and passed to AddFriendActivity with source 10.
        if (userInfo != null) {
            SearchFriendBean searchFriendBean = new SearchFriendBean();
            searchFriendBean.setId(userInfo.getMemberId());
            searchFriendBean.setNickname(userInfo.getNickname());
            searchFriendBean.setPhone(userInfo.getPhone());
            searchFriendBean.setCity(userInfo.getCity());
            searchFriendBean.setIcon(userInfo.getIcon());
            Bundle bundle = new Bundle();
            bundle.putSerializable("bean", searchFriendBean);
            bundle.putInt("source", 10);
            openActivityWithBundle(AddFriendActivity.class, bundle);
        }
    }

    private void onMemberLookupError(Throwable error) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(error);
    }
}

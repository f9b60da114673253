/*
 * Shows one organization's profile header and three content pages (articles, videos, notices) for
 * the id passed in the intent, and lets the user follow, send a message, certify, share a QR code
 * or publish. handleIntent reads org_id, group_id and is_lord, rebuilds the page list, then starts
 * the group-owner and organization-info requests. onInfoLoaded stores the OrganizationInfoBean,
 * and updateViews derives isCreator and isVerified from it; those two flags then gate every click
 * handler. When isLord is true and groupId is non-empty, follow, unfollow and the info query
 * switch to their group variants. Every follow change posts an OrganizationEvent and reloads the
 * info, while GroupInfoUpdataEvent patches the note, name or icon in place.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.OrganizationInfoBean;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.GroupInfoUpdataEvent;
import com.norlavan.denglin.event.OrganizationEvent;
import com.norlavan.denglin.ui.adapter.MainAdapter;
import com.norlavan.denglin.ui.fragment.ArticleFragment;
import com.norlavan.denglin.ui.fragment.MeVideoFragment;
import com.norlavan.denglin.ui.fragment.NoticeFragment;
import com.norlavan.im.db.DBConversationUtils;
import com.norlavan.im.event.NoticeMessageEvent;
import com.norlavan.im.service.IMClientManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.RxHttpNoBodyParam;

/**
 * 组织动态 文件
 */
public class OrganizationDynamicsActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.organization_dynamics_add)
    public FloatingActionButton addBtn;

    @BindView(R.id.head_organization_name)
    public TextView nameTv;

    @BindView(R.id.head_organization_content)
    public TextView contentTv;

    @BindView(R.id.head_organization_send)
    public TextView sendBtn;

    @BindView(R.id.head_organization_focus_on)
    public TextView focusOnBtn;

    @BindView(R.id.head_organization_atricle_num)
    public TextView atricleTv;

    @BindView(R.id.head_organization_user_num)
    public TextView userTv;

    @BindView(R.id.head_organization_icon)
    public ImageView iconIv;

    @BindView(R.id.head_organization_tablayout)
    public TabLayout mTabLayout;

    @BindView(R.id.organization_dynamics_viewpage)
    public ViewPager2 mViewPage;

    @BindView(R.id.head_organization_status)
    public TextView statusTv;

    @BindView(R.id.head_organization_verified)
    public TextView verifiedTv;

    public MainAdapter pagerAdapter;

    public String orgId;

    public String groupId;

    /**
     * Backing list shared with pagerAdapter; handleIntent clears and refills it in place, so the
     * adapter only sees new pages after notifyDataSetChanged.
     */
    public List<Fragment> fragments = new ArrayList<>();

    public ChooseListWindow publishWindow;

    public OrganizationInfoBean organizationInfo;

    /**
     * Index of the visible page, written by both the tab listener and the ViewPager2 callback so
     * the two stay aligned.
     */
    public int selectedTab = 0;

    /**
     * Set in updateViews when the current user created the organization; it decides the add
     * button, the certification link and which title-bar action is visible.
     */
    public boolean isCreator = false;

    /**
     * True only when getAuthenticated() is 1. It stays false until the first info response, so
     * before then every gated action shows the toast instead.
     */
    public boolean isVerified;

    /**
     * Starts from the is_lord extra and is overwritten by onMasterLoaded; together with a
     * non-empty groupId it selects the group follow endpoints and adds groupId to the info query.
     */
    public boolean isLord;


    @Override
    public int getLayoutId() {
        return R.layout.activity_organization_dynamics;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        //设置顶部标题栏
        mTitleBar.bindActivity(this);
        // The right text opens the edit screen and the right icon opens the details screen;
        // updateViews decides which of the two is visible.
        mTitleBar.setRightText("修改");
        mTitleBar.setRightIconClickListener(this::openOrganizationDetails);
        mTitleBar.setRightTextClickListener(this::openEditOrganization);

        //设置页面fragment
        pagerAdapter = new MainAdapter(this, fragments);
        mViewPage.setAdapter(pagerAdapter);
        //tabLayout 切换
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //切换tab
                selectedTab = tab.getPosition();
                mViewPage.setCurrentItem(selectedTab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //viewpage 滑动
        mViewPage.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                selectedTab = position;
                mTabLayout.getTabAt(position).select();
            }
        });
        //初始化数据
        handleIntent(getIntent());
        //事件总线注册
        EventBus.getDefault().register(this);
    }

    /**
     * 解析数据
     */
    public final void handleIntent(Intent intent) {
        // Also called from onNewIntent, so pages and ids are replaced when the activity receives a
        // new organization.
        orgId = intent.getStringExtra("org_id");
        groupId = intent.getStringExtra("group_id");
        isLord = intent.getBooleanExtra("is_lord", false);
        //重置fragmen
        fragments.clear();
        //添加页面数据
        fragments.add(ArticleFragment.newInstance(orgId));
        // MeVideoFragment takes the id as a Long, so orgId must hold a numeric string here.
        fragments.add(MeVideoFragment.newInstance(Long.valueOf(orgId)));
        fragments.add(NoticeFragment.newInstance(0, orgId));
        pagerAdapter.notifyDataSetChanged();
        //查询组群群主
        fetchGroupMaster();
        //查询组织的信息
        fetchOrganizationInfo();

    }

    /**
     * Personal follow with entityId = orgId and type 11. The success handler posts
     * OrganizationEvent and reloads the info, which flips the button text.
     */
    public final void followOrganization() {
        RxHttp.postForm("shared/follow")
                .add("entityId", orgId)
                .add("type", 11)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onFollowSuccess, this::onFollowError);
    }

    /**
     * Group follow, used when the current user owns the group and a group id exists. The loading
     * dialog shown here is dismissed by either callback.
     */
    public final void followGroupOrganization() {
        showLoadingDialog("");
        RxHttp.postForm("shared/group-follow")
                .add("groupId", groupId)
                .add("entityId", orgId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onGroupFollowSuccess, this::onGroupFollowError);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshGroupInfo(GroupInfoUpdataEvent event) {

        if ("org_updata".equals(event.key)) {
            fetchOrganizationInfo();
        }

        if (!orgId.equals(event.key)) {
            return;
        }
        if (event.type == 6) {
            contentTv.setText(event.content);
            organizationInfo.setNote(event.content);
        } else if (event.type == 7) {
            nameTv.setText(event.content);
            organizationInfo.setName(event.content);
        } else if (event.type == 8) {
            organizationInfo.setIcon(event.content);
            Glide.with(this)
                    .load(organizationInfo.getIcon())
                    .apply(GlideUtils.getGroupInfoOptions(3))
                    .into(iconIv);
        }
    }

    @OnClick({R.id.head_organization_focus_on,
            R.id.head_organization_send,
            R.id.head_organization_qrcode,
            R.id.head_organization_verified,
            R.id.organization_dynamics_add})
    public void onClick(View view) {
        // Returns early when ClickDebouncer.isFastClick reports true for this view id.
        if (ClickDebouncer.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.head_organization_focus_on: {//关注
                if (organizationInfo == null) {
                    return;
                }
                //是否已认证
                if (!isVerified) {
                    ToastUtils.showShortToast("认证未通过,请先认证");
                    return;
                }
                // A getFollowed() of 0 matches the "关注" text set in updateViews. The group path is
                // chosen with the same isLord and groupId test that fetchOrganizationInfo uses.
                if (organizationInfo.getFollowed() == 0) {
                    if (isLord && !TextUtils.isEmpty(groupId)) {
                        followGroupOrganization();
                    } else {
                        followOrganization();
                    }
                } else {
                    if (isLord && !TextUtils.isEmpty(groupId)) {
                        unfollowGroupOrganization();
                    } else {
                        unfollowOrganization();
                    }
                }
            }
            break;
            case R.id.head_organization_send://发消息
                if (isVerified) {
                    openConversation();
                } else {
                    ToastUtils.showShortToast("认证未通过,请先认证");
                }
                break;
            case R.id.head_organization_verified://认证
            {
                if (organizationInfo == null) {
                    return;
                }
                // The certification screen receives orgId under the key group_id.
                Bundle bundle = new Bundle();
                bundle.putString("group_id", orgId);
                bundle.putString("name", organizationInfo.getName());
                openActivityWithBundle(EnterpriseCertificationActivity.class, bundle);
            }
            break;
            case R.id.head_organization_qrcode: { //二维码
                if (organizationInfo == null) {
                    return;
                }
                if (!isVerified) {
                    ToastUtils.showShortToast("认证未通过,请先认证");
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("name", organizationInfo.getName());
                bundle.putString("icon", organizationInfo.getIcon());
                bundle.putString("action", "organization");
                // The QR code carries the bean's numeric id rather than the orgId string.
                bundle.putLong("qrcode_id", organizationInfo.getId());
                openActivityWithBundle(QRCodeActivity.class, bundle);
            }
            break;
            case R.id.organization_dynamics_add://添加动态
                if (isVerified) {
                    showPublishMenu();
                } else {
                    ToastUtils.showShortToast("认证未通过,请先认证");
                }
                break;
        }
    }

    /**
     * Reloads the header at start, after every follow change and on org_updata events. orgId goes
     * into the path; groupId is added as a parameter only in the group-owner case. The dialog is
     * dismissed in onInfoLoaded or onInfoError.
     */
    public final void fetchOrganizationInfo() {
        showLoadingDialog("");
        //获取组织的信息
        Map<String, Object> params = new HashMap<>();
        if (isLord && !TextUtils.isEmpty(groupId)) {
            params.put("groupId", groupId);
        }
        ((RxHttpNoBodyParam) RxHttp.get("shared/entity/info/" + orgId)
                .setTag(className))
                .addAll(params)
                .asClass(OrganizationInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onInfoLoaded, this::onInfoError);
    }

    /**
     * Skipped when there is no group id, which leaves isLord as the intent set it. Both a result
     * and an error callback are passed here.
     */
    public final void fetchGroupMaster() {
        if (TextUtils.isEmpty(groupId)) {
            return;
        }
        RxHttp.get("group/master")
                .setTag(className)
                .add("groupId", groupId)
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onMasterLoaded, HttpExceptionUtils::handleException);
    }

    /**
     * Turns isLord true only when the returned uid is the current user. It redraws nothing; it
     * only affects later follow and info requests.
     */
    private void onMasterLoaded(Long uid) throws Throwable {
        isLord = IMClientManager.getInstance().isCurrentUser(uid);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Rebuilds pages and reloads data for the new intent on the existing instance.
        handleIntent(intent);
    }

    /**
     * Rebuilds all header state from organizationInfo and returns early when nothing has loaded
     * yet. It must run before the click handlers can pass their isVerified checks.
     */
    public final void updateViews() {
        if (organizationInfo == null) {
            return;
        }
        //是否是创建人
        isCreator = IMClientManager.getInstance().isCurrentUser(organizationInfo.getCreateBy());
        //是否已认证
        isVerified = organizationInfo.getAuthenticated() == 1;
        Glide.with(this)
                .load(organizationInfo.getIcon())
                .apply(GlideUtils.getGroupInfoOptions(3))
                .into(iconIv);
        nameTv.setText(organizationInfo.getName());
        contentTv.setText(organizationInfo.getNote());
        userTv.setText(String.valueOf(organizationInfo.getFansCount()));
        //底部添加按钮
        addBtn.setVisibility(isCreator ? View.VISIBLE : View.GONE);
        //组织创建者
        if (isCreator) {
            verifiedTv.setVisibility(isVerified ? View.GONE : View.VISIBLE);
            mTitleBar.setRightIconVisible(isVerified);
            mTitleBar.setRightTextVisible(!isVerified);
        } else {
            verifiedTv.setVisibility(View.GONE);
            mTitleBar.setRightIconVisible(!TextUtils.isEmpty(organizationInfo.getConversationId()));
            mTitleBar.setRightTextVisible(false);
        }
        // The send button depends only on the conversation id, and the follow button only on
        // verification.
        sendBtn.setVisibility(TextUtils.isEmpty(organizationInfo.getConversationId()) ? View.GONE : View.VISIBLE);
        focusOnBtn.setVisibility(isVerified ? View.VISIBLE : View.GONE);
        focusOnBtn.setText(organizationInfo.getFollowed() == 0 ? "关注" : "取消关注");
        statusTv.setText(isVerified? "已认证" : "未认证");
        // The text colour and the leading drawable follow isVerified, matching the status text
        // above.
        statusTv.setTextColor(getColor(isVerified? R.color.c_89c997 : R.color.c_times_tx));
        Drawable drawable = getDrawable(isVerified? R.drawable.ic_icon_org_verified : R.drawable.ic_icon_org_not_certified);
        statusTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Builds the menu once on first use and reuses it afterwards; a tap while it is showing closes
     * it.
     */
    public final void showPublishMenu() {
        if (publishWindow == null) {
            publishWindow = new ChooseListWindow(this);
            publishWindow.setOnChooseListener(this::onPublishTypeChosen);
            publishWindow.addItem(new ChooseListBean(1, 1, "发布通知", R.color.c_main_tx));
            publishWindow.addItem(new ChooseListBean(1, 2, "发布文章", R.color.c_main_tx));
            publishWindow.addItem(new ChooseListBean(1, 3, "短视频", R.color.c_main_tx));
        }
        if (publishWindow.isShowing()) {
            publishWindow.dismiss();
        } else {
            publishWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    /**
     * Forwards the chosen type and orgId: type 1 opens the notice screen, 2 the rich-text screen
     * and 3 the video screen. Any other type opens nothing.
     */
    private void onPublishTypeChosen(ChooseListBean chooseListBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", chooseListBean.type);
        bundle.putString("org_id", orgId);
        if (chooseListBean.type == 1) {
            openActivityWithBundle(ReleaseNoticeActivity.class, bundle);
        } else if (chooseListBean.type == 2) {
            openActivityWithBundle(RichTextActivity.class, bundle);
        } else if (chooseListBean.type == 3) {
            openActivityWithBundle(ReleaseVideoActivity.class, bundle);
        }
    }

    /**
     * Passes the whole bean as a Serializable so the edit screen starts from the current values.
     */
    private void openEditOrganization(View view) {
        if (organizationInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", organizationInfo);
        openActivityWithBundle(CreateOrganizationActivity.class, bundle);
    }

    /**
     * The details screen gets the conversation id, which may be empty, together with orgId.
     */
    private void openOrganizationDetails(View view) {
        if (organizationInfo == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString("con_id", organizationInfo.getConversationId());
        bundle.putString("orgId", orgId);
        openActivityWithBundle(OrganizationDetailsActivity.class, bundle);
    }

    /**
     * Personal unfollow; its success path goes through refreshAndNotify rather than a plain
     * reload.
     */
    public final void unfollowOrganization() {
        showLoadingDialog("");
        RxHttp.postForm("shared/unfollow")
                .add("entityId", orgId)
                .add("type", 11)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onUnfollowSuccess, this::onUnfollowError);
    }

    public final void unfollowGroupOrganization() {
        showLoadingDialog("");
        RxHttp.postForm("shared/group-unfollow")
                .add("groupId", groupId)
                .add("entityId", orgId)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onGroupUnfollowSuccess, this::onGroupUnfollowError);
    }

    /**
     * Creates a local conversation record with type 2 if none exists, opens it, then finishes this
     * activity so it leaves the back stack.
     */
    public final void openConversation() {
        if (organizationInfo == null || TextUtils.isEmpty(organizationInfo.getConversationId())) {
            return;
        }
        if (!DBConversationUtils.getInstance().containsConversation(organizationInfo.getConversationId())) {
            DBConversationUtils.getInstance()
                    .addConversationWithType(organizationInfo.getConversationId(), 2);
        }
        Bundle bundle = new Bundle();
        bundle.putString("con_id", organizationInfo.getConversationId());
        openActivityWithBundle(ConversationActivity.class, bundle);
        finish();
    }

    /**
     * The conversation id is read before the reload starts. NoticeMessageEvent(1, id) is posted
     * only when the info was loaded and a conversation exists.
     */
    public final void refreshAndNotify() {
        if (organizationInfo == null) {
            return;
        }
        String conversationId = organizationInfo.getConversationId();
        //查询组织信息
        fetchOrganizationInfo();
        if (TextUtils.isEmpty(conversationId)) {
            return;
        }
        EventBus.getDefault()
                .post(new NoticeMessageEvent(1, conversationId));
    }

    /**
     * Replaces the whole bean and redraws, so the follow state and counts always come from the
     * latest response.
     */
    private void onInfoLoaded(OrganizationInfoBean bean) throws Throwable {
        dismissLoadingDialog();
        organizationInfo = bean;
        updateViews();
    }

    /**
     * All error handlers follow this shape: dismiss the dialog, then pass the throwable to
     * HttpExceptionUtils.
     */
    private void onInfoError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Personal and group follow succeed the same way: notify listeners, then reload.
     */
    private void onFollowSuccess(String response) throws Throwable {
        dismissLoadingDialog();
        EventBus.getDefault()
                .post(new OrganizationEvent(1));
        //查询组织的信息
        fetchOrganizationInfo();
    }

    private void onFollowError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Unlike follow, unfollow also notifies the conversation through refreshAndNotify.
     */
    private void onUnfollowSuccess(String response) throws Throwable {
        dismissLoadingDialog();
        EventBus.getDefault()
                .post(new OrganizationEvent(1));
        refreshAndNotify();
    }

    private void onUnfollowError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }


    private void onGroupFollowSuccess(String response) throws Throwable {
        dismissLoadingDialog();
        EventBus.getDefault()
                .post(new OrganizationEvent(1));
        //查询组织的信息
        fetchOrganizationInfo();
    }

    private void onGroupFollowError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    private void onGroupUnfollowSuccess(String response) throws Throwable {
        dismissLoadingDialog();
        EventBus.getDefault()
                .post(new OrganizationEvent(1));
        refreshAndNotify();
    }

    private void onGroupUnfollowError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the register call at the end of initViewData.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Shows the notice list for either a group conversation or an organization, and shows the
 * add-notice button only to its owner. initView reads the ids and the action from the intent and
 * attaches a NoticeFragment. It then starts two independent lookups: the group master when a
 * conversation id is present, and the organization creator when an org id is present. Each result
 * is compared with the signed-in user; if both run, whichever answers last decides isManager and
 * the button's visibility. Tapping the button opens ReleaseNoticeActivity with the same id the
 * fragment received.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.OrganizationInfoBean;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.fragment.NoticeFragment;
import com.norlavan.im.service.IMClientManager;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.rxjava.rxlife.RxLife;

import rxhttp.RxHttp;

public class ConversationNoticeActivity extends BaseActivity {
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.notice_showView)
    public FrameLayout mFrameLayout;
    @BindView(R.id.notice_add)
    public FloatingActionButton mAddLayout;

    public String orgId;
    public String conId;
    /**
     * Defaults to 1 when the intent has no action extra; 0 marks a new notice as an organization
     * notice.
     */
    public int action = 1;
    public boolean isManager;

    @Override
    public int getLayoutId() {
        return R.layout.activity_conversation_notice;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        conId = getIntent().getStringExtra("con_id");
        orgId = getIntent().getStringExtra("org_id");
        action = getIntent().getIntExtra("action", 1);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = manager.beginTransaction();
        // The fragment gets the conversation id when it is set and otherwise the org id; for
        // example, con_id null and org_id "7" passes "7".
        fragmentTransaction.replace(R.id.notice_showView, NoticeFragment.newInstance(action, TextUtils.isEmpty(conId) ? orgId : conId)).commit();
        // Runs the commit at once, so the fragment is attached before the network requests below
        // start.
        manager.executePendingTransactions();

        requestGroupMaster();
        requestOrgInfo();
    }

    public final void requestGroupMaster() {
        if (TextUtils.isEmpty(conId)) {
            return;
        }
        // RxLife.toMain delivers the Long on the main thread and ties the subscription to this
        // activity, so onMasterLoaded can safely touch views.
        RxHttp.get("group/master")
                .setTag(headers)
                .add("groupId", conId)
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onMasterLoaded, HttpExceptionUtils::handleException);
    }

    private void onMasterLoaded(Long id) throws Throwable {
        isManager = IMClientManager.getInstance().isCurrentUser(id);
        mAddLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
    }

    public final void requestOrgInfo() {
        if (TextUtils.isEmpty(orgId)) {
            return;
        }
        RxHttp.get("shared/entity/info/" + orgId)
                .setTag(headers)
                .asClass(OrganizationInfoBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onOrgInfoLoaded, this::onOrgInfoError);
    }

    private void onOrgInfoLoaded(OrganizationInfoBean data) throws Throwable {
        hideLoading();
        if (data != null) {
            isManager = IMClientManager.getInstance().isCurrentUser(data.getCreateBy());
            mAddLayout.setVisibility(isManager ? View.VISIBLE : View.GONE);
        }
    }

    private void onOrgInfoError(Throwable throwable) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    @OnClick({R.id.notice_add})
    public void onClick(View v) {
        // Drops a repeat tap on the same view when the shared click filter judges it too fast.
        if (clickFilter.isFastClick(v.getId())) return;

        if (v.getId() == R.id.notice_add) {
            //新建通知
            Bundle bundle = new Bundle();
            bundle.putString("org_id", TextUtils.isEmpty(conId) ? orgId : conId);
            bundle.putBoolean("is_org", action == 0);//如果为0则为公司通知
            startActivity(ReleaseNoticeActivity.class, bundle);
        }
    }
}

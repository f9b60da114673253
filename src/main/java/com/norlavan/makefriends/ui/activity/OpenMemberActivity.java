/*
 * Shows the user's membership status and lets them pick a base or super plan, then hands the
 * choice off to an order screen. initView requests the user's dating profile. When the profile
 * arrives, refreshMemberInfo fills the header, stores the level in UserDataUtils and rebuilds the
 * plan lists, choosing the default selectedTab and selectedBean from that level. Taps on either
 * list move the single selection between the two lists through selectTab, and the open button
 * sends the chosen plan in an implicit intent. A DatingOpenMemberEvent repeats the whole load, so
 * the screen is redrawn from fresh data.
 */
package com.norlavan.makefriends.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.event.DatingOpenMemberEvent;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.bean.DatingMeBean;
import com.norlavan.makefriends.bean.OpenMemberBean;
import com.norlavan.makefriends.ui.adapter.OpenMemberAdapter;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * 会员开通界面：收到 {@link com.norlavan.common.event.DatingOpenMemberEvent} 时重新加载会员信息
 */
public class OpenMemberActivity extends BaseActivity {

    @BindView(R2.id.recharge_member_avatar)
    public ImageView avatarIv;

    @BindView(R2.id.recharge_member_name)
    public TextView nameTv;

    @BindView(R2.id.recharge_member_des)
    public TextView desTv;

    @BindView(R2.id.recharge_member_remark)
    public TextView remarkTv;

    @BindView(R2.id.open_member_base_list)
    public RecyclerView baseList;

    @BindView(R2.id.open_member_super_list)
    public RecyclerView superList;

    @BindView(R2.id.open_member_base_lay)
    public CardView baseLay;

    @BindView(R2.id.open_member_super_lay)
    public CardView superLay;

    /**
     * The activity owns these backing lists and shares them with their adapters by reference. They
     * are changed in place and followed by notifyDataSetChanged, and this class never reassigns
     * them.
     */
    public List<OpenMemberBean> baseBeans = new ArrayList<>();
    public OpenMemberAdapter baseAdapter;

    public List<OpenMemberBean> superBeans = new ArrayList<>();
    public OpenMemberAdapter superAdapter;

    /**
     * 0 means the base plan is active and 1 the super plan. This value decides the action extra, 6
     * or 7, sent by the open button.
     */
    public int selectedTab = 0;

    /**
     * Plan sent at checkout. It stays null until the profile loads or the user taps a plan, and
     * while it is null the open button does nothing.
     */
    public OpenMemberBean selectedBean;

    public DatingMeBean info;

    @Override
    public int getLayoutId() {
        return R.layout.activity_open_member;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        setStatusBarColor(com.norlavan.common.R.color.c_f3fff5);

        // This runs before the adapters exist. That works because the response is delivered on the
        // main thread after initView returns, and refreshMemberInfo needs baseAdapter and
        // superAdapter to be set.
        loadDatingInfo();

        initBaseList();

        initSuperList();

        // Paired with unregister in onDestroy, so events reach this screen only while it exists.
        EventBus.getDefault().register(this);
    }

    public final void initBaseList() {
        baseAdapter = new OpenMemberAdapter(baseBeans);
        baseList.setLayoutManager(new LinearLayoutManager(context));
        baseList.setAdapter(baseAdapter);
        // Tapping a base plan first switches selectedTab to 0, which clears any super selection.
        // It then marks only the tapped item and makes it selectedBean.
        baseAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (fastClickChecker.isFastClick(position)) return;
            if (selectedTab == 1) {
                selectTab(0);
            }
            for (OpenMemberBean bean : baseBeans) {
                bean.setSelect(false);
            }
            baseBeans.get(position).setSelect(true);
            selectedBean = baseBeans.get(position);
            baseAdapter.notifyDataSetChanged();
        });
    }

    public final void loadDatingInfo() {
        // RxLife.toMain delivers the result on the main thread and ties the subscription to this
        // activity's lifecycle. Errors go to HttpExceptionUtils instead of updating the screen.
        RxHttp.get("dating/info/base")
                .setTag(tag)
                .asClass(DatingMeBean.class)
                .to(RxLife.toMain(this))
                .subscribe(info -> onInfoLoaded(info), throwable -> onInfoError(throwable));
    }

    private void onInfoLoaded(DatingMeBean result) throws Throwable {
        cancelProgressDialog();
        info = result;
        refreshMemberInfo();
    }

    private void onInfoError(Throwable throwable) throws Throwable {
        cancelProgressDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    /**
     * Does nothing until a profile has loaded. Level 1 hides the base card and preselects the
     * first super plan. Level 2 does the same and shows the expiry date. Any other level,
     * including 0, shows the base card, puts a single preselected base item in the list and leaves
     * selectedTab unchanged.
     */
    public final void refreshMemberInfo() {
        if (info == null) return;

        nameTv.setText(info.getNickname());

        Glide.with(this).load(info.getIcon()).apply(GlideUtils.getDatingAvatarOptions(5)).into(avatarIv);

        UserDataUtils.getInstance().setUserType(info.getLevel()); // 更新用户类型

        String tvDesTx = "";
        String remark = "";

        if (info.getLevel() == 1) { // 基础会员
            desTv.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_89c997));
            updateSuperList(true);
            tvDesTx = "基础会员";
            remark = "您已是基础会员用户，只享受基础会员特权;\n更多特权请开通超级会员.";
        } else if (info.getLevel() == 2) { // 超级会员
            desTv.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_mark_n));
            remark = "会员到期时间：" + info.getLevelExpireDate();
            updateSuperList(true);
            tvDesTx = "超级会员";
        } else { // 非会员
            desTv.setTextColor(getResources().getColor(com.norlavan.common.R.color.c_times_tx));
            addNormalMemberItem();
            updateSuperList(false);
            tvDesTx = "您还未开通会员";
            remark = "您还不是会员，请开通享受更多特权！";
        }

        desTv.setText(tvDesTx);
        remarkTv.setText(remark);
    }

    /**
     * Resets the base list to exactly one preselected item, so a repeated refresh adds no
     * duplicates. selectedBean points at that item, which the open button reads.
     */
    public final void addNormalMemberItem() {
        OpenMemberBean normal = new OpenMemberBean(0, 9.9, 9.9, 1, "", true);
        baseBeans.clear();
        baseBeans.add(normal);
        baseAdapter.notifyDataSetChanged();
        selectedBean = baseBeans.get(0);
    }

    /**
     * Clears the super list and rebuilds it with three fixed entries on every call, so repeated
     * loads keep it at three. Only the first entry takes isMember as an extra argument. For
     * members, the tab and the selection default to that first entry.
     */
    public final void updateSuperList(boolean isMember) {
        if (isMember) {
            baseLay.setVisibility(View.GONE);
        } else {
            baseLay.setVisibility(View.VISIBLE);
        }

        superBeans.clear();

        superBeans.add(new OpenMemberBean(1, 292.0, 0.8, 365, "天", isMember));

        superBeans.add(new OpenMemberBean(1, 81.0, 0.9, 90, "天"));

        superBeans.add(new OpenMemberBean(1, 30.0, 1.0, 30, "天"));

        superAdapter.notifyDataSetChanged();

        if (isMember) {
            selectedTab = 1;
            selectedBean = superBeans.get(0);
        }
    }

    public final void initSuperList() {
        superAdapter = new OpenMemberAdapter(superBeans);
        superList.setLayoutManager(new GridLayoutManager(context, 3));
        // Three columns match the three super entries, and the 10 dp spacing is converted to
        // pixels before it is applied.
        superList.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(10.0F), true));
        superList.setAdapter(superAdapter);
        superAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (fastClickChecker.isFastClick(position)) return;
            if (selectedTab == 0) {
                selectTab(1);
            }
            for (OpenMemberBean bean : superBeans) {
                bean.setSelect(false);
            }
            superBeans.get(position).setSelect(true);
            selectedBean = superBeans.get(position);
            superAdapter.notifyDataSetChanged();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void datingOpenMemberEvent(DatingOpenMemberEvent event) {
        loadDatingInfo();
    }

    @OnClick({R2.id.recharge_member_back, R2.id.open_member_base_privilege,
            R2.id.open_member_super_privilege, R2.id.open_member_btn})
    public void onClick(View view) {
        // Clicks are throttled per view id, and the id then picks the branch.
        if (fastClickChecker.isFastClick(view.getId())) return;
        if (view.getId() == R.id.recharge_member_back) {
            finish();
        } else if (view.getId() == R.id.open_member_base_privilege) {
            showPrivilegeDialog(0);
        } else if (view.getId() == R.id.open_member_super_privilege) {
            showPrivilegeDialog(1);
        } else if (view.getId() == R.id.open_member_btn) {
            // Nothing is sent until a plan has been chosen or preselected.
            if (selectedBean == null) return;
            // Implicit intent: some activity must be registered for this action, or startActivity
            // throws ActivityNotFoundException. category is fixed at 4, and price and quantity
            // come from the selected plan's average price and duration.
            Intent submitOrder = new Intent("com.norlavan.denglin.SUBMIT_ORDER");
            submitOrder.putExtra("category", 4);
            submitOrder.putExtra("action", selectedTab == 0 ? 6 : 7); // 开通基础/超级会员
            submitOrder.putExtra("price", selectedBean.getAveragePrice());
            submitOrder.putExtra("quantity", selectedBean.getDuration());
            startActivity(submitOrder);
        }
    }

    /**
     * Clears the other list's selection when the tab changes. Switching to super clears only base
     * item 0, which covers that whole list because addNormalMemberItem keeps it at one item. The
     * early returns skip the refresh when the list to clear is empty.
     */
    public final void selectTab(int tabIndex) {
        selectedTab = tabIndex;
        if (tabIndex == 0) { // 基础会员
            if (superBeans.size() <= 0) return;
            // 清除super套餐选中状态
            for (OpenMemberBean bean : superBeans) {
                bean.setSelect(false);
            }
            superAdapter.notifyDataSetChanged();
        } else if (tabIndex == 1) { // 超级会员
            if (baseBeans.size() <= 0) return;
            // 清除base套餐选中状态
            baseBeans.get(0).setSelect(false);
            baseAdapter.notifyDataSetChanged();
        }

    }

    /**
     * Shows an information-only dialog. The cancel button is hidden, leaving only the close
     * button.
     */
    public final void showPrivilegeDialog(int tab) {
        PromptBoxDialog confirmDialog = new PromptBoxDialog(context);
        confirmDialog.setTitle(tab == 0 ? "基础会员特权" : "超级会员特权");
        if (tab == 0) {
            confirmDialog.setContent("查看异性基础资料\n可以查看异性部分照片\n每天免费发送五条留言");
        } else {
            confirmDialog.setContent("精确搜索异性\n可打招呼或留言\n可加异性为好友\n可上传更多照片到相册\n可查看异性资料\n可查看异性所有相册\n留言可以无数次发送");
        }
        confirmDialog.setButtonColor(com.norlavan.common.R.color.c_89c997);
        confirmDialog.setButtonText("关闭");
        confirmDialog.setCancelVisibility(View.GONE);
        confirmDialog.show();
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops datingOpenMemberEvent from starting a load for a destroyed
        // screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}

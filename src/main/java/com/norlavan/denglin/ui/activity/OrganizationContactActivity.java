/*
 * Shows an organization's member list with paging and pull-to-refresh, and lets a manager add
 * members or remove several at once. Members load from shared/entity/member/list by pageNum and
 * pageSize; page 1 replaces the adapter data and later pages append to it. The title-bar menu
 * either opens OrganizationAddContactActivity or switches into select mode. In select mode, row
 * taps toggle isSelect on beans in contacts, and the delete button sends the chosen member ids to
 * shared/entity/member/kick. Both the add screen and the details screen are launched through
 * detailsLauncher, and a 101 result from either reloads page 1.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.ChooseListBean;
import com.norlavan.common.bean.OrganizationContactBean;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.ChooseListWindow;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.OrganizationContactAdapter;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

public class OrganizationContactActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.organization_contact_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.organization_contact_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R.id.organization_contact_delete_lay)
    public LinearLayout deleteLay;
    @BindView(R.id.organization_contact_num)
    public TextView numTv;
    @BindView(R.id.organization_contact_delete)
    public TextView deleteTv;
    /**
     * Created on the first menu open and reused after that.
     */
    public ChooseListWindow popupWindow;
    public OrganizationContactAdapter adapter;
    public String orgId;
    /**
     * Holds the count of selected beans. updateSelectionState recomputes it from contacts,
     * resetSelection sets it to zero, and the delete button checks it before sending anything.
     */
    public int selectedCount = 0;
    /**
     * Passed to the adapter at construction. Selection toggling, counting and id collection all
     * iterate this list.
     */
    public List<OrganizationContactBean> contacts = new ArrayList<>();
    public boolean selectMode = false;
    public boolean isManager = false;

    /**
     * Page index starting at 1. Load-more increments it; refresh, a 101 result and a successful
     * kick set it back to 1.
     */
    public int pageNum = 1;
    public int pageSize = 10;
    public ActivityResultLauncher<Intent> detailsLauncher;
    public List<Long> selectedIds = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_organization_contact;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        // Non-managers get no right icon, so they can never reach the add or delete menu.
        isManager = getIntent().getBooleanExtra("is_manager", false);
        orgId = getIntent().getStringExtra("org_id");
        mTitleBar.bindActivity(this);
        mTitleBar.setRightIconVisible(isManager);
        mTitleBar.setRightIconClickListener(this::onRightIconClick);
        adapter = new OrganizationContactAdapter(contacts);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this::onItemClick);
        adapter.setEmptyView(new EmptyLayout(mContext));
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::loadNextPage);
        refresh.setOnRefreshListener(this::onRefresh);
        // Only this first load opens the dialog, and onListLoaded or onListError dismisses it.
        // Refresh and load-more requests run without it.
        showLoadingDialog("");
        loadMembers();
        detailsLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                this::onDetailsResult
        );
    }

    private void onRightIconClick(View v) {
        showPopupMenu();
    }

    private void onItemClick(BaseQuickAdapter<?, ?> quickAdapter, View v, int position) {
        // The check is keyed on the row position, so rapid taps on the same row are dropped.
        if (clickDebouncer.isFastClick(position)) {
            return;
        }
        if (selectMode) {  // 选择联系人
            // In select mode a tap flips the bean's flag in place, redraws that row and recounts
            // the total; no screen is opened.
            boolean isSelect = contacts.get(position).isSelect();
            contacts.get(position).setSelect(!isSelect);
            adapter.notifyItemChanged(position);
            updateSelectionState();
            return;
        }
        OrganizationContactBean bean = (OrganizationContactBean) quickAdapter.getItem(position);
        Intent intent = new Intent(mContext, OrganizationContactDetailsActivity.class);
        intent.putExtra("org_id", orgId);
        intent.putExtra("is_manager", isManager);
        intent.putExtra("bean", bean);
        detailsLauncher.launch(intent);
    }

    private void loadNextPage() {
        // For example, with page 1 loaded, the next load-more requests page 2 using pageSize 10.
        pageNum++;
        loadMembers();
    }

    private void onRefresh() {
        // Calls getLoadMoreModule().setEnableLoadMore(true), then resets pageNum to 1 before reloading.
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadMembers();
    }

    private void onDetailsResult(ActivityResult result) {
        // Any other code, including a back press with no result set, leaves the list unchanged.
        if (result.getResultCode() == 101) {
            pageNum = 1;
            loadMembers();
        }
    }

    /**
     * 显示弹出窗口
     */
    public final void showPopupMenu() {
        if (popupWindow == null) {
            popupWindow = new ChooseListWindow(this);
            popupWindow.setOnChooseListener((bean) -> onMenuChoose(bean));
            popupWindow.addItem(new ChooseListBean(1, 1, "添加联系人", R.color.c_main_tx));
            popupWindow.addItem(new ChooseListBean(1, 2, "删除联系人", R.color.c_main_tx));
        }
        // The same icon toggles the window, so a second tap dismisses it.
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    private void onMenuChoose(ChooseListBean bean) {
        // Type 1 opens the add screen, and any other type enters delete mode.
        if (bean.type == 1) {
            Intent intent = new Intent(mContext, OrganizationAddContactActivity.class);
            intent.putExtra("org_id", orgId);
            detailsLauncher.launch(intent);
        } else {
            // Shows the delete bar and redraws every row so the adapter can draw the selection
            // state.
            selectMode = true;
            deleteLay.setVisibility(View.VISIBLE);
            adapter.setSelectMode(selectMode);
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.organization_contact_cancel, R.id.organization_contact_delete})
    public void onClick(View v) {
        if (clickDebouncer.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.organization_contact_cancel:
                // Leaves select mode, then resetSelection clears every bean's flag and the
                // counter.
                selectMode = false;
                deleteLay.setVisibility(View.GONE);
                adapter.setSelectMode(selectMode);
                adapter.notifyDataSetChanged();
                resetSelection();
                break;
            case R.id.organization_contact_delete:
                // numTv's hint supplies the toast text when nothing is selected.
                if (selectedCount <= 0) {
                    ToastUtils.showShortToast(numTv.getHint().toString());
                    return;
                }
                // Builds a comma-separated id string. For example, selected members 12 and 34 give
                // "12,34,", and the trailing comma is removed before sending.
                StringBuffer stringBuffer = new StringBuffer();
                for (OrganizationContactBean bean : contacts) {
                    if (bean.isSelect()) {
                        stringBuffer.append(bean.getMemberId());
                        stringBuffer.append(",");
                    }
                }
                // Returns without a request if no bean in contacts is actually flagged, even when
                // selectedCount is positive.
                if (stringBuffer.length() <= 0) return;
                stringBuffer.deleteCharAt(stringBuffer.length() - 1);
                kickMembers(stringBuffer.toString());
                break;
        }
    }

    public final void resetSelection() {
        numTv.setText("");
        selectedCount = 0;
        deleteTv.setTextColor(getColor(R.color.c_weak_tx));
        deleteTv.setBackgroundResource(R.drawable.organization_contact_delete_btn_off);
        for (OrganizationContactBean bean : contacts) {
            bean.setSelect(false);
        }
        adapter.notifyDataSetChanged();
    }

    public final void updateSelectionState() {
        selectedCount = 0;
        for (OrganizationContactBean bean : contacts) {
            if (bean.isSelect()) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            // For example, three selected beans give the text 已选择3人.
            numTv.setText(MessageFormat.format("已选择{0}人", selectedCount));
        } else {
            numTv.setText("");
        }
        // Switches the delete button between its active and inactive color and background,
        // depending on whether anything is selected.
        deleteTv.setTextColor(getColor(selectedCount > 0 ? R.color.white : R.color.c_weak_tx));
        deleteTv.setBackgroundResource(selectedCount > 0 ? R.drawable.organization_contact_delete_btn : R.drawable.organization_contact_delete_btn_off);
    }

    public final void kickMembers(String ids) {
        showLoadingDialog("");
        // memberIds is sent as one comma-joined string, not as a list.
        RxHttp.postForm("shared/entity/member/kick")
                .add("entityId", orgId)
                .add("memberIds", ids)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> onKickSuccess(s), e -> onKickError(e));

    }

    private void onKickSuccess(String response) throws Throwable {
        // Leaves select mode, clears all flags and reloads page 1. The dialog opened in
        // kickMembers stays up until that reload's callback dismisses it.
        selectMode = false;
        deleteLay.setVisibility(View.GONE);
        adapter.setSelectMode(selectMode);
        adapter.notifyDataSetChanged();
        resetSelection();
        pageNum = 1;
        loadMembers();
    }

    /**
     * On failure the selection and select mode are kept, so the user can retry the delete.
     */
    private void onKickError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    public final void loadMembers() {
        // The page is captured when the request is sent, and a reply whose page no longer matches
        // pageNum is dropped; onListLoaded then reads pageNum to decide whether to replace or append.
        final int requestedPage = pageNum;
        RxHttp.postForm("shared/entity/member/list")
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("entityId", orgId)
                .asList(OrganizationContactBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    if (requestedPage == pageNum) {
                        onListLoaded(list);
                    }
                }, e -> onListError(e));

    }

    private void onListLoaded(List<OrganizationContactBean> beans) throws Throwable {
        dismissLoadingDialog();
        // refresh is null once the bindings have been cleared, so it is checked before use.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        // Page 1 goes through adapter.setList and later pages go through adapter.addData.
        if (pageNum == 1) {
            adapter.setList(beans);
            updateSelectionState();
        } else {
            adapter.addData(beans);
        }
        // A full page (10 or more items at the default size) selects getLoadMoreModule().loadMoreComplete(). A shorter page,
        // including an empty one, selects getLoadMoreModule().loadMoreEnd().
        if (beans.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    private void onListError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }
        if (pageNum > 1) {
            pageNum--;
            adapter.getLoadMoreModule().loadMoreFail();
        }
        HttpExceptionUtils.handleException(throwable);
    }
}

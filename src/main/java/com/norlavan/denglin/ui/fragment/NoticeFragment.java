/*
 * Lists a group's notices in pages of ten using the group id and mode from the arguments: mode 0
 * loads the group's list, and mode 1 loads received notices and adds a filter header. getData
 * sends the shared param map, which holds paging and an optional entityId filter, and either
 * replaces the list on page 1 or appends later pages. Tapping an item opens its details, and its
 * delete button confirms and then posts the delete. EventBus events remove the last tapped item,
 * apply a department filter, or reload when the same group changes.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.NoticeBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NoticeEvent;
import com.norlavan.denglin.event.OrganizationDynamicsEvent;
import com.norlavan.denglin.ui.activity.NoticeDetailsActivity;
import com.norlavan.denglin.ui.activity.TissueScreeningActivity;
import com.norlavan.denglin.ui.adapter.NoticeAdapter;
import com.norlavan.im.service.IMClientManager;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class NoticeFragment extends BaseFragment {

    public static final String INFO_ID = "info_id";
    public static final String ACTION = "action";

    @BindView(R.id.article_recyclerview)
    public RecyclerView recyclerView;

    @BindView(R.id.article_refresh)
    public SwipeRefreshLayout refresh;

    private NoticeAdapter adapter;
    /**
     * Backing list handed to the adapter.
     */
    private List<NoticeBean> data = new ArrayList<>();
    private String url;

    /**
     * Mode 0 or 1; any other value leaves url null.
     */
    private int action = 0;
    private TextView filterTv;//筛选部门
    /**
     * 1-based page; refresh and filter events reset it, load-more raises it, and a failed
     * load-more lowers it again.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private String id;
    /**
     * Last tapped notice, shared by the delete dialog, the delete request and type-0 events.
     */
    private NoticeBean mBean;
    /**
     * Kept between requests so an entityId filter stays on for later pages and refreshes.
     */
    private Map<String, Object> param = new HashMap<>();
    private boolean isLord;

    /**
     * Called only in mode 1, after the adapter exists; tapping the header opens the screening
     * screen with the group id.
     */
    private void addHeadView() {
        filterTv = new TextView(mActivity);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(40.0f));
        filterTv.setLayoutParams(params);
        filterTv.setGravity(Gravity.CENTER_VERTICAL);
        filterTv.setText("全部");
        filterTv.setTextSize(14);
        filterTv.setTextColor(getContext().getColor(R.color.nd_supplier_info_color));
        filterTv.setPadding(DisplayUtil.dpToPx(15.0f), 0, 0, 0);
        filterTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getContext().getDrawable(com.norlavan.common.R.drawable.icon_right), null);
        adapter.addHeaderView(filterTv);
        filterTv.setOnClickListener(view -> {
            if (mAntiShake.isFastClick(view.getId())) {
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putString(INFO_ID, id);
            startActivity(TissueScreeningActivity.class, bundle);
        });
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_article;
    }

    private void deleteDialog() {
        PromptBoxDialog dialogs = new PromptBoxDialog(mActivity);
        dialogs.setContent("是否删除该条通知？");
        dialogs.setConfirmText("删除");
        dialogs.setConfirmTextColor(R.color.nd_delete_color);
        dialogs.setOnDialogClickListener(index -> {
            // Only index 1 starts the delete; any other index just closes the dialog.
            if (index == 1) {
                status();
            }
        });
        dialogs.show();
    }

    @Override
    public void initViewData() {

        this.action = getArguments().getInt(ACTION, 0);
        this.id = getArguments().getString(INFO_ID);

        adapter = new NoticeAdapter(data);
        if (this.action == 0) {
            url = "group/notice/list/" + id;

        } else if (this.action == 1) {
            url = "group/notice/list/received/" + id;
            addHeadView();
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new DividerItemDecoration(mActivity, DividerItemDecoration.VERTICAL));

        adapter.setEmptyView(new EmptyLayout(mActivity));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // The click throttle is keyed by position here, and by view id in the header.
            if (mAntiShake.isFastClick(position)) {
                return;
            }
            mBean = (NoticeBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            bundle.putLong("notice_id", mBean.getId());
            // The details screen shows its right icon only when the current user created the
            // notice.
            bundle.putBoolean("isRightIconVisible", IMClientManager.getInstance().isCurrentUser(mBean.getCreateBy()));
            startActivity(NoticeDetailsActivity.class, bundle);
        });

        // Keeps the filter header visible alongside the empty view, so a filter that empties the
        // list can still be changed.
        adapter.setHeaderWithEmptyEnable(true);
        adapter.addChildClickViewIds(R.id.item_conversation_notice_delete);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mAntiShake.isFastClick(position)) {
                return;
            }
            mBean = (NoticeBean) adapter.getItem(position);
            deleteDialog();
        });

        refresh.setOnRefreshListener(() -> {
            pageNum = 1;
            getData();
        });
        // The page rises before the request, and the failure handler undoes it.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNum++;
            getData();
        });

        showDialog("");
        getData();
        // Registered after the first load starts, and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    public static NoticeFragment newInstance(int action, String id) {
        Bundle bundle = new Bundle();
        bundle.putInt(ACTION, action);
        bundle.putString(INFO_ID, id);
        NoticeFragment fragment = new NoticeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    private void getData() {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        // RxLife.toMain delivers results on the main thread, tied to this fragment's lifecycle.
        RxHttp.get(url).setTag(httpTag).addAll(param)
                .asList(NoticeBean.class)
                .to(RxLife.toMain(this))
                .subscribe(noticeBeans -> {
                    closeDialog(500L);
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    // Page 1 replaces the list; later pages are appended.
                    if (pageNum == 1) {
                        if (refresh != null && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        adapter.setList(noticeBeans);
                    } else {
                        adapter.addData(noticeBeans);
                    }
                    // A full page means more may follow: with pageSize 10, a page of 10 keeps
                    // load-more on, while 7 marks the end.
                    if (noticeBeans.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, throwable -> {
                    closeDialog();
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    // Example: page 3 fails, pageNum goes back to 2, and the next load-more asks
                    // for page 3 again.
                    if (pageNum > 1) {
                        pageNum--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 删除
     */
    private void status() {
        showDialog("");
        // Deletes by mBean's id, and on success removes that same object from the adapter.
        RxHttp.postForm("group/notice/delete/" + mBean.getId())
                .setTag(httpTag).asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    closeDialog();
                    ToastUtils.showShortToast("删除成功");
                    adapter.remove(mBean);
                }, throwable -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void noticeEvent(NoticeEvent event) {
        // Type 0 removes mBean from the list without any request.
        if(event.type == 0){
            adapter.remove(mBean);
        }else if (event.type == 1){
            // Only the action-1 list has the filter header; other lists ignore the filter.
            if (filterTv == null) {
                return;
            }
            // A positive entityId filters by department; anything else drops the filter to show
            // all.
            if (event.entityId > 0){
                param.put("entityId",event.entityId);
            }else {
                param.remove("entityId");
            }
            filterTv.setText(event.text);
            pageNum = 1;
            getData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void organizationDynamicsEvent(OrganizationDynamicsEvent event) {
        // Reloads from page 1 only when the event concerns this fragment's group.
        if (id.equals(event.organizationId)){
            pageNum = 1;
            getData();
        }
    }

}

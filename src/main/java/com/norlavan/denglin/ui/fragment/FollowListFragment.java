/*
 * Shows a paged list of what the user follows: type 11 is treated as organizations and every other
 * type as members. Tapping a row opens OrganizationDynamicsActivity for organizations or
 * MemberDetailsActivity for members. Tapping the row button unfollows and removes that row.
 * initViewData registers the fragment on EventBus and onDestroy unregisters it; in between, an
 * OrganizationEvent with organizationType 1 reloads from page 1. Paging works as in the followers
 * list: page 1 replaces the list and a short reply ends load-more.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.PlaceBean;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.LifeDynamicsRefreshEvent;
import com.norlavan.denglin.event.OrganizationEvent;
import com.norlavan.denglin.ui.activity.MemberDetailsActivity;
import com.norlavan.denglin.ui.activity.OrganizationDynamicsActivity;
import com.norlavan.denglin.ui.adapter.PlaceAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class FollowListFragment extends BaseFragment {


    /**
     * FollowListFragment_ViewBinding assigns this field directly, so it cannot be private.
     */
    @BindView(R.id.follow_list_recyclerview)
    public RecyclerView recyclerView;

    @BindView(R.id.follow_list_refresh)
    public SwipeRefreshLayout refresh;

    private PlaceAdapter adapter;

    /**
     * One-based page number; a value of 1 makes getData replace the list rather than append to it.
     */
    private int pageNum = 1;
    /**
     * Rows requested per page; a reply with fewer rows stops load-more.
     */
    private int pageSize = 10;

    public static final String INFO_ID = "type"; //1用户 11组织

    private int type;

    private List<PlaceBean> data = new ArrayList<>();

    /**
     * Holds the row whose button was tapped last; it is set in the child click listener.
     */
    private PlaceBean mBean;

    @Override
    public int setLayoutId() {
        return R.layout.fragment_follow_list;
    }

    public static FollowListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(INFO_ID, type);
        FollowListFragment fragment = new FollowListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViewData() {
        type = getArguments().getInt(INFO_ID, 1);

        adapter = new PlaceAdapter(data);
        // The adapter receives the same type, with follow mode 1.
        adapter.setSourceType(type);
        adapter.setFollowMode(1);
        adapter.setEmptyView(new EmptyLayout(mActivity));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        adapter.setHeaderWithEmptyEnable(true);
        adapter.addChildClickViewIds(R.id.item_friend_btn);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAntiShake.check(position)) {
                return;
            }
            PlaceBean bean = (PlaceBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            // Organizations are opened by their id, sent as a string under org_id. Members are
            // opened by the row's createBy value as memberId, with source 6.
            if (type == 11) {
                bundle.putString("org_id", String.valueOf(bean.getId()));
                startActivity(OrganizationDynamicsActivity.class, bundle);
            } else {
                bundle.putLong("memberId", bean.getCreateBy());
                bundle.putInt("source", 6);
                startActivity(MemberDetailsActivity.class, bundle);
            }
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mAntiShake.check(position)) {
                return;
            }
            mBean = (PlaceBean) adapter.getItem(position);
            // Example: with type 11 the row's own id is unfollowed, and with type 1 its createBy.
            // removePlace later receives that same id.
            long id = type == 11 ? mBean.getId():mBean.getCreateBy();
            unfollow(id);
        });

        refresh.setOnRefreshListener(() -> {
            pageNum = 1;
            getData();
        });

        // First load, with pageNum still 1.
        getData();

        //注册事件
        EventBus.getDefault().register(this);
    }

    /**
     * The unregister here pairs with the register call in initViewData, so EventBus drops its
     * reference to the destroyed fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //解绑事件
        EventBus.getDefault().unregister(this);
    }

    /**
     * 获取关注列表数据
     */
    private void getData() {
        // Sends pageNum, pageSize and type and parses the reply into PlaceBean rows; results
        // arrive on the main thread, tied to the fragment's lifecycle.
        RxHttp.postForm("shared/followee/list")
                .setTag(httpTag)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("type", type)
                .asList(PlaceBean.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    closeDialog();
                    if (pageNum == 1) {
                        // refresh is null once the bindings are cleared, so it is checked before
                        // the spinner is stopped.
                        if (refresh != null && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }

                        adapter.setList(data);
                    } else {
                        adapter.addData(data);
                    }

                    // With pageSize 10, a reply of 10 rows keeps load-more open and a reply of 4
                    // ends it.
                    if (data.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, throwable -> {
                    closeDialog();
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    private void unfollow(long id) {
        showDialog("");
        RxHttp.postForm("shared/unfollow")
                .setTag(httpTag)
                .add("entityId", id)
                .add("type", type)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    ToastUtils.showShortToast("取消成功");
                    // Removes the row entirely instead of flipping its follow status.
                    adapter.removePlace(id);

                    // Type 1 posts 6, type 2 posts 5 and type 3 posts 7; any other type, including
                    // 11, posts no event.
                    if (type == 1) {
                        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(id, 6, 0));
                    } else if (type == 2) {
                        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(id, 5, 0));
                    }else if (type == 3) {
                        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(id, 7, 0));
                    }
                    closeDialog(500L);
                }, throwable -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Delivered on the main thread; only organizationType 1 reloads from page 1, and other values
     * are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void organizationEvent(OrganizationEvent event) {

        if (event.organizationType == 1) {
            pageNum = 1;
            getData();
        }
    }
}

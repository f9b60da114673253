/*
 * Shows a paged list of the user's followers fetched from a server endpoint, and lets the user
 * open a member's detail screen or follow and unfollow from a button on each row. initViewData
 * reads the type argument, wires the adapter and its listeners, then makes the first getData call.
 * Pull-to-refresh sets pageNum back to 1 and calls getData again. getData replaces the list on
 * page 1, appends it on later pages, and tells the load-more module whether more rows may exist.
 * follow and unfollow post to the server, update the row through the adapter, and broadcast a
 * LifeDynamicsRefreshEvent whose code depends on type.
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
import com.norlavan.common.bean.FansBean;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.LifeDynamicsRefreshEvent;
import com.norlavan.denglin.event.PlaceEventBus;
import com.norlavan.denglin.ui.activity.MemberDetailsActivity;
import com.norlavan.denglin.ui.adapter.FansAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.RxHttp;

public class FansListFragment extends BaseFragment {


    /**
     * FansListFragment_ViewBinding assigns this field directly, so it cannot be private.
     */
    @BindView(R.id.follow_list_recyclerview)
    public RecyclerView recyclerView;

    @BindView(R.id.follow_list_refresh)
    public SwipeRefreshLayout refresh;

    private FansAdapter adapter;

    /**
     * One-based page sent to the server; a value of 1 makes getData replace the list instead of
     * appending to it.
     */
    private int pageNum = 1;
    /**
     * Rows requested per page; a reply shorter than this marks the end for the load-more module.
     */
    private int pageSize = 10;

    /**
     * Bundle key under which newInstance stores type and initViewData reads it back.
     */
    public static final String INFO_ID = "type";

    /**
     * Read from the arguments in initViewData; it is sent with the list and unfollow requests and
     * selects the event code those requests post.
     */
    private int type;

    /**
     * Backing list handed to the adapter; setList and addData change the adapter's contents from
     * then on.
     */
    private List<FansBean> data = new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.fragment_follow_list;
    }

    /**
     * Putting type in the arguments Bundle lets the value survive when the system recreates the
     * fragment.
     */
    public static FansListFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt(INFO_ID, type);
        FansListFragment fragment = new FansListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initViewData() {
        // Falls back to 1 when the key is absent, but it relies on the fragment having been built
        // through newInstance so that getArguments() is not null.
        type = getArguments().getInt(INFO_ID, 1);

        adapter = new FansAdapter(data);
        adapter.setMode(2);
        adapter.setEmptyView(new EmptyLayout(mActivity));
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        // Lets a header stay visible while the empty view is showing.
        adapter.setHeaderWithEmptyEnable(true);
        // Taps on item_friend_btn reach the child click listener below instead of the row click
        // listener.
        adapter.addChildClickViewIds(R.id.item_friend_btn);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAntiShake.check(position)) {
                return;
            }
            FansBean bean = (FansBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            // The member screen receives the row's memberId and a fixed source value of 6.
            bundle.putLong("memberId", bean.getMemberId());
            bundle.putInt("source", 6);
            startActivity(MemberDetailsActivity.class, bundle);
        });

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (mAntiShake.check(position)) {
                return;
            }
            FansBean bean = (FansBean) adapter.getItem(position);
            // followed == 0 sends a follow request; any other value, such as 1, sends an unfollow
            // request.
            if (bean.getFollowed() == 0){
                follow(bean.getMemberId());
            }else {
                unfollow(bean.getMemberId());
            }
        });

        // Restarting at page 1 makes the reply replace the whole list.
        refresh.setOnRefreshListener(() -> {
            pageNum = 1;
            getData();
        });

        // First load; pageNum is still 1 here.
        getData();
    }
    /**
     * 获取粉丝列表数据
     */
    private void getData() {
        // Sends pageNum, pageSize and type as form fields and parses the reply into FansBean rows.
        // RxLife.toMain delivers results on the main thread and ties the subscription to the
        // fragment's lifecycle.
        RxHttp.postForm("shared/follower/list")
                .setTag(httpTag)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .add("type", type)
                .asList(FansBean.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    closeDialog();
                    if (pageNum == 1) {
                        // refresh becomes null once the bindings are cleared, so it is checked
                        // before the spinner is stopped.
                        if (refresh != null && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }

                        adapter.setList(data);
                    } else {
                        adapter.addData(data);
                    }

                    // With pageSize 10, a reply of 10 rows calls loadMoreComplete because more may
                    // follow, while a reply of 7 calls loadMoreEnd.
                    if (data.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, throwable -> {
                    closeDialog();
                    // The spinner also stops on failure, so it never keeps spinning after an
                    // error.
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Sends the member id with the fragment's type; on success the adapter marks that member's row
     * with follow status 0.
     */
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

                    adapter.updateFollowStatus(id,0);

                    // Event code: type 1 posts 6, type 2 posts 5, and any other type posts 7. The
                    // last argument, 0, marks an unfollow; follow posts 1.
                    if (type == 1) {
                        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(id, 6, 0));
                    } else if (type == 2) {
                        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(id, 5, 0));
                    }else {
                        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(id, 7, 0));
                    }
                    closeDialog(500L);
                }, throwable -> {
                    // On failure the dialog closes at once and the row is left as it was.
                    closeDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * 点击关注
     */
    private void follow(long id) {
        showDialog("");
        // Unlike unfollow, this request sends the constant 1 as type, not the fragment's type
        // field.
        RxHttp.postForm("shared/follow")
                .setTag(httpTag)
                .add("entityId", id)
                .add("type", 1)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    ToastUtils.showShortToast("关注成功");
                    // Only follow posts a PlaceEventBus, in addition to the refresh event below.
                    EventBus.getDefault().post(new PlaceEventBus());

                    if (type == 1) {
                        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(id, 6, 1));
                    } else if (type == 2) {
                        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(id, 5, 1));
                    }else {
                        EventBus.getDefault().post(new LifeDynamicsRefreshEvent(id, 7, 1));
                    }

                    // Runs after the events are posted; it sets the member's row to follow status
                    // 1.
                    adapter.updateFollowStatus(id,1);
                    closeDialog(500L);

                }, throwable -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(throwable);
                });
    }
}

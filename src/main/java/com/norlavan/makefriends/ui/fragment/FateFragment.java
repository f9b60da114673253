/*
 * Shows a paged, pull-to-refresh list of recommended or nearby users, chosen by an int passed
 * through newInstance, and opens a user's profile or a message input for them. initViewData wires
 * the adapter, click handlers, refresh and load-more, picks the endpoint and fires the first
 * request. getData then fetches the page in pageNum and either replaces or appends the adapter's
 * rows. Refresh resets pageNum to 1 and load-more increments it before calling getData, so pageNum
 * names the page being requested.
 */
package com.norlavan.makefriends.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.bean.FateBean;
import com.norlavan.makefriends.ui.activity.UserDetailsActivity;
import com.norlavan.makefriends.ui.activity.UserInfoDialogActivity;
import com.norlavan.makefriends.ui.adapter.FateAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.List;

import rxhttp.RxHttp;

/**
 * 动态--约会-缘分
 */
public class FateFragment extends BaseFragment {

    @BindView(R2.id.fate_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R2.id.fate_recyclerview)
    public RecyclerView recyclerView;

    /**
     * Key under which newInstance stores the action and initViewData reads it back.
     */
    private static final String INFO_ID = "INFO_ID";
    private FateAdapter adapter;
    /**
     * Backing list handed to the adapter when it is created; later rows come in through setList
     * and addData.
     */
    private List<FateBean> data = new ArrayList<>();
    /**
     * 1-based page index sent to the server; a reply shorter than pageSize marks the list as
     * finished.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * 0 selects the recommend endpoint and 1 the nearby one; any other value keeps the default
     * already in url.
     */
    private int action;
    private String url = "dating/recommend";
    /**
     * Non-null only while a message input is showing; it stops a second one from opening and is
     * cleared when the input dismisses.
     */
    private DatingInputFragment mDatingInputFragment;


    /**
     * Requests page pageNum of url and handles the reply on the main thread, bound to this
     * fragment's lifecycle, ending any refresh spinner and progress dialog before the list is
     * updated.
     */
    private void getData() {
        RxHttp.get(url)
                .add("pageNum", pageNum)
                .add("pageSize", pageSize)
                .asList(FateBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    closeDialog();
                    if (null != refresh && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    // Page 1 replaces the list, as on first load or refresh; later pages append.
                    if (pageNum == 1) {
                        adapter.setList(list);
                    } else {
                        adapter.addData(list);
                    }
                    // Example: with pageSize 10, a reply of 7 items ends paging, while exactly 10
                    // leaves load-more armed, so one more request is made even if it returns
                    // nothing.
                    if (list.size() < pageSize) {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    }
                }, throwable -> {
                    // On failure after a load-more the page number is stepped back, so the next
                    // attempt asks for the same page again.
                    closeDialog();
                    if (null != refresh && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    // A failure on page 1 leaves pageNum at 1 and the load-more state untouched.
                    if (pageNum > 1) {
                        pageNum--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(throwable);
                });
    }

    /**
     * Stores action in the arguments bundle, from which initViewData reads it, also after the
     * fragment is recreated.
     */
    public static FateFragment newInstance(int action) {

        Bundle args = new Bundle();
        args.putInt(INFO_ID, action);
        FateFragment fragment = new FateFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Opens the message input for userId unless one is already open; sending shows a progress
     * dialog, which dismissal closes again.
     */
    private void showInputDialog(long userId) {
        if (mDatingInputFragment == null) {
            mDatingInputFragment = DatingInputFragment.newInstance(userId, "");
            mDatingInputFragment.setOnDisMissCallBack(new DatingInputFragment.OnDisMissCallBack() {
                @Override
                public void onSendClick() {
                    showDialog("");
                }

                @Override
                public void onDismiss() {
                    mDatingInputFragment = null;
                    closeDialog();
                }

                @Override
                public void onContentChanged(String content) {
                }
            });
            mDatingInputFragment.show(getChildFragmentManager(), mDatingInputFragment.getTag());
        }
    }

    @Override
    public void initViewData() {
        // Arguments must have been set through newInstance before the view is set up.
        this.action = getArguments().getInt(INFO_ID);
        adapter = new FateAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyLayout(mActivity));
        // Tapping a row opens the full profile for users whose type is above 0 and the
        // dialog-style profile for everyone else; both get member_id and nickname.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            if (mAntiShake.isFastClick(position))
                return;
            FateBean bean = (FateBean) adapter1.getItem(position);
            if (UserDataUtils.getInstance().getUserType() > 0) {
                Bundle bundle = new Bundle();
                bundle.putLong("member_id", bean.getMemberId());
                bundle.putString("nickname", bean.getNickname());
                startActivity(UserDetailsActivity.class, bundle);
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("member_id", bean.getMemberId());
                bundle.putString("nickname", bean.getNickname());
                startActivity(UserInfoDialogActivity.class, bundle);
            }

        });
        // Re-enables load-more so paging works again after reloading from page 1.
        refresh.setOnRefreshListener(() -> {
            adapter.getLoadMoreModule().setEnableLoadMore(true);
            pageNum = 1;
            getData();
        });
        adapter.addChildClickViewIds(R.id.item_fate_message);
        // The message button lets users with type above 0 write to the member in place; others are
        // sent to the profile dialog instead.
        adapter.setOnItemChildClickListener((adapter1, view, position) -> {
            if (mAntiShake.isFastClick(position)) return;
            FateBean bean = (FateBean) adapter1.getItem(position);
            if (UserDataUtils.getInstance().getUserType() > 0) {
                showInputDialog(bean.getMemberId());
            } else {
                Bundle bundle = new Bundle();
                bundle.putLong("member_id", bean.getMemberId());
                bundle.putString("nickname", bean.getNickname());
                startActivity(UserInfoDialogActivity.class, bundle);
            }

        });

        adapter.getLoadMoreModule().setAutoLoadMore(true);
        // Load-more does not fire while the first page does not fill the screen.
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNum++;
            getData();
        });
        // url must be chosen before the first getData below; refresh and load-more reuse it.
        if (action == 0) {
            url = "dating/recommend";
        } else if (action == 1) {
            url = "dating/near";
        }
        getData();
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_fate;
    }
}

/*
 * Shows a pull-to-refresh list of messages of one kind, reusing the fragment_dynamic layout and
 * its view ids. The action from newInstance is sent as "type" with every list request, and
 * pull-to-refresh reloads page 1. A long press stores the item in mBean and opens a confirm
 * dialog; confirming posts the removal and then drops the message from the adapter by id. clear
 * empties the list given to the adapter and redraws it.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.NewsMessageBean;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.NewsMessageAdapter;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

public class DynamicMessageFragment extends BaseFragment {

    public static final String ACTION_KEY = "action_key";

    private List<NewsMessageBean> data = new ArrayList<>();
    private NewsMessageAdapter adapter;
    /**
     * Read from the arguments in initViewData and sent as the "type" field of each list request.
     */
    private int action;

    /**
     * Page requested by getData; pull-to-refresh sets it back to 1.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    private Map<String, Object> param = new HashMap<>();


    @BindView(R.id.life_dynamics_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.life_dynamics_refresh)
    public SwipeRefreshLayout refresh;
    /**
     * Message last long-pressed; remove reads it after the dialog is confirmed.
     */
    private NewsMessageBean mBean;

    public static DynamicMessageFragment newInstance(int action) {
        DynamicMessageFragment fragment = new DynamicMessageFragment();
        Bundle args = new Bundle();
        args.putInt(ACTION_KEY, action);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_dynamic;
    }

    @Override
    public void initViewData() {
        action = getArguments().getInt(ACTION_KEY);

        adapter = new NewsMessageAdapter(data);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyLayout(mActivity));
        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            mBean = (NewsMessageBean) adapter.getItem(position);
            showPromptDialog();
            // Returning true consumes the long press, so it does not also count as a click.
            return true;
        });

        refresh.setOnRefreshListener(() -> {
            pageNum = 1;
            getData();
        });

        getData();
    }

    private void showPromptDialog() {
        PromptBoxDialog promptBoxDialog = new PromptBoxDialog(mActivity);
        promptBoxDialog.setOnResultListener(integer -> {
            // A result of 0 cancels; any other result deletes the message in mBean.
            if (integer == 0) return;
            remove();
        });
        promptBoxDialog.setContent("确认删除该条消息？");
        promptBoxDialog.setTitle("提示");
        promptBoxDialog.setConfirmText("确认");
        promptBoxDialog.setConfirmTextColor(R.color.c_caveat_n);
        promptBoxDialog.show();
    }

    /**
     * 删除消息接口
     */
    private void remove() {
        // Does nothing if no message has been long-pressed yet.
        if (mBean == null) return;
        showDialog("");
        RxHttp.postForm("member/msg/remove/" + mBean.getId())
                .setTag(httpTag)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(resp -> {
                    adapter.removeMessageById(mBean.getId());
                    closeDialog(500L);
                }, e -> {
                    closeDialog();
                    HttpExceptionUtils.handleException(e);
                });
    }

    /**
     * 查询消息列表
     */
    private void getData() {
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        param.put("type", action);

        RxHttp.postForm("member/msg/list")
                .setTag(httpTag)
                .addAll(param)
                .asList(
                        NewsMessageBean.class
                )
                .to(RxLife.toMain(this))
                .subscribe(respList -> {
                    closeDialog();
                    // Reads the field pageNum when the response arrives: page 1 replaces the list
                    // and stops the spinner, any other page appends.
                    if (pageNum == 1) {
                        if (refresh != null) {
                            if (refresh.isRefreshing()) {
                                refresh.setRefreshing(false);
                            }
                        }
                        adapter.setList(respList);
                    } else {
                        adapter.addData(respList);
                    }
                    // A full page of 10 calls loadMoreComplete; fewer items call loadMoreEnd.
                    if (respList.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, e -> {
                    closeDialog();
                    if (refresh != null) {
                        if (refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                    }
                    HttpExceptionUtils.handleException(e);
                });
    }

    /**
     * Empties the list given to the adapter's constructor and asks the adapter to redraw.
     */
    public void clear() {
        data.clear();
        adapter.notifyDataSetChanged();
    }
}

/*
 * Shows an order list filled with four blank placeholder orders and no network loading. Tapping a
 * row opens order details; its two buttons open order resubmission or after-sales, and
 * pull-to-refresh only stops the spinner.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.OrderBean;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.AfterSalesActivity;
import com.norlavan.denglin.ui.activity.OrderDetailsActivity;
import com.norlavan.denglin.ui.activity.SubmitOrdersActivity;
import com.norlavan.denglin.ui.adapter.OrderAdapter;

import java.util.ArrayList;
import java.util.List;

public class OrderFragment extends BaseFragment {

    /**
     * The arguments key string is "action".
     */
    public static final String INFO_ID = "action";

    @BindView(R.id.order_recyclerView)
    public RecyclerView recyclerView;

    @BindView(R.id.order_refresh)
    public SwipeRefreshLayout refresh;

    private OrderAdapter adapter;
    private List<OrderBean> data = new ArrayList<>();

    /**
     * Stores the mode under the INFO_ID key.
     */
    public static OrderFragment newInstance(int action) {
        Bundle bundle = new Bundle();
        bundle.putInt(INFO_ID, action);
        OrderFragment fragment = new OrderFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int setLayoutId() {
        return R.layout.fragment_order;
    }

    @Override
    public void initViewData() {

        //todo 虚拟数据
        data.add(new OrderBean());
        // These empty beans are the list's only content.
        data.add(new OrderBean());
        data.add(new OrderBean());
        data.add(new OrderBean());

        adapter = new OrderAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);

        // Opens details without passing the tapped order or its position.
        adapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(OrderDetailsActivity.class);
        });

        adapter.addChildClickViewIds(R.id.item_order_again,R.id.item_order_after);
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Picks the target screen by which child button was tapped; no order data is passed.
            switch (view.getId()){
                case R.id.item_order_again:
                    startActivity(SubmitOrdersActivity.class);
                    break;
                case R.id.item_order_after:
                    startActivity(AfterSalesActivity.class);
                    break;
            }
        });

        refresh.setOnRefreshListener(() -> {
            // Stops the spinner at once, without reloading anything.
            refresh.setRefreshing(false);
        });
    }

}

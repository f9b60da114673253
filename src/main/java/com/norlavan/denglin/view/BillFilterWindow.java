/*
 * Builds a fixed list of eleven bill filters and shows them in a three-column grid inside the
 * bottom popup. A tap marks only that filter selected, reports it to the listener and closes the
 * window. The constructor must call initFilters before initView, because the adapter is created
 * over the filters list and shows what it holds at that point. The selection stays on the list, so
 * showing the same window again shows the last pick.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.common.bean.BillFilterBean;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.BillFilterAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup of bill filters: all, by income/outgo ("type") or by kind ("detailType"). The
 * picked filter is reported through OnFilterListener and the window closes.
 */
public class BillFilterWindow extends BottomWindow {

    public OnFilterListener onFilterListener;
    public List<BillFilterBean> filters = new ArrayList<>();
    public BillFilterAdapter adapter;

    public BillFilterWindow(Activity activity) {
        super(activity);
        initFilters();
        initView();
    }

    /**
     * Codes as BillUtils reads them: type 1 income, 2 outgo; the detail types it names.
     */
    public final void initFilters() {
        // The "all" entry has code 0 and an empty key, which lets a listener tell it apart from
        // the real filters; it is the only entry that starts selected.
        BillFilterBean all = new BillFilterBean(0, "", "全部");
        all.setSelect(true);
        filters.add(all);
        filters.add(new BillFilterBean(1, "type", "收入"));
        filters.add(new BillFilterBean(2, "type", "支出"));
        // Codes 1 and 2 occur both as a type and as a detailType, so a listener has to read the
        // key with the code to tell income apart from this fee.
        filters.add(new BillFilterBean(1, "detailType", "广告服务费"));
        filters.add(new BillFilterBean(2, "detailType", "广告分润"));
        filters.add(new BillFilterBean(4, "detailType", "广告悬赏"));
        filters.add(new BillFilterBean(7, "detailType", "广告赏金"));
        filters.add(new BillFilterBean(9, "detailType", "充值"));
        filters.add(new BillFilterBean(10, "detailType", "提现"));
        filters.add(new BillFilterBean(11, "detailType", "提现服务费"));
        filters.add(new BillFilterBean(14, "detailType", "退款"));
    }

    public final void initView() {
        View view = LayoutInflater.from(activity).inflate(R.layout.window_bill_filter, null);
        setContentView(view);
        view.findViewById(R.id.window_bill_filter_close).setOnClickListener(v -> dismiss());
        RecyclerView recyclerView = view.findViewById(R.id.window_bill_filter_recyclerview);
        // With three columns, the eleven filters fill four rows and the last row has two.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new BillFilterAdapter(filters);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((a, v, position) -> onFilterClick(position));
    }

    private void onFilterClick(int position) {
        // Clears the mark on every other filter, so exactly one is selected at a time; tapping the
        // filter that is already selected keeps it.
        for (int i = 0; i < filters.size(); i++) {
            filters.get(i).setSelect(i == position);
        }
        // A full refresh covers both changed cells, the old selection and the new one.
        adapter.notifyDataSetChanged();
        // Without a listener the tap only moves the mark and closes the window.
        if (onFilterListener != null) {
            onFilterListener.onFilter(filters.get(position));
        }
        // dismiss also lifts the screen dimming through BottomWindow.
        dismiss();
    }

    public void setOnFilterListener(OnFilterListener onFilterListener) {
        this.onFilterListener = onFilterListener;
    }

    public interface OnFilterListener {
        void onFilter(BillFilterBean billFilterBean);
    }
}

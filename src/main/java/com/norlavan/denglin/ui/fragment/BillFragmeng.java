/*
 * Shows one month of account trade records as a paged list, with a month picker and a type filter
 * above it. getData builds its query from the shared param map, which holds the page, the page
 * size, the month and any filter key. It fetches one page and either replaces the adapter's list
 * when pageNum is 1 or appends to it otherwise. Pull-to-refresh, the month picker and the filter
 * window each reset pageNum to 1 before fetching, while load-more increments it first.
 * initViewData must run before any fetch, because it creates the adapter and sets the starting
 * month that getData sends.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.BillBean;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.BillDetailsActivity;
import com.norlavan.denglin.ui.adapter.BillAdapter;
import com.norlavan.denglin.view.BillFilterWindow;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.rxjava.rxlife.RxLife;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

public class BillFragmeng extends BaseFragment {

    @BindView(R.id.bill_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.bill_recyclerview)
    public RecyclerView recyclerView;
    @BindView(R.id.head_bill_month)
    public TextView monthTv;
    @BindView(R.id.head_bill_filter)
    public TextView filterTv;

    private BillAdapter adapter;
    /**
     * Backing list handed to the adapter when it is created; later pages reach the screen through
     * adapter.setList and addData, not through this field.
     */
    private List<BillBean> data = new ArrayList<>();
    public static final String INFO_ID = "action";
    private int action = 0;
    /**
     * One-based page index; set to 1 for every fresh load and incremented before each load-more
     * request.
     */
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Kept across requests, so a chosen "type" or "detailType" filter stays in force through
     * refresh, paging and month changes until the filter window replaces it.
     */
    private Map<String, Object> param = new HashMap<>();
    /**
     * Month sent as the "month" parameter: the year, a dash and a two-digit month.
     */
    private String date;

    /**
     * Created on the first filter tap and then reused for the fragment's lifetime.
     */
    private BillFilterWindow mBillFilterWindow;

    //时间选择器
    private DateEntity mDateEntity;

    private void getData() {
        // Written on every call so they overwrite the values the previous request left in the map.
        param.put("pageNum", pageNum);
        param.put("pageSize", pageSize);
        param.put("month", date);
        // Tagged with httpTag and bound through RxLife to the main thread, so both callbacks run
        // on the UI thread and follow the fragment's lifecycle.
        RxHttp.get("profit/account/trade/list")
                .setTag(httpTag)
                .addAll(param)
                .asList(BillBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    closeDialog();
                    // The first page replaces the whole list and ends the refresh spinner; later
                    // pages are appended to what is shown.
                    if (pageNum == 1) {
                        if (refresh != null && refresh.isRefreshing()) {
                            refresh.setRefreshing(false);
                        }
                        adapter.setList(list);
                    } else {
                        adapter.addData(list);
                    }
                    // A full page of 10 means more may follow, so load-more stays enabled; a
                    // shorter page, e.g. 7 items, marks the end of the list.
                    if (list.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, ex -> {
                    closeDialog();
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    // A failed load-more rolls the page back, so a retry asks for the same page: a
                    // failed page 3 leaves pageNum at 2, and the next load-more raises it to 3
                    // again. A failed first page keeps pageNum at 1.
                    if (pageNum > 1) {
                        pageNum--;
                        adapter.getLoadMoreModule().loadMoreFail();
                    }
                    HttpExceptionUtils.handleException(ex);
                });
    }

    /**
     * 初始化账单筛选弹框
     */
    private void initBillFilterWindow() {
        // The window and its listeners are built once; later calls only toggle it open or closed.
        if (mBillFilterWindow == null) {
            mBillFilterWindow = new BillFilterWindow(mActivity);
            // Both filter keys are cleared first, so at most one of "type" or "detailType" is
            // sent. An id of 0 restores the default label text and color.
            mBillFilterWindow.setOnFilterListener(billFilterBean -> {
                param.remove("type");
                param.remove("detailType");
                if (billFilterBean.getId()==0){
                    filterTv.setText("筛选");
                    filterTv.setTextColor(mActivity.getColor(R.color.color_333));
                }else {
                    filterTv.setText(billFilterBean.getTitle());
                    filterTv.setTextColor(mActivity.getColor(R.color.theme));
                }
                // A bean whose type matches neither key leaves the request unfiltered.
                if ("type".equals(billFilterBean.getType())) {
                    param.put("type", billFilterBean.getId());
                } else if ("detailType".equals(billFilterBean.getType())) {
                    param.put("detailType", billFilterBean.getId());
                }
                // Any filter change reloads from page 1 behind a loading dialog.
                showDialog("");
                pageNum = 1;
                getData();
            });
            mBillFilterWindow.setOnDismissListener(() -> {
                setCompoundDrawables(filterTv, R.drawable.ic_bill_down);
            });
        }

        // A second tap closes the open window; the dismiss listener above then turns the arrow
        // back down.
        if (mBillFilterWindow.isShowing()) {
            mBillFilterWindow.dismiss();
        } else {
            mBillFilterWindow.showAtLocation(recyclerView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            setCompoundDrawables(filterTv, R.drawable.ic_bill_up);
        }
    }

    /**
     * Stores action in the arguments under INFO_ID, and initViewData reads it back from there. A
     * fragment built with the bare constructor has no arguments, so getArguments would return
     * null.
     */
    public static BillFragmeng newInstance(int action) {
        Bundle args = new Bundle();
        args.putInt(INFO_ID, action);
        BillFragmeng fragment = new BillFragmeng();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Puts res at its intrinsic size on the right of the label and clears the other three sides;
     * used to flip the up and down arrows on the month and filter labels.
     */
    private void setCompoundDrawables(TextView tv, @DrawableRes int res) {
        tv.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getDrawable(res), null);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_bill;
    }

    @Override
    public void initViewData() {
        action = getArguments().getInt(INFO_ID);
        adapter = new BillAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyLayout(mActivity));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // Repeated fast taps on the same row are ignored. Otherwise the detail screen opens
            // with the row's bean under "bean".
            if (mAntiShake.isFastClick(position)) return;
            BillBean bean = (BillBean) adapter.getItem(position);
            Bundle b = new Bundle();
            b.putSerializable("bean", bean);
            startActivity(BillDetailsActivity.class, b);

        });
        refresh.setOnRefreshListener(() -> {
            pageNum = 1;
            getData();
        });
        // The page is advanced before fetching; getData rolls it back if the request fails.
        adapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            pageNum++;
            getData();
        });

        // Starts on the current month, in the same yyyy-MM shape that the picker produces.
        date = TimeUtils.formatDate(System.currentTimeMillis(), "yyyy-MM");
        monthTv.setText(date);

        getData();
    }

    @OnClick({R.id.head_bill_month, R.id.head_bill_filter})
    public void onClick(View v) {
        // Fast repeat taps on the same view are dropped before either branch runs.
        if (mAntiShake.isFastClick(v.getId())) return;
        switch (v.getId()) {
            case R.id.head_bill_month: {
                // The picker opens on today the first time and on the last picked date after that.
                if (mDateEntity == null) mDateEntity = DateEntity.target(Calendar.getInstance());
                DatePicker picker = new DatePicker(mActivity);
                picker.setBodyWidth(200);
                DateWheelLayout wheelLayout = picker.getWheelLayout();
                //只显示年月，不显示日
                wheelLayout.setDateMode(1);
                // The range ends at the current moment, so no future month can be chosen.
                wheelLayout.setRange(DateEntity.target(1960, 1, 1), DateEntity.target(Calendar.getInstance()));
                wheelLayout.setDefaultValue(mDateEntity);
                wheelLayout.setDateFormatter(new UnitDateFormatter());
                picker.setOnDatePickedListener((year, month, day) -> {
                    mDateEntity = DateEntity.target(year, month, day);
                    // Pads the month to two digits, e.g. 3 becomes "03" while 11 stays "11", to
                    // match the yyyy-MM format used at startup.
                    date = year + "-" + (month < 10 ? "0" + month : month);
                    monthTv.setText(date);
                    showDialog("");
                    pageNum = 1;
                    getData();
                });
                picker.setOnDismissListener(dialog -> {
                    setCompoundDrawables(monthTv, R.drawable.ic_bill_down);
                });
                picker.show();
                // The arrow points up while the picker is open; the dismiss listener turns it back
                // down.
                setCompoundDrawables(monthTv, R.drawable.ic_bill_up);
            }
            break;

            case R.id.head_bill_filter: {
                initBillFilterWindow();
            }
            break;
            default:
                break;
        }
    }


}

/*
 * Lets the user fill in dating search filters and shows matching members in a paged,
 * pull-to-refresh list. Each filter row opens one of three pickers: the city picker, a range
 * window for age and height, or a single-wheel option window. The chosen value is kept only as the
 * text of that row's TextView. search() turns those texts into the shared params map, skipping
 * unset and "不限" values, and loadFateList() then adds paging and posts the request. Refresh and
 * load-more reuse the same map, so they keep the last search's filters; pickerTarget, scopeType
 * and optionIndex record which row opened a picker and must be set before it is shown.
 */
package com.norlavan.makefriends.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.utils.UserDataUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.bean.FateBean;
import com.norlavan.makefriends.event.DatingDataEvent;
import com.norlavan.makefriends.event.ScopeEvent;
import com.norlavan.makefriends.ui.adapter.FateAdapter;
import com.norlavan.makefriends.ui.fragment.DatingInputFragment;
import com.norlavan.makefriends.utils.DataUtils;
import com.norlavan.makefriends.view.ScopeWheelViewWindow;
import com.norlavan.makefriends.view.WheelViewWindow;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class SearchFateActivity extends BaseActivity {

    @BindView(R2.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R2.id.search_fate_location)
    public TextView locationTv;
    @BindView(R2.id.search_fate_age)
    public TextView ageTv;
    @BindView(R2.id.search_fate_marriage)
    public TextView marriageTv;
    @BindView(R2.id.search_fate_authenticate)
    public TextView authenticateTv;
    @BindView(R2.id.search_fate_height)
    public TextView heightTv;
    @BindView(R2.id.search_fate_record)
    public TextView recordTv;
    @BindView(R2.id.search_fate_income)
    public TextView incomeTv;
    @BindView(R2.id.search_fate_hometown)
    public TextView hometownTv;
    @BindView(R2.id.search_fate_car)
    public TextView carTv;
    @BindView(R2.id.search_fate_estate)
    public TextView estateTv;
    @BindView(R2.id.search_fate_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R2.id.search_fate_recyclerView)
    public RecyclerView recyclerView;
    @BindView(R2.id.search_fate_list)
    public RelativeLayout listLay;

    /**
     * Only one input fragment exists at a time; it is set when shown and set back to null in its
     * onDismiss callback.
     */
    public DatingInputFragment inputFragment;
    // 0: location, 1: hometown
    public int pickerTarget;
    // 0: age, 1: height
    public int scopeType;
    // 0..5: marriage, authenticate, record, income, car, estate
    public int optionIndex;
    /**
     * Both windows are created on first use and then reused, so their listeners are attached only
     * once.
     */
    public ScopeWheelViewWindow scopeWindow;
    public WheelViewWindow wheelWindow;

    /**
     * Request parameters shared by search() and loadFateList(). Only search() clears it, so filter
     * entries persist across refresh and load-more, while pageNum and pageSize are overwritten on
     * every request.
     */
    public Map<String, Object> params;
    public List<FateBean> fateList;
    public FateAdapter adapter;
    /**
     * A 1-based page index. search and refresh reset it to 1 and load-more increments it;
     * onSearchSuccess reads it to choose between replacing and extending the list.
     */
    public int pageNum = 1;
    public int pageSize = 10;

    public SearchFateActivity() {
        params = new HashMap<>();
        fateList = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_fate;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        // Registered here and unregistered in onDestroy; city picker results arrive only through
        // datingDataEvent, so this must happen before a picker is opened.
        EventBus.getDefault().register(this);

        adapter = new FateAdapter(fateList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setEmptyView(new EmptyLayout(context));
        adapter.setOnItemClickListener(this::onItemClick);
        refresh.setOnRefreshListener(this::onRefresh);
        adapter.addChildClickViewIds(R.id.item_fate_message);
        // Clicks on child views of an item go to onItemChildClick, which leads users whose type is
        // above 0 to the message input.
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.getLoadMoreModule().setAutoLoadMore(true);
        adapter.getLoadMoreModule().setEnableLoadMoreIfNotFullPage(false);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this::onLoadMore);
    }

    /**
     * Opens a member's page with member_id and nickname: users whose type is above 0 get
     * UserDetailsActivity, all others get UserInfoDialogActivity. Returns early when
     * ClickDebouncer reports a fast repeat for the same position.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }

        FateBean bean = (FateBean) adapter.getItem(position);
        if (UserDataUtils.getInstance().getUserType() > 0) {
            Bundle bundle = new Bundle();
            bundle.putLong("member_id", bean.getMemberId());
            bundle.putString("nickname", bean.getNickname());
            openActivityWithBundle(UserDetailsActivity.class, bundle);
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("member_id", bean.getMemberId());
            bundle.putString("nickname", bean.getNickname());
            openActivityWithBundle(UserInfoDialogActivity.class, bundle);
        }
    }

    /**
     * Reloads page 1 using whatever filters the last search left in params. pageNum must be reset
     * before loadFateList because that method copies it into params.
     */
    private void onRefresh() {
        adapter.getLoadMoreModule().setEnableLoadMore(true);
        pageNum = 1;
        loadFateList();
    }

    /**
     * For users whose type is above 0, the message button opens the input fragment for that
     * member; other users get the same UserInfoDialogActivity as a plain item click.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }

        FateBean bean = (FateBean) adapter.getItem(position);
        if (UserDataUtils.getInstance().getUserType() > 0) {
            showInputFragment(bean.getMemberId());
        } else {
            Bundle bundle = new Bundle();
            bundle.putLong("member_id", bean.getMemberId());
            bundle.putString("nickname", bean.getNickname());
            openActivityWithBundle(UserInfoDialogActivity.class, bundle);
        }
    }

    /**
     * pageNum is incremented before the request, so onSearchSuccess sees a value above 1 and takes
     * the append branch instead of the replace branch.
     */
    private void onLoadMore() {
        pageNum++;
        loadFateList();
    }

    /**
     * Does nothing while a fragment is already showing, so a second tap with a different memberId
     * is ignored until the first fragment is dismissed.
     */
    public final void showInputFragment(long memberId) {
        if (inputFragment == null) {
            inputFragment = DatingInputFragment.newInstance(memberId, "");
            inputFragment.setOnDisMissCallBack(new DatingInputFragment.OnDisMissCallBack() {
                @Override
                public void onContentChanged(String content) {

                }

                @Override
                public void onSendClick() {
                    // The loading dialog shown on send is dismissed in onDismiss, so it stays up
                    // until the fragment closes.
                    showLoadingDialog("");
                }

                @Override
                public void onDismiss() {
                    inputFragment = null;
                    dismissLoadingDialog();
                }
            });
            inputFragment.show(getSupportFragmentManager(), inputFragment.getTag());
        }
    }

    /**
     * Runs on the main thread because it writes to TextViews. Only events of type "location" are
     * handled; pickerTarget, set when the picker was launched, decides whether the value fills the
     * location row or the hometown row, and any other pickerTarget value changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void datingDataEvent(DatingDataEvent event) {
        if ("location".equals(event.type)) {
            if (pickerTarget == 0) {
                locationTv.setText(event.value);
            } else if (pickerTarget == 1) {
                hometownTv.setText(event.value);
            }
        }
    }

    @OnClick({R2.id.search_fate_btn, R2.id.search_fate_location_lay,
            R2.id.search_fate_age_lay, R2.id.search_fate_marriage_lay, R2.id.search_fate_authenticate_lay,
            R2.id.search_fate_height_lay, R2.id.search_fate_record_lay, R2.id.search_fate_income_lay,
            R2.id.search_fate_hometown_lay, R2.id.search_fate_car_lay, R2.id.search_fate_estate_lay,
            R2.id.search_fate_search})
    public void onClick(View view) {
        // Each view id is debounced under its own key, on top of the debouncing listener installed
        // by the binding class.
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }

        if (view.getId() == R.id.search_fate_btn) { // 搜索
            search();
        } else if (view.getId() == R.id.search_fate_location_lay) { // 所在地
            pickerTarget = 0;
            // Both location rows launch the same picker through an implicit action. The result
            // comes back as a DatingDataEvent, not as an activity result, so pickerTarget is the
            // only thing that tells the two rows apart.
            Intent intent = new Intent("com.norlavan.denglin.CITY_PICKER");
            intent.putExtra("action", 1);
            startActivity(intent);

        } else if (view.getId() == R.id.search_fate_age_lay) { // 年龄
            scopeType = 0;
            showScopeWindow(ageTv);
        } else if (view.getId() == R.id.search_fate_marriage_lay) { // 婚姻状况
            optionIndex = 0;
            showWheelWindow(marriageTv);
        } else if (view.getId() == R.id.search_fate_authenticate_lay) { // 是否认证
            optionIndex = 1;
            showWheelWindow(authenticateTv);
        } else if (view.getId() == R.id.search_fate_height_lay) { // 身高
            scopeType = 1;
            showScopeWindow(heightTv);
        } else if (view.getId() == R.id.search_fate_record_lay) { // 学历
            optionIndex = 2;
            showWheelWindow(recordTv);
        } else if (view.getId() == R.id.search_fate_income_lay) { // 收入
            optionIndex = 3;
            showWheelWindow(incomeTv);
        } else if (view.getId() == R.id.search_fate_hometown_lay) { // 家乡
            pickerTarget = 1;
            Intent intent = new Intent("com.norlavan.denglin.CITY_PICKER");
            intent.putExtra("action", 1);
            startActivity(intent);

        } else if (view.getId() == R.id.search_fate_car_lay) { // 车
            optionIndex = 4;
            showWheelWindow(carTv);

        } else if (view.getId() == R.id.search_fate_estate_lay) { // 房
            optionIndex = 5;
            showWheelWindow(estateTv);

        } else if (view.getId() == R.id.search_fate_search) {
            // Hides the result list and returns to the filter form; a first-page search result
            // makes it visible again.
            listLay.setVisibility(View.GONE);
        }
    }

    /**
     * Configures the shared range window for the row in tv. The hint becomes the title, so the
     * TextView needs a hint; scopeType picks age or height data, and the row's current text
     * becomes the default selection.
     */
    public final void showScopeWindow(TextView tv) {
        if (scopeWindow == null) {
            scopeWindow = new ScopeWheelViewWindow(this);
            scopeWindow.setWheelViewListener(this::onScopeSelected);
        }
        scopeWindow.setTitle(tv.getHint().toString());
        if (scopeType == 0) {
            scopeWindow.setData(DataUtils.getAges());
        } else {
            scopeWindow.setData(DataUtils.getHeights());
        }
        scopeWindow.setDefaultValue(tv.getText().toString());
        scopeWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Validates and shows a chosen range, and a side whose scopeType is 0 becomes "0" so that
     * checkRange skips the comparison. For example, 25岁 to 20岁 becomes "25" and "20", fails the
     * check and leaves ageTv unchanged. An end with scopeType 0 is accepted and displayed with
     * both scope names.
     */
    private void onScopeSelected(ScopeEvent startEvent, ScopeEvent endEvent) {
        String start = startEvent.scopeType == 0 ? "0" : startEvent.scopeName;
        String end = endEvent.scopeType == 0 ? "0" : endEvent.scopeName;
        if (scopeType == 0) {
            if (!checkRange(start.replace("岁", ""), end.replace("岁", ""))) {
                return;
            }
            ageTv.setText(MessageFormat.format("{0}-{1}", startEvent.scopeName, endEvent.scopeName));
        } else {
            if (!checkRange(start.replace("cm", ""), end.replace("cm", ""))) {
                return;
            }
            heightTv.setText(MessageFormat.format("{0}-{1}", startEvent.scopeName, endEvent.scopeName));
        }
    }

    /**
     * Returns false and shows a toast only when both values are non-"0" and start exceeds end as
     * integers. Equal values pass, and a "0" on either side means that side is open. Once "0" is
     * ruled out, both strings must parse as integers.
     */
    public final boolean checkRange(String start, String end) {
        if (!"0".equals(start) && !"0".equals(end) && Integer.valueOf(start) > Integer.valueOf(end)) {
            ToastUtils.showShortToast("开始值不能大于结束值！");
            return false;
        }
        return true;
    }

    /**
     * optionIndex must already be set: initWheelData reads it to pick the list, and
     * onOptionSelected later reads it to choose which row receives the text.
     */
    public final void showWheelWindow(TextView tv) {
        if (wheelWindow == null) {
            wheelWindow = new WheelViewWindow(this);
            wheelWindow.setWheelViewListener(this::onOptionSelected);
        }
        wheelWindow.setTitle(tv.getHint().toString());
        initWheelData(tv.getText().toString());
        wheelWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void onOptionSelected(String content, int index) {
        setOptionText(content, index);
    }

    /**
     * Loads the option list for optionIndex with "不限" as the header entry. The row's current text
     * is preselected when present, and an empty row starts at position 0, the header. An
     * optionIndex outside 0..5 leaves only the header.
     */
    public final void initWheelData(String origin) {
        List<String> data = new ArrayList<>();

        if (optionIndex == 0) { // 婚姻状况
            data.addAll(DataUtils.getMaritalStatuses());
        } else if (optionIndex == 1) { // 是否认证
            data.addAll(DataUtils.getAuthStatuses());
        } else if (optionIndex == 2) { // 学历
            data.addAll(DataUtils.getEducationLevels());
        } else if (optionIndex == 3) { // 收入
            data.addAll(DataUtils.getIncomeRanges());
        } else if (optionIndex == 4) { // 车产
            data.addAll(DataUtils.getCarOptions());
        } else if (optionIndex == 5) { // 居住情况
            data.addAll(DataUtils.getHousingOptions());
        }
        wheelWindow.setDataWithHeader(data, "不限");

        if (!TextUtils.isEmpty(origin)) {
            wheelWindow.setDefaultValue(origin);
        } else {
            wheelWindow.setDefaultPosition(0);
        }
    }

    /**
     * Writes the picked text into the row named by optionIndex; that text, including "不限", is what
     * search() later reads back.
     */
    public final void setOptionText(String content, int index) {
        if (optionIndex == 0) { // 婚姻状况
            marriageTv.setText(content);
        } else if (optionIndex == 1) { // 是否认证
            authenticateTv.setText(content);
        } else if (optionIndex == 2) { // 学历
            recordTv.setText(content);
        } else if (optionIndex == 3) { // 收入
            incomeTv.setText(content);
        } else if (optionIndex == 4) { // 车产
            carTv.setText(content);
        } else if (optionIndex == 5) { // 居住情况
            estateTv.setText(content);
        }
    }

    /**
     * Rebuilds params from the row texts and loads page 1. Clearing first removes filters left
     * over from an earlier search, because the rows are the only source of filter state.
     */
    public final void search() {
        params.clear();

        putParam("datingLocation", locationTv.getText().toString());
        putScopeParam("datingAge", ageTv.getText().toString(), 0);
        putParam("datingMarriage", marriageTv.getText().toString());
        // Only the exact text 已认证 sends datingAuthenticated=1; every other choice, including the
        // header, sends no authentication filter.
        String authenticate = authenticateTv.getText().toString();
        if ("已认证".equals(authenticate)) {
            putParam("datingAuthenticated", "1");
        }
        putScopeParam("datingHeight", heightTv.getText().toString(), 1);
        putParam("datingEducation", recordTv.getText().toString());
        putParam("datingSalary", incomeTv.getText().toString());
        putParam("datingHometown", hometownTv.getText().toString());
        putParam("datingCarCondition", carTv.getText().toString());
        putParam("datingHourseCondition", estateTv.getText().toString());

        pageNum = 1;
        loadFateList();
    }

    /**
     * Adds paging to the current params and requests dating/search. FateBean results go to
     * onSearchSuccess and errors go to onSearchError.
     */
    public final void loadFateList() {
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        RxHttp.get("dating/search")
                .setTag(className)
                .addAll(params)
                .asList(FateBean.class)
                .to(RxLife.toMain(this))
                .subscribe(fates -> onSearchSuccess(fates), this::onSearchError);
    }

    /**
     * Closes any loading dialog before handing the error to HttpExceptionUtils.
     */
    private void onSearchError(Throwable throwable) throws Throwable {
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

    /**
     * Adds a filter only when the text is non-empty and not "不限", so both unset rows and the
     * header choice are left out of the request.
     */
    public final void putParam(String key, String value) {
        if (TextUtils.isEmpty(value)) {
            return;
        }
        if ("不限".equals(value)) {
            return;
        }
        params.put(key, value);
    }

    /**
     * Converts a row text such as "20岁-30岁" into "20-30", sending "不限" on either side as "0", so
     * "不限-30cm" becomes "0-30". Empty text, "不限" and "不限-不限" are dropped; so is text without a
     * dash, because the split then gives fewer than two parts.
     */
    public final void putScopeParam(String key, String value, int type) {
        if (TextUtils.isEmpty(value)) {
            return;
        }

        if ("不限".equals(value)) {
            return;
        }
        if ("不限-不限".equals(value)) {
            return;
        }

        String real;
        if (type == 0) { // 年龄
            real = value.replace("岁", "");
        } else { // 身高
            real = value.replace("cm", "");
        }

        String[] scopes = real.split("-");
        if (scopes.length < 2) {
            return;
        }

        String start = scopes[0];
        String end = scopes[1];
        if ("不限".equals(start)) {
            start = "0";
        }
        if ("不限".equals(end)) {
            end = "0";
        }

        params.put(key, MessageFormat.format("{0}-{1}", start, end));
    }

    /**
     * Stops the refresh spinner and shows the results: page 1 makes the list area visible and
     * replaces the adapter data, later pages extend it. A full page, for example 10 of 10, and a
     * short page, say 7, take different adapter branches.
     */
    private void onSearchSuccess(List<FateBean> fates) throws Throwable {
        dismissLoadingDialog();
        // refresh becomes null once the binding is cleared, so it is checked before use.
        if (refresh != null && refresh.isRefreshing()) {
            refresh.setRefreshing(false);
        }

        if (pageNum == 1) {
            listLay.setVisibility(View.VISIBLE);
            adapter.setList(fates);
        } else {
            adapter.addData(fates);
        }

        if (fates.size() >= pageSize) {
            adapter.getLoadMoreModule().loadMoreComplete();
        } else {
            adapter.getLoadMoreModule().loadMoreEnd();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
    }

}

/*
 * Lists the reward items for one group, named by the con_id argument, and opens a detail screen
 * chosen by each item's category. getData sends the page, the size, the group id and, when App has
 * a cached location, the place names and coordinates. filterData then drops items flagged as out
 * of distance before showing or appending them. initViewData starts the list load and asks for the
 * member count that picks the empty-state text. It requests a location only if none is cached; the
 * first good fix is cached in App, reloads the list and stops the client.
 */
package com.norlavan.denglin.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseFragment;
import com.norlavan.common.bean.BountyNewsBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.EmptyLayout;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.activity.ArticleDetailsActivity;
import com.norlavan.denglin.ui.activity.NewsDetailsActivity;
import com.norlavan.denglin.ui.activity.ProfitSharingDetailsActivity;
import com.norlavan.denglin.ui.activity.ShortVideoDetailsActivity;
import com.norlavan.denglin.ui.adapter.BountyNewsAdapter;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

public class BountyNewsFragment extends BaseFragment implements AMapLocationListener {

    @BindView(R.id.bounty_news_refresh)
    public SwipeRefreshLayout refresh;
    @BindView(R.id.bounty_news_recyclerview)
    public RecyclerView recyclerView;
    private BountyNewsAdapter adapter;
    private EmptyLayout emptyLayout;
    /**
     * Group id taken from the arguments; it is sent with every list request and with the member
     * count request.
     */
    private String conId;
    private Map<String, Object> param = new HashMap<>();
    /**
     * pageNum decides whether filterData replaces or appends the list; pageSize is both sent and
     * used to judge whether a page was full.
     */
    private int pageNum = 1, pageSize = 20;
    private List<BountyNewsBean> data = new ArrayList<>();
    public static final String CON_ID = "con_id";

    //群成员最少人数
    private int groupMinCount = 50;

    /**
     * 筛选过滤掉定位超出范围的赏金消息
     */
    private void filterData(List<BountyNewsBean> newList) {
        // A null list changes nothing, so the items already on screen stay.
        if (newList == null) {
            return;
        }
        List<BountyNewsBean> dataList = new ArrayList<>();
        for (BountyNewsBean bean : newList) {
            // Only a flag value of exactly 1 drops an item, e.g. 20 received with 3 flagged leaves
            // 17 shown.
            if (bean.getOutOfputDistance() == 1) {
                continue;
            }
            dataList.add(bean);
        }

        // Page 1 replaces the list and any later page is appended, as in the bill list.
        if (pageNum == 1) {
            adapter.setList(dataList);
        } else {
            adapter.addData(dataList);
        }
    }

    private void getData() {
        // A new map on each call, so location keys are present only when a location is cached at
        // that moment; before the first fix the request carries only paging and the group id.
        Map<String, Object> map = new HashMap<>();
        LocationBean loc = App.getInstance2().getLocation();
        if (loc != null) {
            map.put("province", loc.province);
            map.put("city", loc.city);
            // The district is sent under the key "area".
            map.put("area", loc.district);
            map.put("longitude", loc.longitude);
            map.put("latitude", loc.latitude);
        }
        map.put("pageNum", pageNum);
        map.put("pageSize", pageSize);
        map.put("groupId", conId);
        RxHttp.get("profit/advert/list/reward")
                .setTag(httpTag)
                .addAll(map)
                .asList(BountyNewsBean.class)
                .to(RxLife.toMain(this))
                .subscribe(list -> {
                    closeDialog();
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    filterData(list);
                    // The full-page test uses the unfiltered size, so 20 received counts as full
                    // even when filtering leaves only 17 on screen.
                    if (list.size() >= pageSize) {
                        adapter.getLoadMoreModule().loadMoreComplete();
                    } else {
                        adapter.getLoadMoreModule().loadMoreEnd();
                    }
                }, ex -> {
                    // A failure only clears the dialog and spinner; the current list is left as it
                    // was.
                    closeDialog();
                    if (refresh != null && refresh.isRefreshing()) {
                        refresh.setRefreshing(false);
                    }
                    HttpExceptionUtils.handleException(ex);
                });
    }

    /**
     * 获取群成员数量
     */
    private void getGroupNum() {
        // Without a group id neither the request nor the dialog is started.
        if (TextUtils.isEmpty(conId)) {
            return;
        }
        showDialog("");
        RxHttp.postForm("group/member/count")
                .setTag(httpTag)
                .add("groupId", conId)
                .asClass(Long.class)
                .to(RxLife.toMain(this))
                .subscribe(num -> {
                    // A count equal to the minimum still gets the prompt for more members: with a
                    // minimum of 50, 50 members shows the prompt and 51 shows the plain no-data
                    // text. Either text appears only while the list is empty.
                    if (num <= groupMinCount) {
                        emptyLayout.setEmptyText(MessageFormat.format("群成员必须大于{0}人，请添加更多群员。", groupMinCount));
                    } else {
                        emptyLayout.setEmptyText("暂无数据");
                    }
                }, ex -> {
                    closeDialog();
                });
    }

    /**
     * Stores conId under CON_ID, where initViewData reads it back.
     */
    public static BountyNewsFragment newInstance(String conId) {
        Bundle args = new Bundle();
        args.putString(CON_ID, conId);
        BountyNewsFragment fragment = new BountyNewsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int setLayoutId() {
        return R.layout.fragment_bounty_news;
    }

    @Override
    public void initViewData() {
        conId = getArguments().getString(CON_ID);
        adapter = new BountyNewsAdapter(data);
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
        emptyLayout = new EmptyLayout(mActivity);
        adapter.setEmptyView(emptyLayout);

        adapter.setOnItemClickListener((adapter, view, position) -> {
            if (mAntiShake.isFastClick(position)) return;
            BountyNewsBean bountyNewsBean = (BountyNewsBean) adapter.getItem(position);
            Bundle bundle = new Bundle();
            // Category 0 opens profit-sharing details using the item's own id. Categories 1, 2 and
            // 3 open news, article and short-video details using productId. Each screen gets
            // action 2 and the group id.
            if (bountyNewsBean.getCategory()==0){//收益分成
                bundle.putLong("advert_id", bountyNewsBean.getId());
                bundle.putString("conId", conId);
                bundle.putInt("action", 2);
                startActivity(ProfitSharingDetailsActivity.class, bundle);
            }
            if (bountyNewsBean.getCategory() == 1) {//头条
                bundle.putLong("info_id", bountyNewsBean.getProductId());
                bundle.putString("con_id", conId);
                bundle.putInt("action", 2);
                startActivity(NewsDetailsActivity.class, bundle);
            } else if (bountyNewsBean.getCategory() == 2) {//文章
                bundle.putLong("article_id", bountyNewsBean.getProductId());
                bundle.putString("con_id", conId);
                bundle.putInt("action", 2);
                startActivity(ArticleDetailsActivity.class, bundle);
            } else if (bountyNewsBean.getCategory() == 3) {//短视频
                bundle.putLong("video_id", bountyNewsBean.getProductId());
                bundle.putString("con_id", conId);
                bundle.putInt("action", 2);
                startActivity(ShortVideoDetailsActivity.class, bundle);
            }
        });
        // Pull-to-refresh always reloads from page 1.
        refresh.setOnRefreshListener(() -> {
            pageNum = 1;
            getData();
        });
        getData();
        getGroupNum();

        // The count check in getGroupNum's callback runs on the main thread after this method
        // returns, so it compares against the value set here.
        if (App.getInstance2().getAppConfig() != null) {
            groupMinCount = App.getInstance2().getAppConfig().getGroupMemberCount4Advert();
        }
        // Starts locating only when no location is cached yet.
        getLocation();
    }


    public AMapLocationClient mlocationClient;
    public AMapLocationClientOption mLocationOption = null;

    /**
     * 定位
     */
    public void startLocation() {
        // Any exception while creating or starting the client is logged and swallowed, and the
        // list keeps loading without location parameters.
        try {
            // Battery-saving mode with a 1000 ms interval; fixes keep arriving until
            // onLocationChanged stops the client after the first good one.
            mlocationClient = new AMapLocationClient(mActivity);
            //初始化定位参数
            mLocationOption = new AMapLocationClientOption();
            //设置定位监听
            mlocationClient.setLocationListener(this);
            //设置定位模式为Hight_Accuracy高精度模式，Battery_Saving低功耗模式，Device_Sensors仅设备模式
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //设置定位间隔,单位毫秒
            mLocationOption.setInterval(1000);
            //设置定位参数
            mlocationClient.setLocationOption(mLocationOption);

            //启动定位
            mlocationClient.startLocation();
        } catch (Exception e) {
            LogUtils.logDetailed("SameCityFragment", e.getMessage());
        }
    }

    /**
     * Coarse and fine location are checked and requested together.
     */
    private String[] permissions_location = {Permission.ACCESS_COARSE_LOCATION, Permission.ACCESS_FINE_LOCATION};

    /**
     * 获取定位
     */
    public void getLocation() {
        // A cached location skips both the permission prompt and the location client.
        LocationBean l = App.getInstance2().getLocation();
        if (l != null) {
            //已获取到位置
            return;
        }
        if (XXPermissions.isGranted(mActivity, permissions_location)) {
            startLocation();
        } else {
            XXPermissions.with(this)
                    .permission(permissions_location)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            startLocation();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never is true when permission was denied permanently; the dialog
                            // then offers the system settings page, and any other denial only
                            // shows a toast.
                            if (never) {
                                PromptBoxDialog dialog = new PromptBoxDialog(mActivity);
                                dialog.setContentText("您永久拒绝授权，请手动授予权限!");
                                dialog.setTitleText("手动授权");
                                dialog.setConfirmText("前往授权");
                                dialog.setConfirmTextColor(R.color.theme);
                                dialog.setCancelText("取消");
                                dialog.setOnButtonClickListener(which -> openPermissionSettings(permissions, which));
                                dialog.show();
                            } else {
                                ToastUtils.showShortToast("授权失败");
                            }
                        }

                        private void openPermissionSettings(List<String> permissions, int which) {
                            // Only button 1 opens the permission settings page; any other value
                            // does nothing.
                            if (which == 1) {
                                XXPermissions.startPermissionActivity(mActivity, permissions);
                            }
                        }
                    });
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation() {
        // Does nothing if the client was never created.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The client is stopped, destroyed and dropped so that no further fixes reach this
        // fragment.
        if (mlocationClient != null) {
            mlocationClient.stopLocation();
            mlocationClient.onDestroy();
            mlocationClient = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // A null location or a nonzero error code is only logged; the client keeps running at its
        // interval, so a later good fix is still handled.
        if (amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                LocationBean bean = new LocationBean(
                        amapLocation.getLongitude(),//经度
                        amapLocation.getLatitude(),//纬度
                        amapLocation.getProvince(), amapLocation.getCity(), amapLocation.getDistrict(), amapLocation.getAdCode(),
                        amapLocation.getAddress());
                // Cached app-wide, so later getData calls send it and getLocation returns early.
                App.getInstance2().setLocation(bean);
                //重新拉数据
                getData();
                LogUtils.logError("SameCityFragment", "当前位置:" + amapLocation.getAddress());
                // Stops after the first good fix, so the list reloads only once for location.
                stopLocation();
            } else {
                LogUtils.logDetailed("SameCityFragment", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }
}

/*
 * Lets the user walk down a province, city and district tree read from a bundled JSON asset, and
 * hands the choice to other screens as a CitySelectionEvent posted on EventBus. The adapter starts
 * on the province list. Tapping a row records it and asks the adapter to show its children. The
 * back view climbs one level by reloading the parent list. `level` and the three picked fields
 * together drive the breadcrumb text and the back-button style. The current location comes from
 * the LocationBean held by App, or is fetched with the AMap client once permission is granted;
 * tapping the address view posts that location instead, and either post finishes the activity.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.CitySelectionBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ReadAssetsFileUtil;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.CitySelectionEvent;
import com.norlavan.denglin.ui.adapter.CitySelectionAdapter;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * Implements AMapLocationListener so that the client built in startLocation delivers its fixes to
 * onLocationChanged on this activity.
 */
public class CitySelectionActivity extends BaseActivity implements AMapLocationListener {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.city_selection_list)
    public RecyclerView recyclerView;
    @BindView(R.id.city_selection_city)
    public TextView cityTv;
    @BindView(R.id.city_selection_back)
    public TextView backTv;

    @BindView(R.id.city_selection_address)
    public TextView addressTv;

    /**
     * Backing list given to the adapter; scrollToCity finds a row's position in it with indexOf.
     */
    public List<CitySelectionBean> listItems = new ArrayList<>();//列表数据

    public CitySelectionAdapter adapter;

    //当前选择层级：0未选，1省，2市，3区
    public int level = 0;

    /**
     * The full top-level list, kept so the back view can restore it when leaving level 2.
     */
    public List<CitySelectionBean> provinces;
    /**
     * Current picks for each tier; null means that tier is not chosen, and updateCityText and
     * submitSelection skip null tiers.
     */
    public CitySelectionBean province;
    public CitySelectionBean city;
    public CitySelectionBean district;

    //声明AMapLocationClient类对象
    public AMapLocationClient locationClient = null;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;

    /**
     * Both permissions are checked and requested together, so location starts only when isGranted
     * reports all of them held.
     */
    public String[] locationPermissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};


    @Override
    public int getLayoutId() {
        return R.layout.activity_city_selection;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        // The title bar's right text acts as the confirm button and leads to submitSelection.
        mTitleBar.setRightText("确定");
        mTitleBar.setRightTextVisible(true);
        mTitleBar.setRightTextClickListener(this::onConfirmClick);
        adapter = new CitySelectionAdapter(listItems);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        // Only taps on the item_city_selection_iv child reach onItemChildClick, which toggles a
        // pick without going deeper; taps elsewhere on the row go to onItemClick, which goes
        // deeper.
        adapter.addChildClickViewIds(R.id.item_city_selection_iv);
        adapter.setOnItemChildClickListener(this::onItemChildClick);
        adapter.setOnItemClickListener(this::onItemClick);
        // Must run after the adapter is created, because loadCityData calls adapter.setList.
        loadCityData();
        requestLocation();
    }

    public void requestLocation() {
        // When App already holds a location it is shown at once and no new fix is requested, so
        // the AMap client is only created when nothing is stored.
        LocationBean locationBean = App.getInstance2().getLocation();
        if (locationBean != null) {
            addressTv.setText(MessageFormat.format("{0} {1} {2}",
                    locationBean.province, locationBean.city, locationBean.district));
            return;
        }
        if (XXPermissions.isGranted(mContext, locationPermissions)) {
            startLocation();
        } else {
            XXPermissions.with(this)
                    .permission(locationPermissions)
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            startLocation();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // `never` marks a permanent denial, which cannot be asked again
                            // in-app, so the dialog offers the system settings page instead.
                            if (never) {
                                PromptBoxDialog dialog = new PromptBoxDialog(mContext);
                                dialog.setContent("您永久拒绝授权，请手动授予权限!");
                                dialog.setTitle("手动授权");
                                dialog.setConfirmText("前往授权");
                                dialog.setConfirmTextColor(R.color.c_89c997);
                                dialog.setCancelText("取消");
                                dialog.setOnButtonClickListener(index -> {
                                    // Button index 0 closes this screen; index 1 opens the system
                                    // permission page for the permissions that were denied.
                                    if (index == 0) {
                                        finish();
                                    } else if (index == 1) {
                                        // 如果是被拒绝的，就要跳转到应用权限设置页面，让用户手动授权
                                        XXPermissions.startPermissionActivity(mContext, permissions);
                                    }
                                });
                                dialog.show();
                            } else {
                                // A denial that is not permanent only shows a toast, and the
                                // address view keeps its previous text.
                                ToastUtils.showShortToast("授权失败");
                            }
                        }
                    });
        }
    }

    public final void loadCityData() {
        //从asset文件夹中读取json数据
        String allAssetFile = ReadAssetsFileUtil.readAssetFile(this, "province_city_district.json");
        // The TypeToken carries the generic ArrayList<CitySelectionBean> type that Gson needs to
        // build typed beans.
        List<CitySelectionBean> list = GsonUtil.fromJson(allAssetFile, new TypeToken<ArrayList<CitySelectionBean>>() {
        }.getType());
        // provinces shares the list that the adapter shows, so going back from level 2 can reload
        // it without parsing again.
        provinces = list;
        adapter.setList(list);
    }


    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }
        CitySelectionBean data = (CitySelectionBean) adapter.getItem(position);
        boolean select = data.isSelect();
        this.adapter.setSelectedPosition(position, !select);

        //编码长度：2为省，4为市，6为区
        if (data.getCode().length() == 2) {
            // Deselecting a province clears it and drops level to 0; selecting one sets level 1.
            // For example, tapping the icon of an already-selected province gives select true, so
            // province becomes null and level 0.
            province = select ? null : data;
            //省取消选择时，处理层级
            level = select ? 0 : 1;
        } else if (data.getCode().length() == 4) {
            // Sets or clears the city by the toggle, while level becomes 2 in both directions; the
            // district branch does the same with level 3.
            city = select ? null : data;
            level = 2;
        } else if (data.getCode().length() == 6) {
            district = select ? null : data;
            level = 3;
        }
        updateCityText();
    }

    /**
     * Marks the item selected in the current list and scrolls it toward the top. It expects the
     * list on screen to already contain the item.
     */
    public void scrollToCity(CitySelectionBean province) {
        int position = listItems.indexOf(province);
        adapter.setSelectedPosition(position, true);
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // When the row is attached, the child index is position minus firstItem. For example,
        // first 5 and position 8 give child 3, and scrolling by that child's top lifts it to the
        // top edge. Rows that are off screen are only scrolled into view.
        if (position >= firstItem && position <= lastItem) {
            int top = recyclerView.getChildAt(position - firstItem).getTop();
            recyclerView.smoothScrollBy(0, top);
        } else {
            recyclerView.smoothScrollToPosition(position);
        }
    }

    public final void updateBackButton() {
        // The back view looks active only above level 1, which matches the back handler, since
        // that acts only at levels 2 and 3.
        backTv.setBackgroundResource(level > 1 ? R.drawable.new_friend_btn_bg_no : R.drawable.new_friend_btn_bg_off);
        backTv.setTextColor(getColor(level > 1 ? R.color.white : R.color.c_weak_tx));
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        if (null != location) {
            //errCode等于0代表定位成功，其他的为定位失败
            if (location.getErrorCode() == 0) {
                // A successful fix is cached on App, so later visits skip locating.
                LogUtils.logError("SameCityFragment", location.toString());
                LocationBean locationBean = new LocationBean(location.getLongitude(), location.getLatitude(),
                        location.getProvince(), location.getCity(), location.getDistrict(),
                        location.getAdCode(), location.getAddress());
                App.getInstance2().setLocation(locationBean);
                addressTv.setText(MessageFormat.format("{0} {1} {2}",
                        locationBean.province, locationBean.city, locationBean.district));
                //停止定位
                stopLocation();
            } else {
                addressTv.setText("定位失败，请检查是否授予定位权限！");
                // 定位失败，通过getErrorCode()获取错误码。
                LogUtils.logDetailed("SameCityFragment", "location Error, ErrCode:"
                        + location.getErrorCode() + ", errInfo:"
                        + location.getErrorInfo());
            }
        }
    }

    /**
     * 该方法主要是用来处理申请危险权限后，接收申请结果（即用户是否授权）
     *
     * @param requestCode  请求码
     * @param permissions  要申请的权限参数
     * @param grantResults 申请结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only results for request code 1025 are acted on here; any other code is left to the
        // superclass.
        if (requestCode == 1025) {
            if (XXPermissions.isGranted(mContext, locationPermissions)) {
                startLocation();
            } else {
                ToastUtils.showShortToast("请授予定位权限");
            }
        }
    }

    /**
     * @Des 开始定位
     */
    public void startLocation() {
        try {

            //1. 定位之前设置
            locationClient = new AMapLocationClient(mContext);
            locationOption = new AMapLocationClientOption();
            //2. 设置定位回调监听
            locationClient.setLocationListener(this);
            //3. 设置定位参数
            //3.1 设置定位模式为低功耗模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            //3.2 设置定位间隔,单位毫秒
            locationOption.setInterval(1000);
            //3.3 设置定位参数包（定位参数类）给定位客户端对象
            locationClient.setLocationOption(locationOption);
            //4. 启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            // Any failure while building or starting the client is only logged, so the address
            // view keeps its current text.
            LogUtils.logDetailed("SameCityFragment", e.getMessage());
        }
    }

    /**
     * @Des 停止定位
     */
    public final void stopLocation() {
        //判断是否为null，如果不为null
        if (null != locationClient) {
            //停止定位
            locationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops updates before releasing the client, then nulls the field so a later stopLocation
        // call does nothing.
        stopLocation();
        if (null != locationClient) {
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.city_selection_back, R.id.city_selection_address})
    public void onClick(View v) {
        if (ClickDebouncer.isFastClick(v.getId())) {
            return;
        }
        switch (v.getId()) {
            case R.id.city_selection_back: {
                // From level 2 the province list returns; from level 3 the chosen province's
                // cities return. Each child pick is cleared only after scrollToCity has used the
                // parent. At levels 0 and 1 nothing changes except the refreshed text.
                if (level == 2) {
                    adapter.setList(provinces);
                    level = 1;
                    scrollToCity(province);
                    city = null;
                } else if (level == 3) {
                    adapter.setList(province.getChildren());
                    level = 2;
                    scrollToCity(city);
                    district = null;
                }
                updateCityText();
            }
            break;
            case R.id.city_selection_address: {
                LocationBean locationBean = App.getInstance2().getLocation();
                // With no stored location this tap does nothing, and the screen stays open.
                if (locationBean != null) {
                    CitySelectionEvent event = new CitySelectionEvent();
                    event.province = locationBean.province;
                    event.city = locationBean.city;
                    event.area = locationBean.district;
                    EventBus.getDefault().post(event);
                    finish();
                }
            }
            break;
        }
    }

    /**
     * Joins the non-null picks with ">", skipping missing tiers; for example, province A, city
     * null and district D give "A>D". It then restyles the back view to match level.
     */
    public final void updateCityText() {
        StringBuffer stringBuffer = new StringBuffer();
        if (province != null) {
            stringBuffer.append(province.getName());
        }
        if (city != null) {
            stringBuffer.append(">");
            stringBuffer.append(city.getName());
        }
        if (district != null) {
            stringBuffer.append(">");
            stringBuffer.append(district.getName());
        }
        cityTv.setText(stringBuffer);
        updateBackButton();
    }

    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        if (ClickDebouncer.isFastClick(position)) {
            return;
        }
        CitySelectionBean data = (CitySelectionBean) adapter.getItem(position);
        boolean select = data.isSelect();
        this.adapter.setSelectedPosition(position, !select);
        // Here level counts the list depth now shown. After a province tap the cities are listed,
        // so level is 2; after a city tap it is 3. A district has no children, so level stays 3
        // and the list is unchanged.
        if (data.getCode().length() == 2) {
            province = data;
            cityTv.setText(data.getName());
            level = 2;
            this.adapter.showChildren(position);
        } else if (data.getCode().length() == 4) {
            city = data;
            // Builds the breadcrumb directly and expects province, and for districts also city, to
            // be set by earlier taps.
            cityTv.setText(province.getName() + ">" + city.getName());
            level = 3;
            this.adapter.showChildren(position);
        } else if (data.getCode().length() == 6) {
            district = data;
            cityTv.setText(province.getName() + ">" + city.getName() + ">" + district.getName());
            level = 3;
        }
        updateBackButton();
    }

    private void onConfirmClick(View v) {
        submitSelection();
    }

    public final void submitSelection() {
        // With nothing picked, shows the city text view's hint as a toast and stays on the screen.
        if (level == 0) {
            ToastUtils.showShortToast(cityTv.getHint().toString());
            return;
        }
        CitySelectionEvent event = new CitySelectionEvent();
        boolean show = false;
        if (province != null) {
            event.province = province.getName();
            show = true;
        }
        if (city != null) {
            event.city = city.getName();
        }
        if (district != null) {
            event.area = district.getName();
        }
        // The event is posted, and the screen closed, only when a province is set; fields for
        // tiers not picked are left unassigned.
        if (show) {
            EventBus.getDefault().post(event);
            finish();
        }
    }

}

/*
 * Shows a searchable, letter-indexed list of cities and reports the chosen city to other screens
 * through EventBus before closing. initView reads the intent's action, creates the city adapter,
 * fills it from an asset JSON in loadCityData, then adds a header holding the located city and a
 * grid of hot cities, and finally asks for location. The hot-city list and the letter-to-index map
 * are built during loading, before the header and side bar use them. Location is only requested
 * when the App holds no stored location; a successful fix is stored there, shown in the header and
 * stops the client.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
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
import com.norlavan.common.bean.ChildrenDTO;
import com.norlavan.common.bean.CityBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.bean.PCityBean;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.PinyinUtils;
import com.norlavan.common.utils.ReadAssetsFileUtil;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.CityPickerEvent;
import com.norlavan.denglin.ui.adapter.CityPickerAdapter;
import com.norlavan.denglin.ui.adapter.HotCityPickerAdapter;
import com.norlavan.denglin.view.SideLetterBar;
import com.norlavan.makefriends.event.DatingDataEvent;
import com.google.gson.reflect.TypeToken;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.Permission;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import rxhttp.wrapper.utils.GsonUtil;

/**
 * 城市选择类
 */
public class CityPickerActivity extends BaseActivity implements AMapLocationListener {


    /**
     * Field views are filled by the generated binding class, so they are non-null only between
     * binding and unbind.
     */
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.city_picker_recyclerview)
    public RecyclerView recyclerView;
    /**
     * 字母索引条
     */
    @BindView(R.id.city_picker_sideBarView)
    public SideLetterBar mSideLetterBar;
    /**
     * 字母提示浮层
     */
    @BindView(R.id.city_picker_overlay)
    public TextView overlayTv;

    @BindView(R.id.city_picker_edit)
    public EditText searchEd;
    /**
     * These two point into the header inflated in initHeaderView and stay null until it runs.
     */
    public TextView headCityTv;
    public RecyclerView headCityRecyclerView;
    /**
     * 热门城市适配器
     */
    public HotCityPickerAdapter hotCityAdapter;
    /**
     * 定位客户端
     */
    public AMapLocationClient locationClient;

    /**
     * 城市适配器
     */
    public CityPickerAdapter cityAdapter;
    /**
     * Handed to the adapter at creation only; loadCityData replaces the adapter's list with
     * allCities right after.
     */
    public List<CityBean> cityList = new ArrayList<>();
    /**
     * Full sorted city list; search results are filtered from it and clearing the search box
     * restores it.
     */
    public List<CityBean> allCities = new ArrayList<>();
    /**
     * Maps a section key to the index of its first city in allCities, not counting the adapter
     * header.
     */
    public HashMap<String, Integer> letterPositions = new HashMap<>();
    public List<CityBean> hotCities = new ArrayList<>();
    /**
     * From the intent extra "action", defaulting to 0; 1 switches selection to the dating event
     * and adds the 不限 hot entry.
     */
    public int action;
    //声明AMapLocationClientOption对象
    public AMapLocationClientOption locationOption = null;

    //需要申请的定位权限
    public String[] locationPermissions = new String[]{
            Permission.ACCESS_COARSE_LOCATION,
            Permission.ACCESS_FINE_LOCATION
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_city_picker;
    }

    @OnClick({R.id.city_picker_back, R.id.city_picker_seach})
    public void onClick(View view) {
        // Returns early when isRapidClick reports true for this view id, so fast repeated taps do
        // nothing.
        if (ClickDebouncer.isRapidClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.city_picker_back:
                finish();
                break;
            case R.id.city_picker_seach:
                searchCity();
                break;
            default:
                break;
        }
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // Read first because loadCityData and selectCity branch on it.
        action = getIntent().getIntExtra("action", 0);
        mTitleBar.bindActivity(this);
        mSideLetterBar.setOnLetterChangedListener(letter -> scrollToLetter(letter));
        mSideLetterBar.setOverlay(overlayTv);
        // The adapter must exist before loadCityData, which calls setList on it.
        cityAdapter = new CityPickerAdapter(cityList);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(cityAdapter);
        cityAdapter.setOnItemClickListener((adapter, view, i) -> onCityItemClick(adapter, view, i));
        searchEd.setOnEditorActionListener((textView, i, keyEvent) -> onSearchEditorAction(textView, i, keyEvent));
        searchEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Only an empty box restores the full list; typing does not filter until the
                // search key or button runs searchCity.
                if (TextUtils.isEmpty(charSequence)) {
                    cityAdapter.setList(allCities);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Loading precedes the header so the hot-city adapter is built over an already filled
        // hotCities list.
        loadCityData();
        initHeaderView();
        requestLocationPermission();
    }

    private boolean onSearchEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // Consumes only the keyboard's search action; other actions fall through to default
        // handling.
        if (i == EditorInfo.IME_ACTION_SEARCH) {
            searchCity();
            return true;
        }
        return false;
    }

    private void onCityItemClick(BaseQuickAdapter adapter, View view, int i) {
        CityBean head = (CityBean) adapter.getItem(i);
        selectCity(head);
    }

    /**
     * The header sits at adapter position 0, so list index i is shown at i + 1; e.g. a letter
     * starting at index 3 scrolls to position 4. An unknown letter gives -1 and scrolls to 0, the
     * header.
     */
    private void scrollToLetter(String letter) {
        int pos = getLetterPosition(letter);
        recyclerView.scrollToPosition(pos + 1);
    }

    public final void initHeaderView() {

        View headerView = getLayoutInflater().inflate(R.layout.head_city_picker, null);
        // Adding the header shifts every city row down by one position, which scrollToLetter
        // accounts for.
        cityAdapter.addHeaderView(headerView);
        headCityTv = headerView.findViewById(R.id.head_city_picker);
        headCityRecyclerView = headerView.findViewById(R.id.head_city_recyclerView);
        hotCityAdapter = new HotCityPickerAdapter(hotCities);
        // Four-column grid; the spacing decoration uses 4 columns, 15dp converted to pixels, and
        // edge spacing on.
        headCityRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 4));
        headCityRecyclerView.setAdapter(hotCityAdapter);
        headCityRecyclerView.addItemDecoration(new GridSpacingItemDecoration(4, DisplayUtil.dpToPx(15.0F), true));
        hotCityAdapter.setOnItemClickListener((adapter, view, i) -> onHotCityItemClick(adapter, view, i));
        // Shows a previously stored city at once; otherwise the text is set later by
        // onLocationChanged.
        if (null != App.getInstance2().getLocation()) {
            headCityTv.setText(App.getInstance2().getLocation().city);
        }
        headCityTv.setOnClickListener(view -> onHeadCityClick(view));
    }

    private void onHotCityItemClick(BaseQuickAdapter adapter, View view, int i) {
        selectCity((CityBean) adapter.getItem(i));
    }

    private void onHeadCityClick(View view) {
        // With no stored location the tap retries permission and location instead of selecting
        // anything.
        if (null == App.getInstance2().getLocation()) {
            requestLocationPermission();
        } else {
            selectCity(new CityBean(App.getInstance2().getLocation().city));
        }
    }

    /**
     * Reads province entries from the asset, turns each child into a CityBean with its pinyin,
     * sorts by pinyin and records where each letter section begins. A child named 县 is skipped; a
     * child named 市辖区 is replaced by its province, marked hot; a child named 厦门市 is also marked
     * hot.
     */
    public final void loadCityData() {
        String json = ReadAssetsFileUtil.readAssetFile(this, "province_city_district.json");
        Type type = new TypeToken<ArrayList<PCityBean>>() {
        }.getType();
        List<PCityBean> list = GsonUtil.fromJson(json, type);
        ListIterator<PCityBean> provinceIterator = list.listIterator();
        // Collecting into a set drops entries that CityBean's equals treats as the same, such as a
        // province added once per 市辖区 child; the set's order is lost, so sorting follows.
        Set<CityBean> citySet = new HashSet<>();
        while (provinceIterator.hasNext()) {
            PCityBean pCityBean = provinceIterator.next();
            List<ChildrenDTO> children = pCityBean.getChildren();
            Iterator<ChildrenDTO> childrenDTOIterator = children.iterator();
            while (childrenDTOIterator.hasNext()) {
                ChildrenDTO childrenDTO = childrenDTOIterator.next();
                if ("县".equals(childrenDTO.getName())) {
                    continue;
                }
                if ("市辖区".equals(childrenDTO.getName())) {
                    citySet.add(new CityBean(pCityBean.getCode(), pCityBean.getName(), PinyinUtils.toPinyin(pCityBean.getName()), true));
                } else {
                    boolean isHot = "厦门市".equals(childrenDTO.getName());
                    citySet.add(new CityBean(childrenDTO.getCode(), childrenDTO.getName(), PinyinUtils.toPinyin(childrenDTO.getName()), isHot));
                }
            }
        }
        List<CityBean> cityBeanList = new ArrayList<>(citySet);
        Collections.sort(cityBeanList, (cityBean, t1) -> compareByPinyin(cityBean, t1));
        // Because the list is sorted, a section key that differs from the previous one marks the
        // start of a run; e.g. keys A, A, B record A at 0 and B at 2. Index 0 compares against an
        // empty string, so its key is always recorded.
        for (int i = 0; i < cityBeanList.size(); i++) {
            String perLetter;
            String currentLetter = PinyinUtils.getSectionKey(cityBeanList.get(i).getPinyin());
            if (i >= 1) {
                perLetter = PinyinUtils.getSectionKey(cityBeanList.get(i - 1).getPinyin());
            } else {
                perLetter = "";
            }
            if (!TextUtils.equals(currentLetter, perLetter)) {
                letterPositions.put(currentLetter, i);
            }
            // Hot cities are gathered in pinyin order.
            if (cityBeanList.get(i).isHot()) {
                hotCities.add(cityBeanList.get(i));
            }
        }
        if (action == 1) {
            // Put first in the grid, ahead of the sorted hot cities.
            hotCities.add(0, new CityBean("不限"));
        }
        allCities.addAll(cityBeanList);
        cityAdapter.setList(allCities);

    }

    /**
     * Plain String.compareTo on pinyin, so ordering is by character code; a null pinyin throws.
     */
    public static int compareByPinyin(CityBean cityBean, CityBean t1) {
        return cityBean.getPinyin().compareTo(t1.getPinyin());
    }

    /**
     * Returns -1 for a letter with no cities.
     */
    public int getLetterPosition(String letter) {
        Integer integer = letterPositions.get(letter);
        if (integer == null) {
            integer = -1;
        }
        return integer;
    }

    public void requestLocationPermission() {
        // A stored location means no new permission request or location run.
        if (null != App.getInstance2().getLocation()) {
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
                            // With permanent denial a dialog offers the settings page (button type
                            // 1) or closes the picker (type 0); an ordinary denial only shows a
                            // toast.
                            if (never) {
                                PromptBoxDialog promptBoxDialog = new PromptBoxDialog(mContext);
                                promptBoxDialog.setMessage("您永久拒绝授权，请手动授予权限!");
                                promptBoxDialog.setTitle("手动授权");
                                promptBoxDialog.setConfirmText("前往授权");
                                promptBoxDialog.setConfirmTextColor(R.color.c_89c997);
                                promptBoxDialog.setCancelText("取消");
                                promptBoxDialog.setOnButtonClickListener(type -> {
                                    if (type == 0) {
                                        CityPickerActivity.this.finish();
                                    } else if (type == 1) {
                                        XXPermissions.startPermissionActivity(mContext, permissions);
                                    }
                                });
                                promptBoxDialog.show();
                            } else {
                                ToastUtils.showShortToast("授权失败");
                            }
                        }

                    });
        }
    }

    /***
     * 选择城市
     */
    public final void selectCity(CityBean head) {
        // The dating flow receives just the city name under the "location" key; other callers
        // receive the action and the full bean.
        if (action == 1) {
            EventBus.getDefault().post(new DatingDataEvent("location", head.getName()));
        } else {
            EventBus.getDefault().post(new CityPickerEvent(action, head));
        }
        // The picker closes right after posting, so only one city is ever delivered per opening.
        finish();
    }

    /**
     * 搜索关键字
     */
    public String searchKeyword;

    /**
     * Filters allCities by a case-sensitive substring match on the name only, not pinyin; no match
     * shows an empty list, and an empty keyword leaves the list unchanged.
     */
    public final void searchCity() {
        searchKeyword = searchEd.getText().toString();
        if (TextUtils.isEmpty(searchKeyword)) {
            return;
        }
        showLoading("");
        List<CityBean> searchCities = new ArrayList<>();
        for (CityBean bean : allCities) {
            if (!TextUtils.isEmpty(bean.getName()) && bean.getName().contains(searchKeyword)) {
                searchCities.add(bean);
            }
        }
        hideLoading();
        cityAdapter.setList(searchCities);
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result is ignored.
        if (null != aMapLocation) {
            //解析定位结果
            if (aMapLocation.getErrorCode() == 0) {
                LogUtils.logError("SameCityFragment", aMapLocation.toString());
                LocationBean location = new LocationBean(aMapLocation.getLongitude(), aMapLocation.getLatitude(), aMapLocation.getProvince(), aMapLocation.getCity(), aMapLocation.getDistrict(), aMapLocation.getAdCode(), aMapLocation.getAddress());
                App.getInstance2().setLocation(location);
                headCityTv.setText(location.city);
                stopLocation();
            } else {
                // On failure the client keeps running, so each later attempt can overwrite this
                // text.
                headCityTv.setText("定位失败，请检查是否授予定位权限！");
                LogUtils.logDetailed("SameCityFragment", "location Error, ErrCode:"
                        + aMapLocation.getErrorCode() + ", errInfo:"
                        + aMapLocation.getErrorInfo());
            }
        }
    }


    /**
     * Destroys any previous client before creating a new one so only one client reports to this
     * listener; any exception is logged and location simply does not start.
     */
    public void startLocation() {


        try {
            if (null != locationClient) {
                locationClient.onDestroy();
            }
            locationClient = new AMapLocationClient(mContext);

            locationOption = new AMapLocationClientOption();

            //设置定位监听
            locationClient.setLocationListener(this);

            //设置定位模式为AMapLocationMode.Battery_Saving，低功耗模式。
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);

            //设置定位间隔
            locationOption.setInterval(1000);
            //给定位客户端对象设置定位参数
            locationClient.setLocationOption(locationOption);
            //启动定位
            locationClient.startLocation();


        } catch (Exception e) {
            LogUtils.logDetailed("SameCityFragment", e.getMessage());
        }

    }

    /**
     * Stops updates but keeps the client for onDestroy to release.
     */
    public final void stopLocation() {
        if (null != locationClient) {
            locationClient.stopLocation();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops and releases the client and clears the field so no further callbacks reach this
        // finished activity.
        if (null != locationClient) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

}

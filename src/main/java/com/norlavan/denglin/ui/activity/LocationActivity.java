/*
 * Lets the user pick a place on a map and hands it back to the rest of the app through EventBus.
 * At creation it sets up the map, the result list and all callbacks, checks permissions, then
 * starts the AMap location client; the first successful fix stops locating, is stored, and starts
 * a nearby POI search around it. Camera moves the user causes trigger a reverse geocode and a
 * fresh nearby search, while keyword searches come from SearchFragment. All results land in the
 * shared poiItems list shown by LocationAdapter. Confirming either snapshots the map layout, saves
 * it off the main thread and posts a LocationEvent carrying the thumbnail path, or posts the chosen
 * PoiItem, depending on the "action" extra.
 */
package com.norlavan.denglin.ui.activity;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.UiSettings;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.event.LocationEvent;
import com.norlavan.common.utils.FileUtils;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.ui.adapter.LocationAdapter;
import com.norlavan.denglin.ui.fragment.SearchFragment;
import com.norlavan.denglin.utils.DataConversionUtils;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LocationActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.iv_location)
    ImageView mIvLocation;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.iv_center_location)
    ImageView mIvCenterLocation;
    @BindView(R.id.location_map_lay)
    RelativeLayout mapLay;
    @BindView(R.id.location_search)
    TextView searchEd;

    private AMap aMap; // 地图控制器对象
    private UiSettings uiSettings; // 地图UI设置类
    /**
     * Map taps set this true, and so does the end of every camera-change callback; code that moves
     * the camera itself sets it false first, so the following onCameraChangeFinish skips the
     * geocode and search and then re-arms the flag.
     */
    private boolean manualMove = false;
    /**
     * One listener instance is shared by every PoiSearch; searchPoi sets its clearList flag before
     * each query.
     */
    private onPoiSearchLintener poiSearchListener;
    /**
     * Holds the latest query; onPoiSearched drops results whose query does not equal this one, so
     * answers to superseded searches are ignored.
     */
    private PoiSearch.Query query;
    private PoiSearch poiSearch;
    private GeocodeSearch.OnGeocodeSearchListener geocodeListener;
    private Marker centerMarker; // 地图中心点的大头针标记
    private Marker locationMarker; // 定位位置标记
    private Gson gson;
    private ObjectAnimator animator; // 执行动画
    /**
     * Zero-based page of the current query, reset to 0 by a new search and incremented for the
     * next page.
     */
    private int poiPageNum; // 当前poi结果页码
    /**
     * Taken from the last successful result, so it stays 0 until a first page arrives.
     */
    private int poiPageCount; // poi结果总页数
    private LocationAdapter adapter;
    /**
     * This same list instance is given to the adapter in initMapAndViews and is cleared and
     * refilled in place, never replaced.
     */
    private List<PoiItem> poiItems; // poi搜索结果列表
    /**
     * Whenever a list is rebuilt, this is put at index 0 so the current spot is always the first
     * entry.
     */
    private PoiItem mCurrentPoi; // 当前位置点poi
    private String keyWord; // 搜索关键词
    /**
     * moveCamera always animates to this zoom; it only changes after a user-driven camera move, so
     * jumps made by the code keep the user's zoom.
     */
    private float zoomLevel = 14; // 当前地图缩放级别

    private SearchFragment mSearchFragment;
    private AMapLocation location; // 当前位置
    private String city; // 当前所在城市
    // 声明AMapLocationClient类对象
    private AMapLocationClient locationClient = null;
    // 声明定位回调监听器
    private AMapLocationListener locationListener;
    // 声明AMapLocationClientOption对象
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();
    /**
     * Read from the "action" intent extra: 0 means snapshot plus LocationEvent on confirm, any
     * other value means the PoiItem is posted directly.
     */
    private int action = 0;
    // 权限数组
    protected String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_LOCATION_EXTRA_COMMANDS};

    private String imageFileName = "lacation_imaget.jpg";

    /**
     * Receives asynchronous POI results, checks they belong to the current query, refreshes the
     * list and, after a keyword search, centres the map on the first hit.
     */
    public class onPoiSearchLintener implements PoiSearch.OnPoiSearchListener {
        /**
         * True for a new search (page 0) and false when fetching a further page.
         */
        private boolean clearList;

        void setClearList(boolean clearList) {
            this.clearList = clearList;
        }

        @Override
        public void onPoiItemSearched(PoiItem poiItem, int i) {
            // 搜索位置回调
            dismissLoadingDialog();
        }

        @Override
        public void onPoiSearched(PoiResult poiResult, int resultCode) {
            // poi搜索回调
            if (resultCode == AMapException.CODE_AMAP_SUCCESS
                    && poiResult != null && poiResult.getQuery() != null) {
                // The page count is saved before the query check, so searchPoi's paging limit
                // follows the latest successful response.
                poiPageCount = poiResult.getPageCount(); // 记录结果总页面
                // Equality with the field query discards late replies from earlier searches.
                if (poiResult.getQuery().equals(query)) {
                    if (clearList && poiItems != null) {
                        poiItems.clear();
                        if (null != mCurrentPoi) {
                            poiItems.add(0, mCurrentPoi);
                        }
                    }
                    if (adapter != null) {
                        ArrayList<PoiItem> poiItems = poiResult.getPois();
                        adapter.setList(poiItems);
                        mRecyclerView.smoothScrollToPosition(0);
                        // Set only by a keyword search and cleared on the first non-empty page, so
                        // later pages or nearby searches do not move the camera.
                        if (moveToFirstResult) {
                            if (poiItems.size() > 0) {
                                // Cleared before moveCamera, so the camera callback this causes
                                // cannot select a result again.
                                moveToFirstResult = false;
                                mIvLocation.setImageResource(R.mipmap.location_gps_black);
                                moveCamera(poiItems.get(0).getLatLonPoint().getLatitude(),
                                        poiItems.get(0).getLatLonPoint().getLongitude());
                                updateCenterMarker(poiItems.get(0).getLatLonPoint().getLatitude(),
                                        poiItems.get(0).getLatLonPoint().getLongitude());
                                // Marks row 0 as selected, so confirming without tapping a row
                                // picks the first result.
                                adapter.setSelectedPosition(0);
                            }
                        }
                    }
                }
            }
            // Runs on success and on failure alike, so the loading dialog always closes once the
            // search answers.
            dismissLoadingDialog();
        }
    }

    @OnClick({R.id.iv_location, R.id.location_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_location:
                // A null location means there has been no fix yet, so locating restarts and its
                // callback will call moveToCurrentLocation.
                mIvLocation.setImageResource(R.mipmap.location_gps_green);
                if (centerMarker != null) {
                    centerMarker.setVisible(false);
                }
                if (location == null) {
                    startLocating();
                } else {
                    try {
                        moveToCurrentLocation();
                    } catch (Exception e) {
                        // Exceptions from searchPoi or the map are only logged, so the tap never
                        // crashes the screen.
                        LogUtils.logDetailed("LocationActivity", e.getMessage());
                    }
                }
                break;
            case R.id.location_search:
                showSearchDialog();
                break;
            default:
                break;
        }
    }

    private void showSearchDialog() {
        // Only one fragment is shown at a time; onDismiss nulls the reference so the next tap
        // builds a new one.
        if (mSearchFragment == null) {
            mSearchFragment = SearchFragment.newInstance();
            mSearchFragment.setOnDismissCallBack(new SearchFragment.OnDismissCallBack() {
                @Override
                public void onDismiss() {
                    mSearchFragment = null;
                }

                @Override
                public void onSearch(String key) {
                    keyWord = key;
                    searchEd.setText(keyWord);
                    try {
                        // manualMove is cleared so that the camera move to the first result does
                        // not fire a reverse geocode and a nearby search.
                        moveToFirstResult = true;
                        manualMove = false;
                        // A null point means no search bound, so the keyword search covers the
                        // whole city from the last fix.
                        searchPoi(true, keyWord, city, null);
                    } catch (AMapException e) {
                        ToastUtils.showShortToast(e.getErrorMessage());
                    }
                }
            });
            mSearchFragment.show(getSupportFragmentManager(), mSearchFragment.getTag());
            // Called after show, so the dialog opens filled with the current keyword.
            mSearchFragment.setContent(searchEd.getText().toString());
        }
    }

    /**
     * Read by onPoiSearched when results arrive and set by the search dialog callback.
     */
    private boolean moveToFirstResult = false;

    /**
     * A no-argument Handler binds to the Looper of the thread that creates it, here the thread
     * building the activity, so handleMessage runs there even though RunnableImager runs
     * elsewhere.
     */
    private HandlerImager imageHandler = new HandlerImager();

    @Override
    public int getLayoutId() {
        return R.layout.activity_location;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        // Defaults to 0 when the extra is missing, which selects the snapshot-and-LocationEvent
        // path.
        action = getIntent().getIntExtra("action", 0);
        mTitleBar.bindActivity(this);
        // The title bar's right text works as the confirm button.
        mTitleBar.setRightTextClickListener(view -> onConfirmClick(view));
    }

    private void onConfirmClick(View view) {
        // Nothing happens until at least one result exists.
        if (poiItems == null || poiItems.size() <= 0 || adapter == null) {
            return;
        }
        // Keeps the index in range; for example, a selected position of 5 with 3 items becomes 2,
        // and -1 becomes 0.
        int position = adapter.getSelectedPosition();
        if (position < 0) {
            position = 0;
        } else if (position >= poiItems.size()) {
            position = poiItems.size() - 1;
        }
        PoiItem item = poiItems.get(position);
        if (action == 0) {
            double longitude = item.getLatLonPoint().getLongitude();
            double latitude = item.getLatLonPoint().getLatitude();
            // The address joins province, city, district name and snippet with no separators.
            String address = item.getProvinceName() + item.getCityName() + item.getAdName() + item.getSnippet();
            LocationEvent event = new LocationEvent(longitude, latitude, item.getTitle(), address, "");
            // The dialog stays up until HandlerImager gets the outcome of the snapshot.
            showLoadingDialog("");
            // The bitmap is captured here and saved on a new thread; the result comes back
            // through imageHandler.
            new Thread(new RunnableImager(event)).start();
        } else {
            EventBus.getDefault().post(item);
            finish();
        }
    }

    /**
     * Snapshots the map area, saves it as a thumbnail and reports the outcome to HandlerImager.
     */
    public class RunnableImager implements Runnable {

        private LocationEvent event;
        private Bitmap bitmap;

        public RunnableImager(LocationEvent event) {
            this.event = event;
            this.bitmap = captureView(mapLay);
        }

        /**
         * Turns the drawing cache on, copies its bitmap with createBitmap, then destroys the
         * cache, so the returned copy stays valid after the cache is released; it returns null if
         * no cached bitmap is available.
         */
        private Bitmap captureView(View view) {
            view.setDrawingCacheEnabled(true);
            view.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
            Bitmap bitmap = view.getDrawingCache();
            Bitmap bitmap2 = null;
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap2 = Bitmap.createBitmap(bitmap);
            }
            view.destroyDrawingCache();
            view.setDrawingCacheEnabled(false);
            return bitmap2;
        }

        @Override
        public void run() {
            Bitmap bitmap = this.bitmap;
            // An empty or null path counts as a failed save.
            String path = FileUtils.saveBitmapToThumbnailDir(context, bitmap);
            Message message = new Message();
            if (!TextUtils.isEmpty(path)) {
                event.thumbnail = path;
                message.what = 1;
            } else {
                // Any what other than 1 only closes the dialog in HandlerImager, so no event is
                // posted.
                message.what = 10010;
            }
            // The event is attached on both paths, but only the success path uses it.
            message.obj = event;
            imageHandler.sendMessage(message);
        }
    }

    /**
     * @param isSearch       为true时清空原有列表并从第0页开始搜索，否则搜索下一页
     * @param currentKeyWord 当前的搜索关键字
     * @param city           所在城市
     * @param point          经纬度
     * @throws AMapException
     */
    public void searchPoi(final boolean isSearch, final String currentKeyWord,
                          final String city, final LatLonPoint point) throws AMapException {
        // Pages work like this: with poiPageNum 2 and poiPageCount 3, a next-page call searches
        // page 3; the call after that reaches 4, which is over 3, and returns without searching.
        showLoadingDialog("");
        // An empty keyword together with a point gives a nearby search, and 30 items are asked for
        // per page.
        query = new PoiSearch.Query(currentKeyWord, "", city);
        query.setPageSize(30);// 设置每页最多返回多少条poiitem
        if (isSearch) {
            poiPageNum = 0; // 搜索新条目时，初始化当前页面为0
        } else {
            poiPageNum++;
        }
        if (poiPageNum > poiPageCount) {
            return; // 如果当前页码超过结果总页码，则不再搜索
        }
        query.setPageNum(poiPageNum);// 设置查询页码
        poiSearch = new PoiSearch(this, query);
        // Must be set before searchPOIAsyn so the callback knows whether to rebuild the list.
        poiSearchListener.setClearList(isSearch);
        poiSearch.setOnPoiSearchListener(poiSearchListener);
        if (point != null) {
            // Limits results to a 10000-meter circle around point; without a point the search
            // covers the whole city.
            poiSearch.setBound(new PoiSearch.SearchBound(point, 10000, true));
        }
        poiSearch.searchPOIAsyn();// 异步搜索
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 321 matches the code used in checkPermissions, and only the fine location result,
        // grantResults[2], decides whether locating starts.
        if (requestCode == 321 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (grantResults[2] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.showShortToast("请开启定位权限");
            } else {
                startLocating();
            }
        }
    }

    /**
     * 显示定位错误码说明
     */
    private void showLocationError(int errCode) {
        // Codes outside 4, 7, 12, 18 and 19 fall back to this generic message showing the raw
        // code.
        String errMsg = "定位错误码：" + errCode;
        switch (errCode) {
            case 4:
                errMsg = "请检查设备网络是否通畅，检查通过接口设置的网络访问超时时间，建议采用默认的30秒。";
                break;
            case 7:
                errMsg = "请仔细检查key绑定的sha1值与apk签名sha1值是否对应。";
                break;
            case 12:
                errMsg = "请在设备的设置中开启app的定位权限。";
                break;
            case 18:
                errMsg = "建议手机关闭飞行模式，并打开WIFI开关";
                break;
            case 19:
                errMsg = "建议手机插上sim卡，打开WIFI开关";
                break;
        }
        ToastUtils.showShortToast(errMsg);
    }

    /**
     * 将定位结果显示在地图上
     */
    private void moveToCurrentLocation() throws AMapException {
        // Cleared so the animated camera move below does not trigger the user-move handler.
        manualMove = false;
        // Set before the search so the results callback can put the current spot first; location
        // must be non-null here.
        mCurrentPoi = DataConversionUtils.locationToPoiItem(location);
        searchPoi(true, "", location.getCity(),
                new LatLonPoint(location.getLatitude(), location.getLongitude()));
        moveCamera(location.getLatitude(), location.getLongitude());
        updateLocationMarker(location.getLatitude(), location.getLongitude());
    }

    /**
     * 开始执行动画
     */
    private void startMarkerAnimation() {
        // A jump already in progress is not restarted, so fast repeated moves do not stack
        // animations.
        if (animator != null && !animator.isRunning()) {
            animator.start();
        }
    }

    /**
     * 根据经纬度获取地址信息
     *
     * @param latitude
     * @param longitude
     */
    private void reverseGeocode(double latitude, double longitude) throws AMapException {
        GeocodeSearch geocoderSearch = new GeocodeSearch(this);
        // Looks up the address within 3000 meters of the point using AMap coordinates; the answer
        // goes to geocodeListener.
        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(latitude, longitude), 3000, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);// 发起异步逆地理编码请求
        geocoderSearch.setOnGeocodeSearchListener(geocodeListener); // 设置逆地理编码监听器
    }

    /**
     * 默认的定位参数
     */
    private AMapLocationClientOption createLocationOption() {
        // Builds high-accuracy continuous locating every 2000 ms with a 30-second network timeout
        // and address lookup; initLocationClient applies it when the client is created.
        AMapLocationClientOption locationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //设置是否优先返回GPS定位结果
        locationOption.setGpsFirst(false);
        //设置网络请求超时时间
        locationOption.setHttpTimeOut(30000);
        //设置定位间隔,单位毫秒
        locationOption.setInterval(2000);
        //设置是否返回地址信息
        locationOption.setNeedAddress(true);
        //设置是否只定位一次
        locationOption.setOnceLocation(false);
        // Not once-only, so the client keeps reporting until onLocationChanged calls stopLocating.
        locationOption.setOnceLocationLatest(false);
        //设置是否允许模拟位置
        locationOption.setMockEnable(true);
        //设置网络请求的协议
        AMapLocationClientOption.setLocationProtocol(AMapLocationClientOption.AMapLocationProtocol.HTTP);
        locationOption.setSensorEnable(false);
        //设置是否扫描WiFi
        locationOption.setWifiScan(true);
        return locationOption;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: setupListeners needs aMap and adapter from initMapAndViews, and
        // checkPermissions may start locating, which needs locationListener.
        initMapAndViews(savedInstanceState);
        setupListeners();
        checkPermissions();
    }

    /**
     * 初始化地图和views
     */
    private void initMapAndViews(Bundle savedInstanceState) {
        // The MapView must get onCreate with the saved state before getMap gives a usable AMap.
        mMapView.onCreate(savedInstanceState);
        aMap = mMapView.getMap();
        uiSettings = aMap.getUiSettings(); // 实例化 UiSettings 类
        uiSettings.setZoomControlsEnabled(false); // 缩放按钮
        uiSettings.setMyLocationButtonEnabled(false); // 定位按钮
        uiSettings.setScaleControlsEnabled(true); //比例尺控件
        aMap.setMyLocationEnabled(false); // 设置为true表示启动显示定位蓝点
        // The adapter is built on this list, so every later change to poiItems shows up in the
        // adapter.
        poiItems = new ArrayList<>();
        adapter = new LocationAdapter(poiItems);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        gson = new Gson();
        // 动画
        animator = ObjectAnimator.ofFloat(mIvCenterLocation, "translationY", new float[]{0, -80, 0});
        animator.setDuration(800);
    }

    private void setupListeners() {
        // Only the finish callback acts, so a reverse geocode and search run once per gesture, not
        // on every frame.
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                //屏幕中心的Marker跳动
                try {
                    // Nothing runs before the first fix, because the search city comes from
                    // location, or after a move made by the code.
                    if (location != null && cameraPosition != null &&
                            manualMove) {
                        mIvLocation.setImageResource(R.mipmap.location_gps_black);
                        // Keeps the user's zoom so later moveCamera calls do not reset it.
                        zoomLevel = cameraPosition.zoom;
                        if (centerMarker != null) {
                            // The red marker from an earlier choice is hidden because the fixed
                            // centre pin now marks the spot.
                            centerMarker.setVisible(false);
                        }
                        reverseGeocode(cameraPosition.target.latitude, cameraPosition.target.longitude);
                        startMarkerAnimation();
                        // Starts a nearby search around the new map centre in the fix's city,
                        // replacing the list from page 0.
                        searchPoi(true, "", location.getCity(),
                                new LatLonPoint(cameraPosition.target.latitude, cameraPosition.target.longitude));
                    }
                    // Re-armed after every camera move, so only the one move right after a
                    // programmatic one is skipped.
                    manualMove = true;
                } catch (Exception e) {
                    LogUtils.logDetailed("LocationActivity", e.getMessage());
                }
            }
        });
        aMap.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                // Marks the next camera change as user-caused.
                manualMove = true;
            }
        });
        poiSearchListener = new onPoiSearchLintener();
        geocodeListener = new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int resultCode) {
                if (resultCode == AMapException.CODE_AMAP_SUCCESS) {
                    if (regeocodeResult != null) {
                        // Turns the geocoded address into a PoiItem; it becomes mCurrentPoi and
                        // row 0 of the rebuilt list.
                        mCurrentPoi = DataConversionUtils.regeocodeToPoiItem(regeocodeResult);
                        if (poiItems != null) {
                            poiItems.clear();
                        }
                        // The reverse geocode's nearby POIs replace the list, and the nearby POI
                        // search can replace it again when its answer arrives.
                        poiItems.addAll(regeocodeResult.getRegeocodeAddress().getPois());
                        if (mCurrentPoi != null) {
                            poiItems.add(0, mCurrentPoi);
                        }
                        adapter.setList(poiItems);
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                }
                dismissLoadingDialog();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {
                dismissLoadingDialog();
            }
        };
        locationListener = new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation amapLocation) {
                if (amapLocation != null) {
                    try {
                        // Stopped on every callback, success or error, so each startLocating gives
                        // at most one handled fix.
                        stopLocating();
                        if (amapLocation.getErrorCode() == 0) {
                            // 定位成功回调信息，设置相关消息
                            location = amapLocation;
                            city = location.getCity();
                            // The fix is saved as JSON under "locationInfo" in MMKV storage.
                            MMKVUtils.putString("locationInfo", gson.toJson(location));
                            // Moves the camera, places the blue marker and starts the nearby
                            // search.
                            moveToCurrentLocation();
                        } else {
                            // 显示错误信息，ErrCode是错误码，errInfo是错误信息
                            showLocationError(amapLocation.getErrorCode());
                            new StringBuilder().append("location Error, ErrCode:")
                                    .append(amapLocation.getErrorCode()).append(", errInfo:")
                                    .append(amapLocation.getErrorInfo());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        };
        // Rows are bound through the activity method, which uses the shared poiItems list.
        adapter.setOnItemClickListener((adapter, view, position) -> onItemClick(adapter, view, position));
    }

    /**
     * @throws Exception 初始化定位
     */
    private void initLocationClient() throws Exception {
        // The client is created once and reused by later startLocating calls.
        if (null == locationClient) {
            locationClient = new AMapLocationClient(getApplicationContext());
            locationOption = createLocationOption();
            locationClient.setLocationOption(locationOption);
            // 设置定位监听
            locationClient.setLocationListener(locationListener);
        }
    }

    /**
     * 判断权限集合
     * */
    private void checkPermissions() {
        // Below Android M nothing is checked and locating is started directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int load = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[0]);
            int call = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[1]);
            int fineLocation = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[2]);
            int coarseLocation = ContextCompat.checkSelfPermission(getApplicationContext(), permissions[3]);
            if (load == PackageManager.PERMISSION_GRANTED
                    && call == PackageManager.PERMISSION_GRANTED
                    && fineLocation == PackageManager.PERMISSION_GRANTED
                    && coarseLocation == PackageManager.PERMISSION_GRANTED) {
                // 开启定位
                startLocating();
            } else {
                // The answer comes back in onRequestPermissionsResult with code 321.
                ActivityCompat.requestPermissions(this, permissions, 321);
            }
        } else {
            startLocating();
        }

    }

    /**
     * 将地图镜头移动到指定经纬度
     */
    private void moveCamera(double lat, double lon){
        if (aMap != null){
            // Animates to the point at the current zoomLevel; nothing happens if the map is not
            // ready.
            aMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lon), zoomLevel));
        }
    }

    /**
     * 更新添加当前位置的Marker
     * @param lat
     * @param lon
     */
    private void updateLocationMarker(double lat, double lon) {
        // The blue marker is created once and then only moved.
        if (null == locationMarker) {
            locationMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lon))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.location_blue)))
                    .draggable(true));
        }
        locationMarker.setPosition(new LatLng(lat, lon));
        // Redraws the map so the moved marker shows.
        aMap.invalidate();
    }

    /**
     * Tapping a row moves the camera and the red marker to that POI and selects it; manualMove is
     * cleared so the camera callback does not replace the list.
     */
    private void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        manualMove = false;
        mIvLocation.setImageResource(R.mipmap.location_gps_black);
        moveCamera(poiItems.get(position).getLatLonPoint().getLatitude(), poiItems.get(position).getLatLonPoint().getLongitude());
        updateCenterMarker(poiItems.get(position).getLatLonPoint().getLatitude(), poiItems.get(position).getLatLonPoint().getLongitude());
        this.adapter.setSelectedPosition(position);
    }

    /**
     * 更新添加屏幕中心的Marker
     */
    private void updateCenterMarker(double lat, double lon) {
        // The red marker is created once, then moved and shown again if a user drag had hidden it.
        if (null == centerMarker) {
            centerMarker = aMap.addMarker(new MarkerOptions()
                    .position(new LatLng(lat, lon))
                    .icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.location_red)))
                    .draggable(true));
        }
        centerMarker.setPosition(new LatLng(lat, lon));
        if (!centerMarker.isVisible()) {
            centerMarker.setVisible(true);
        }
        aMap.invalidate();
    }


    /**
     * 开始定位
     */
    public void startLocating() {
        try {
            initLocationClient();
            // 设置定位参数
            locationClient.setLocationOption(locationOption);
            // 启动定位
            locationClient.startLocation();
        } catch (Exception e) {
            LogUtils.logDetailed("LocationActivity", e.getMessage());
        }
    }

    /**
     * Safe to call before any client exists; the null check skips it.
     */
    public void stopLocating() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    /**
     * Runs on the thread the handler was created on and finishes the snapshot flow started in
     * onConfirmClick.
     */
    public class HandlerImager extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            dismissLoadingDialog();
            // Only what 1 posts the LocationEvent and closes the activity; a failed save leaves
            // the user on the screen.
            if (msg.what == 1) {
                LocationEvent location = (LocationEvent) msg.obj;
                EventBus.getDefault().post(location);
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Stops locating before destroying the map and the client, so no location callback reaches a
     * destroyed map.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        stopLocating();
        if (aMap != null) {
            // Removing the camera listener keeps late camera events from starting geocodes or
            // searches during teardown.
            aMap.setOnCameraChangeListener(null);
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
        if (poiSearch != null) {
            poiSearch = null;
        }
        if (gson != null) {
            gson = null;
        }
        //销毁定位客户端
        if (null != locationClient) {
            // Releases the location client's resources once this screen is gone.
            locationClient.onDestroy();
        }
    }

    @Override
    public void onBackPressed() {
        // Calls finish after the default back handling, which closes the activity without posting
        // any result.
        super.onBackPressed();
        finish();
    }
}

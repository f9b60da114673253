/*
 * Lets the user write a post with a character counter out of 512, attach up to six pictures and an
 * address, then publish it under the category passed in the intent. The form collects its values
 * in the shared params map: the location fix, an EventBus PoiItem and submitPost each add keys,
 * and the upload step adds picUrls. On submit, any selected pictures are uploaded first and their
 * URLs added before uploadDerbyInfo sends params; with no pictures, params are sent directly. A
 * positive publish price in the reply opens the order screen, and in every success case the
 * activity then finishes.
 */
package com.norlavan.denglin.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.bean.DerbyBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.bean.ReleaseImagerBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.PromptBoxDialog;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.ui.adapter.ReleaseImagerAdapter;
import com.norlavan.denglin.utils.Utils;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * The activity is its own AMap location listener, so startLocation registers this and fixes arrive
 * in onLocationChanged.
 */
public class MakeFriendsActivity extends BaseActivity implements AMapLocationListener {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.release_make_friends_content)
    public EditText contentEd;
    @BindView(R.id.release_make_friends_imager)
    public RecyclerView imagerList;
    @BindView(R.id.release_make_friends_address)
    public TextView addressTv;
    @BindView(R.id.release_make_friends_location)
    public TextView locationTv;
    @BindView(R.id.release_make_friends_content_num)
    public TextView contentNumTv;

    /**
     * Read from the "main_item" extra; while it is null the submit button does nothing.
     */
    public CategoryBean category;
    public ReleaseImagerAdapter imagerAdapter;
    /**
     * Backing list for the picture grid. It starts with one bean built with true, the tile whose
     * click opens the picker and which uploadFiles skips.
     */
    public List<ReleaseImagerBean> imagerBeans = new ArrayList<>();
    public AMapLocationClient locationClient;
    /**
     * Null until startLocation builds it.
     */
    public AMapLocationClientOption locationOption = null;
    /**
     * Both coarse and fine location must be granted before startLocation runs.
     */
    public String[] permissions = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Request body shared by the location, POI, upload and submit steps. A later write under the
     * same key replaces an earlier one, so a POI chosen after the fix replaces longitude, latitude
     * and address.
     */
    public Map<String, Object> params = new HashMap<>();
    /**
     * Null until the picker first returns; submitPost uploads only when this is non-null and
     * non-empty.
     */
    public List<LocalMedia> selectedMedia;
    /**
     * Comma-joined upload result, also stored in params as picUrls.
     */
    public String uploadedPicUrls;
    /**
     * Created in initViewData on the main thread, so its messages are handled there.
     */
    public HandlerFile handler;

    @Override
    public int getLayoutId() {
        return R.layout.activity_make_friends;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        category = (CategoryBean) getIntent().getSerializableExtra("main_item");
        mTitleBar.bindActivity(this);
        // The picker tile goes in before the adapter is built, so the grid never starts empty.
        imagerBeans.add(new ReleaseImagerBean(true));
        imagerAdapter = new ReleaseImagerAdapter(imagerBeans);
        imagerList.addItemDecoration(new GridSpacingItemDecoration(3, DisplayUtil.dpToPx(15.0F), true));
        imagerList.setLayoutManager(new GridLayoutManager(context, 3));
        imagerList.setAdapter(imagerAdapter);
        imagerAdapter.setOnItemClickListener(this::onImagerItemClick);
        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Shows the current length against 512, so 12 typed characters show "12/512"; the
                // limit itself is not checked here.
                contentNumTv.setText(MessageFormat.format("{0}/512", Integer.valueOf(charSequence.length())));
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        // Location starts as soon as the screen opens, so the address can be filled in before the
        // user submits.
        requestLocationPermission();
        handler = new HandlerFile();
        // Paired with the unregister in onDestroy; getPoiItem receives events only while
        // registered.
        EventBus.getDefault().register(this);
    }

    @OnClick({R.id.release_make_friends_btn, R.id.release_make_friends_location})
    public void onClick(View view) {
        // Returns early whenever ClickDebouncer.isFastClick reports this view id, on top of the
        // binding's debouncing listener.
        if (ClickDebouncer.isFastClick(view.getId())) return;
        switch (view.getId()) {

            case R.id.release_make_friends_location:
                Bundle bundle = new Bundle();
                // Opens LocationActivity with action 1; any PoiItem later posted on EventBus is
                // handled by getPoiItem.
                bundle.putInt("action", 1);
                openActivityWithBundle(LocationActivity.class, bundle);
                break;

            case R.id.release_make_friends_btn:
                // With no category from the intent there is no categoryCode to send, so submit is
                // ignored.
                if (category == null) return;
                submitPost();
                break;

        }
    }

    private void onImagerItemClick(BaseQuickAdapter adapter, View view, int position) {
        ReleaseImagerBean item = (ReleaseImagerBean) adapter.getItem(position);
        // Only the tile whose isChecked() is true opens the picker; taps on picture tiles do
        // nothing.
        if (item.isChecked()) {
            openPictureSelector();
        }
    }

    public final ReleaseImagerBean toImagerBean(LocalMedia media) {
        String realPath = media.getRealPath();
        // Uses the compressed file when the picker made one, so uploadFiles sends the compressed
        // copy.
        String path = media.isCompressed() ? media.getCompressPath() : realPath;
        return new ReleaseImagerBean(path);
    }

    public void requestLocationPermission() {
        // If both permissions are already granted, location starts without a request dialog.
        if (XXPermissions.isGranted(context, permissions)) {
            startLocation();
        } else {
            XXPermissions.with(this)
                    .permission(permissions)
                    .request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(final List<String> permissions, boolean all) {
                            startLocation();
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            // never is true when the user has chosen not to be asked again, so
                            // only the settings page can grant access; that case gets a dialog,
                            // while an ordinary denial gets a toast and no location.
                            if (never) {
                                PromptBoxDialog dialog = new PromptBoxDialog(MakeFriendsActivity.getContext(MakeFriendsActivity.this));
                                dialog.setContent("您永久拒绝授权，请手动授予权限!");
                                dialog.setTitle("手动授权");
                                dialog.setConfirmText("前往授权");
                                dialog.setConfirmColor(R.color.c_89c997);
                                dialog.setCancelText("取消");
                                dialog.setOnButtonClickListener((index) -> handleRequestResult(permissions, index));
                                dialog.show();
                            } else {
                                ToastUtils.showShortToast("授权失败");
                            }
                        }

                        private void handleRequestResult(List<String> permissions, int index) {
                            // Index 0 closes the activity. Index 1 opens the system permission
                            // page for the denied permissions.
                            if (index == 0) {
                                finish();
                            } else if (index == 1) {
                                XXPermissions.startPermissionActivity(MakeFriendsActivity.getActivityContext(MakeFriendsActivity.this), permissions);
                            }
                        }
                    });
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPoiItem(PoiItem poiItem) {
        double longitude = poiItem.getLatLonPoint().getLongitude();
        double latitude = poiItem.getLatLonPoint().getLatitude();
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // Four parts joined by spaces: province P, city C, area A and snippet S give "P C A S".
        String address = MessageFormat.format("{0} {1} {2} {3}",
                poiItem.getProvinceName(), poiItem.getCityName(), poiItem.getAdName(), poiItem.getSnippet());
        params.put("address", address);
        addressTv.setText(address);
    }

    public final void submitPost() {
        // categoryCode and type are written before the empty-content check, and a later retry
        // writes them again.
        params.put("categoryCode", category.getCode());
        params.put("type", 1);
        String content = contentEd.getText().toString();
        if (TextUtils.isEmpty(content)) {
            // Empty content shows the field's hint as the message and stops before any loading
            // dialog opens.
            ToastUtils.showShortToast(contentEd.getHint().toString());
            return;
        }
        params.put("introduce", content);
        showLoadingDialog("");
        showLoadingDialog("");
        // With pictures, the upload runs first and its success handler calls uploadDerbyInfo;
        // without pictures, the post is published directly. Whichever handler ends the chain
        // dismisses the loading dialog.
        if (selectedMedia != null && selectedMedia.size() > 0) {
            uploadFiles();
        } else {
            uploadDerbyInfo();
        }
    }

    public final void openPictureSelector() {
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(2)
                .setSelectedData(selectedMedia == null ? new ArrayList<>() : selectedMedia)
                .setMaxSelectNum(6)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    public void startLocation() {
        try {
            locationClient = new AMapLocationClient(context);
            locationOption = new AMapLocationClientOption();
            locationClient.setLocationListener(this);
            // Battery_Saving mode with a 1000 ms interval; onLocationChanged stops the client
            // after the first good fix.
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
            locationOption.setInterval(1000);
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        } catch (Exception e) {
            // A failure while building the client is only logged. The address then stays empty
            // unless a POI is picked.
            LogUtils.logDetailed("SameCityFragment", e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                selectedMedia = PictureSelector.obtainSelectorList(data);
                // An empty selection leaves the grid unchanged, but selectedMedia is now empty, so
                // submitPost skips the upload.
                if (selectedMedia.size() > 0) {
                    List<ReleaseImagerBean> imagerBeans = new ArrayList<>();
                    for (LocalMedia media : selectedMedia) {
                        imagerBeans.add(toImagerBean(media));
                    }
                    // The picker tile is added again at the end so more pictures can be picked
                    // after the selected ones.
                    imagerBeans.add(new ReleaseImagerBean(true));
                    imagerAdapter.setList(imagerBeans);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the location client and removes the EventBus registration made in
        // initViewData, then clears the temp directory.
        stopLocation();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
        EventBus.getDefault().unregister(this);
        DataCleanManagerUtils.deleteDirectory(FileSavePath.getTempDirPath());
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (amapLocation != null) {
            // Error code 0 is a good fix; any other code is only logged and the client is left
            // running.
            if (amapLocation.getErrorCode() == 0) {
                stopLocation();
                LogUtils.logError("SameCityFragment1", amapLocation.toString());
                LocationBean location = new LocationBean(
                        amapLocation.getLongitude(),
                        amapLocation.getLatitude(),
                        amapLocation.getProvince(),
                        amapLocation.getCity(),
                        amapLocation.getDistrict(),
                        amapLocation.getAdCode(),
                        amapLocation.getAddress()
                );
                // The fix is also stored app-wide through App.getInstance2().
                App.getInstance2().setLocation(location);
                // Province, city and district are separated by spaces, while street, number and
                // POI name run together: P, C, D, "S", "12", "X" give "P C D S12X".
                String address = MessageFormat.format("{0} {1} {2} {3}{4}{5}",
                        amapLocation.getProvince(), amapLocation.getCity(), amapLocation.getDistrict(),
                        amapLocation.getStreet(), amapLocation.getStreetNum(), amapLocation.getPoiName());
                params.put("address", address);
                addressTv.setText(address);
                params.put("city", location.city);
                params.put("cityCode", location.cityCode);
                params.put("district", location.district);
                params.put("longitude", location.longitude);
                params.put("latitude", location.latitude);
                stopLocation();
            } else {
                LogUtils.logDetailed("SameCityFragment", "location Error, ErrCode:"
                        + amapLocation.getErrorCode() + ", errInfo:"
                        + amapLocation.getErrorInfo());
            }
        }
    }

    public final void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }

    public final void uploadDerbyInfo() {
        // Sends the whole params map to "derby-info/add" and parses the reply as DerbyBean.
        // Results go to onPublishSuccess and failures to onPublishError.
        RxHttp.postForm("derby-info/add")
                .setTag(className)
                .addAll(params)
                .asClass(DerbyBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onPublishSuccess, this::onPublishError);
    }

    private void onPublishSuccess(DerbyBean bean) throws Throwable {
        dismissLoadingDialog();
        // A positive price sends the new id and price to SubmitOrdersActivity, so a price of 5.0
        // opens it with price 5.0. A zero price or a null reply posts a news refresh and shows a
        // toast instead.
        if (bean != null && bean.getPublishPrice() > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 1);
            bundle.putInt("category", 1);
            bundle.putString("info_id", bean.getId());
            bundle.putDouble("price", bean.getPublishPrice());
            openActivityWithBundle(SubmitOrdersActivity.class, bundle);
        } else {
            EventBus.getDefault().post(new NewsRefreshEvent("news", 0L, 4, 1));
            dismissLoadingDialog();
            ToastUtils.showShortToast("发布成功");
        }
        // Runs in both branches, so the form closes whether or not the order screen was opened.
        finish();
    }

    private void onPublishError(Throwable throwable) throws Throwable {
        // params keep their values after a failure, so the user can submit again.
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }

    public final void uploadFiles() {
        List<File> files = new ArrayList<>();
        // Builds a File from each bean's image path and skips the isChecked() picker tile.
        for (ReleaseImagerBean item : imagerBeans) {
            if (item.isChecked()) continue;
            files.add(new File(item.getImagePath()));
        }
        // Uploads the files under module 30 as "files"; the reply is parsed as Strings and passed
        // to onUploadSuccess.
        RxHttp.postForm("file/upload").setTag(className)
                .add("module", 30)
                .addFiles("files", files)
                .asList(String.class).to(RxLife.toMain(this))
                .subscribe(this::onUploadSuccess, this::onUploadError);
    }

    private void onUploadSuccess(List list) throws Throwable {
        // Utils.join with a comma separator builds the string, which is stored both in
        // uploadedPicUrls and as picUrls before publishing.
        uploadedPicUrls = Utils.join(list, ",");
        params.put("picUrls", uploadedPicUrls);
        uploadDerbyInfo();
    }

    private void onUploadError(Throwable throwable) throws Throwable {
        // After a failed upload the publish step never runs, so no post is created without its
        // pictures.
        HttpExceptionUtils.handleException(throwable);
        dismissLoadingDialog();
    }

    /**
     * Handles upload results posted as messages. what 1 carries a List<String> that is joined into
     * picUrls before publishing, and what 0 reports failure and dismisses loading. Other values
     * are ignored. It reaches the activity through the static accessors below and does the same
     * work as onUploadSuccess and onUploadError.
     */
    public class HandlerFile extends Handler {

        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                List<String> uploadedFileInfo = (List<String>) msg.obj;
                MakeFriendsActivity.setUploadedPicUrls(MakeFriendsActivity.this, Utils.join(uploadedFileInfo, ","));
                MakeFriendsActivity.getParams(MakeFriendsActivity.this)
                        .put("picUrls", MakeFriendsActivity.getUploadedPicUrls(MakeFriendsActivity.this));
                MakeFriendsActivity.publishDerby(MakeFriendsActivity.this);
            } else if (msg.what == 0) {
                ToastUtils.showShortToast("文件上传失败");
                MakeFriendsActivity.dismissLoading(MakeFriendsActivity.this);
            }
        }

    }

    // Static accessors used by the inner handler and the permission callback.
    public static Context getContext(MakeFriendsActivity activity) {
        return activity.context;
    }

    /**
     * Returns the same context field as getContext.
     */
    public static Context getActivityContext(MakeFriendsActivity activity) {
        return activity.context;
    }

    public static String getUploadedPicUrls(MakeFriendsActivity activity) {
        return activity.uploadedPicUrls;
    }

    /**
     * Returns the value it has just assigned.
     */
    public static String setUploadedPicUrls(MakeFriendsActivity activity, String url) {
        return activity.uploadedPicUrls = url;
    }

    /**
     * Returns the activity's own map rather than a copy, so puts made through it change what
     * uploadDerbyInfo sends.
     */
    public static Map getParams(MakeFriendsActivity activity) {
        return activity.params;
    }

    public static void publishDerby(MakeFriendsActivity activity) {
        activity.uploadDerbyInfo();
    }

    public static void dismissLoading(MakeFriendsActivity activity) {
        activity.dismissLoadingDialog();
    }

}

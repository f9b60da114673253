/*
 * Collects the details for a new shop listing and publishes it to the server. The form takes a
 * name, an introduction, a type chosen in a linkage picker, an area, an address, a contact name, a
 * phone number and an optional cover image. Area and address are filled from a PoiItem event or
 * from the address picker. submitPublish checks the fields in order and writes them into the
 * shared params map. If a cover was picked, it uploads the image first and adds the returned URLs
 * before posting the form. After a successful post, the screen opens the order screen when a
 * publish price is due, or else posts a refresh event, and then closes.
 */
package com.norlavan.denglin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.services.core.PoiItem;
import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.CategoryBean;
import com.norlavan.common.bean.DerbyBean;
import com.norlavan.common.bean.LocationBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.DisplayUtil;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.ImageFileCropEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.App;
import com.norlavan.denglin.R;
import com.norlavan.denglin.event.NewsRefreshEvent;
import com.norlavan.denglin.utils.LinkageProviderUtils;
import com.norlavan.denglin.utils.Utils;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.LinkagePicker;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

public class ReleaseShopActivity extends BaseActivity {
    /**
     * Holds the picture URL value sent as picUrls. It is set either from the upload response or
     * from a message handled by HandlerFile.
     */
    public String uploadedPicUrl;

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.release_shop_box)
    public CheckBox checkBox;
    @BindView(R.id.release_shop_name)
    public EditText nameEd;
    @BindView(R.id.release_shop_content)
    public EditText contentEd;
    @BindView(R.id.release_shop_content_num)
    public TextView contentNumTv;
    @BindView(R.id.release_shop_cover)
    public ImageView coverIv;
    @BindView(R.id.release_shop_type)
    public TextView typeTv;
    @BindView(R.id.release_shop_area)
    public TextView areaTv;
    @BindView(R.id.release_shop_address)
    public EditText addressEd;
    @BindView(R.id.release_shop_contact)
    public EditText contactEd;
    @BindView(R.id.release_shop_phone)
    public EditText phoneEd;

    public CategoryBean category;
    public String localImagePath;

    public LinkagePicker linkagePicker;
    public AddressPicker addressPicker;

    /**
     * Starting picker selections. They are typed Object because the linkage picker's listener
     * hands its values back that way. Only the first two levels are shown in typeTv.
     */
    public Object categoryLevel1 = "休闲娱乐";
    public Object categoryLevel2 = "文体户外";
    public Object categoryLevel3 = "";
    /**
     * Default region. It seeds the address picker and is used in the submitted address unless a
     * POI event or a picker selection replaces it.
     */
    public String province = "福建省";
    public String city = "厦门市";
    public String county = "翔安区";

    /**
     * Request body shared by getPoiItem and submitPublish. It is never cleared, so keys written
     * earlier stay in place. An attempt that stops at a later check still leaves its earlier
     * entries, and a repeated submit overwrites the same keys.
     */
    public Map<String, Object> params = new HashMap<>();
    /**
     * Created in initView on the main thread. The no-argument Handler constructor binds it to that
     * thread's looper, so its messages are handled on the main thread.
     */
    public HandlerFile handlerFile;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_shop;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        // May be null if the intent lacks main_item. In that case submitPublish returns without a
        // message.
        category = (CategoryBean) getIntent().getSerializableExtra("main_item");

        mTitleBar.bindActivity(this);

        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 512. For example, a 37-character introduction
                // displays "37/512".
                contentNumTv.setText(MessageFormat.format("{0}/512", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        initAddressPicker();
        initCategoryPicker();

        // Agreement Clauses
        checkBox.setMovementMethod(LinkMovementMethod.getInstance());
        checkBox.setText(createAgreementSpan("我同意《发布条款》，保证发布的信息合法合规", "发布条款"));

        handlerFile = new HandlerFile();

        EventBus.getDefault().register(this);
    }

    /**
     * create agreement span
     */
    public final SpannableString createAgreementSpan(String text, String keyword) {
        // For the texts passed in initView, the keyword starts at index 4 (after "我同意《"), so start
        // is 4 and end is 8, and the book-title marks stay unstyled. If the keyword were absent,
        // start would be -1 and setSpan would throw.
        int start = text.indexOf(keyword);
        int end = start + keyword.length();

        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Bundle bundle = new Bundle();
                bundle.putString("title", "发布条款");
                bundle.putString("url", "http://www.app.example/release.html");

                launchActivity(WebViewActivity.class, bundle);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Shows the clause in c_89c997 with no underline and no shadow. The color is what
                // marks it as a link.
                super.updateDrawState(ds);
                ds.setColor(getColor(R.color.c_89c997));
                ds.setUnderlineText(false);
                ds.clearShadowLayer();
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannableString;
    }

    /**
     * publish
     */
    public final void submitPublish() {
        // Checks run in this order. The first empty field shows its own hint as a toast and stops
        // the submit. Values accepted before that point are already in params.
        if(category == null){
            return;
        }
        if (!checkBox.isChecked()) {
            ToastUtils.showShortToast("请阅读并同意《发布条款》");
            return;
        }
        params.put("categoryCode", category.getCode());

        String name = nameEd.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(nameEd.getHint().toString());

            return;
        }
        params.put("title", name);

        String introduce = contentEd.getText().toString();
        if (TextUtils.isEmpty(introduce)) {
            ToastUtils.showShortToast(contentEd.getHint().toString());

            return;
        }
        params.put("introduce", introduce);

        String type = typeTv.getText().toString();
        if (TextUtils.isEmpty(type)) {
            ToastUtils.showShortToast(typeTv.getHint().toString());

            return;
        }
        // The chosen type text is sent as extend1, for example "休闲娱乐 文体户外" with the default picker
        // values.
        params.put("extend1", type);

        // The area label is only checked for being non-empty. The address sent is built from the
        // province, city and county fields, which the POI event also updates.
        String area = areaTv.getText().toString();
        if (TextUtils.isEmpty(area)) {
            ToastUtils.showShortToast(areaTv.getHint().toString());

            return;
        }

        String address = addressEd.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShortToast(addressEd.getHint().toString());

            return;
        }

        // With the defaults and an address of "X", this gives "福建省 厦门市 翔安区 X". areaTv itself is
        // never sent.
        String fullArea = MessageFormat.format("{0} {1} {2} {3}", province, city, county, address);

        params.put("address", fullArea);

        String contact = contactEd.getText().toString();
        if (TextUtils.isEmpty(contact)) {
            ToastUtils.showShortToast(contactEd.getHint().toString());

            return;
        }
        params.put("contacterName", contact);

        String phone = phoneEd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(phoneEd.getHint().toString());

            return;
        }
        params.put("contacterPhone", phone);

        // Fixed value for the type key of this form.
        params.put("type", 2);

        // The loading view is hidden again in each success and error callback below.
        showLoading("");

        // With no picked image, the form is posted straight away. picUrls is then present only if
        // an earlier upload put it in params.
        if (TextUtils.isEmpty(localImagePath)) {
            postDerbyInfo();
        } else {
            uploadImage();
        }
    }

    public final void uploadImage() {
        // Multipart upload of the single picked file under "files", with module 30. The response
        // is parsed as a list of URL strings. RxLife.toMain delivers the result on the main thread
        // and ties it to this activity's lifecycle.
        RxHttp.postForm("file/upload").setTag(requestTag)
                .add("module", 30)
                .addFile("files", new File(localImagePath))
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onUploadSuccess, this::onUploadError);
    }

    private void onUploadSuccess(List<String> urls) throws Throwable {
        // The URLs are passed to Utils.join with a "," separator, and the result becomes the
        // picUrls value.
        uploadedPicUrl = Utils.join(urls, ",");

        params.put("picUrls", uploadedPicUrl);

        // request save
        postDerbyInfo();
    }

    private void onUploadError(Throwable p) throws Throwable {
        // A failed upload stops the flow here and does not publish.
        HttpExceptionUtils.handleException(p);

        hideLoading();
    }

    public final void postDerbyInfo() {
        RxHttp.postForm("derby-info/add").setTag(requestTag)
                .addAll(params)
                .asClass(DerbyBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onPublishSuccess, this::onPublishError);
    }

    private void onPublishSuccess(DerbyBean bean) throws Throwable {
        hideLoading();
        // A positive publish price sends the user to SubmitOrdersActivity with the new record's id
        // and price. A null bean or a price of 0 or less counts as published at once. Both paths
        // then finish this screen.
        if (bean != null && bean.getPublishPrice() > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("action", 1);
            bundle.putInt("category", 1);
            bundle.putString("info_id", bean.getId());
            bundle.putDouble("price", bean.getPublishPrice());

            launchActivity(SubmitOrdersActivity.class, bundle);
        } else {
            // Tells listeners that subscribe to NewsRefreshEvent to reload their lists. This
            // happens only when no payment is needed.
            EventBus.getDefault().post(new NewsRefreshEvent("news", 0L, 4, 1));
            hideLoading();
            ToastUtils.showShortToast("发布成功");
        }

        finish();
    }

    private void onPublishError(Throwable p) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(p);
    }

    /**
     * Fills the area and address from the picked POI.
     *
     * @param item PoiItem
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getPoiItem(PoiItem item) {
        // Delivered on the main thread through EventBus. It replaces province, city and county, so
        // the address built in submitPublish uses the POI's region. It also writes city, cityCode,
        // district and coordinates straight into params.
        double lng = item.getLatLonPoint().getLongitude();
        double lat = item.getLatLonPoint().getLatitude();
        province = item.getProvinceName();
        city = item.getCityName();
        county = item.getAdName();
        areaTv.setText(MessageFormat.format("{0} {1} {2}", item.getProvinceName(), item.getCityName(), item.getAdName()));
        addressEd.setText(item.getSnippet());

        LogUtils.e("location", "cityCode:" + item.getCityCode());

        params.put("city", item.getCityName());
        params.put("cityCode", item.getCityCode());
        params.put("district", item.getAdName());
        params.put("longitude", lng);
        params.put("latitude", lat);

        // If the POI has no city code and its city name equals the app's current location city,
        // that location's code is used instead.
        LocationBean location = App.getInstance2().getLocation();
        if(location != null){
            // fall back to the current location's city code when the POI has none
            if(TextUtils.isEmpty(item.getCityCode()) && location.city.equals(item.getCityName())){
                params.put("cityCode", location.cityCode);
            }
        }
    }

    public void initAddressPicker() {
        addressPicker = new AddressPicker(this);
        addressPicker.setTitle("省市选择");
        // The title, mode and defaults are set before the listener so the picker opens on the
        // current region.
        addressPicker.setAddressMode(0);
        addressPicker.setDefaultValue(province, city, county);
        addressPicker.setOnAddressPickedListener((p, c, ct) -> {
            // A pick updates the region fields used in the submitted address and shows them in
            // areaTv, for example "福建省 厦门市 翔安区".
            province = p.getName();
            city = c.getName();
            county = ct.getName();

            String area = MessageFormat.format("{0} {1} {2}", province, city, county);
            areaTv.setText(area);
        });
    }

    public void initCategoryPicker() {
        linkagePicker = new LinkagePicker(this);
        linkagePicker.setTitle("店铺分类");
        linkagePicker.setDefaultValue(categoryLevel1, categoryLevel2, categoryLevel3);
        linkagePicker.setData(new LinkageProviderUtils());
        // The picker body is 100dp wide, converted to pixels for this screen's density.
        linkagePicker.setBodyWidth(DisplayUtil.dpToPx(100.0F));

        linkagePicker.setOnLinkagePickedListener((f, s, t) -> {
            // All three levels are stored, but typeTv (and so extend1) gets only the first two.
            categoryLevel1 = f;
            categoryLevel2 = s;
            categoryLevel3 = t;

            String area = MessageFormat.format("{0} {1}", f, s);
            typeTv.setText(area);
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 must match the code passed to forResult in openImagePicker, or the picked image is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> result = PictureSelector.obtainSelectorList(data);

            if (result.size() > 0) {
                LocalMedia localMedia = result.get(0);
                localImagePath = localMedia.getRealPath();
                // If the image was cropped, the crop output path is used instead of the original
                // file. That path is also the file uploadImage sends.
                if (localMedia.isCut()) {
                    localImagePath = localMedia.getCutPath();
                }
                // The preview loads the same local path that will be uploaded.
                Glide.with(this)
                        .load(localImagePath)
                        .apply(GlideUtils.getTimeImageOptions())
                        .into(coverIv);
            }
        }
    }

    @OnClick({R.id.release_shop_btn, R.id.release_shop_cover, R.id.release_shop_type, R.id.release_shop_area})
    public void onClick(View view) {
        // clickFilter comes from BaseActivity and drops a quick repeat click on the same view id.
        if (clickFilter.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            // cover image
            case R.id.release_shop_cover:
                openImagePicker();

                break;
            // choose area
            case R.id.release_shop_area:
                // Opens LocationActivity with action 1 to choose the area.
                Bundle bundle = new Bundle();
                bundle.putInt("action", 1);
                launchActivity(LocationActivity.class, bundle);

                break;
            // choose store type
            case R.id.release_shop_type:
                // linkagePicker is set in initView. The null check only protects against a click
                // arriving before then.
                if (linkagePicker != null) {
                    linkagePicker.show();
                }

                break;
            // publish
            case R.id.release_shop_btn:
                submitPublish();

                break;
        }
    }

    @Override
    public void onDestroy() {
        // Deletes the files under FileSavePath.getSavePath() when the screen is destroyed. It then
        // unregisters from EventBus, which pairs with the register call in initView.
        DataCleanManagerUtils.deleteFiles(FileSavePath.getSavePath());

        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    public final void openImagePicker() {
        // Opens the image gallery in selection mode 1. The crop engine is given 1.5f and 1.0f, and
        // pictures pass through the compress engine. The result returns to onActivityResult under
        // request code 188.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(1)
                .setCropEngine(new ImageFileCropEngine(1.5f, 1.0f))
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    /**
     * Handles upload outcomes sent as messages. what 1 carries the URL string in obj, stores it as
     * picUrls and publishes. what 0 shows an upload-failure toast and hides the loading view. Any
     * other what is ignored.
     */
    public class HandlerFile extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                uploadedPicUrl = (String) msg.obj;
                params.put("picUrls", uploadedPicUrl);

                postDerbyInfo();
            } else if (msg.what == 0) {
                ToastUtils.showShortToast("文件上传失败");

                hideLoading();
            }
        }
    }
}

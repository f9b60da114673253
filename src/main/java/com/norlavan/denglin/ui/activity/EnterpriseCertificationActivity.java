/*
 * Lets a user fill in an organization certification for the group whose id arrives in the intent,
 * and either save it as a draft or submit it. On start it loads any existing record from the
 * server and fills the form with it. The record's status and the editable flag then decide which
 * fields can change and which badge or reason is shown. A picked image is previewed from its local
 * path and uploaded at once, and the returned URL is kept for the form. Saving and submitting both
 * gather the form values into the shared params map, then call the update endpoint when the map
 * holds an id and the add endpoint otherwise.
 */
package com.norlavan.denglin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.EnterpriseCertificationBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

public class EnterpriseCertificationActivity extends BaseActivity {

    @BindView(R.id.titleBar)
    TitleBar mTitleBar;
    @BindView(R.id.enterprise_certification_name)
    EditText nameEd;
    @BindView(R.id.enterprise_certification_type)
    TextView typeTv;
    @BindView(R.id.enterprise_certification_number)
    EditText numberEd;
    @BindView(R.id.enterprise_certification_contact)
    EditText contactEd;
    @BindView(R.id.enterprise_certification_phone)
    EditText phoneEd;
    @BindView(R.id.enterprise_certification_company_phone)
    EditText companyPhoneEd;
    @BindView(R.id.enterprise_certification_city)
    TextView cityTv;
    @BindView(R.id.enterprise_certification_address)
    EditText addressEd;
    @BindView(R.id.enterprise_certification_content)
    EditText contentEd;
    @BindView(R.id.enterprise_certification_content_num)
    TextView contentNumTv;
    @BindView(R.id.enterprise_certification_license)
    ImageView licenseIv;
    @BindView(R.id.enterprise_certification_cover)
    ImageView coverIv;
    @BindView(R.id.enterprise_certification_license_btn)
    ImageView licenseBtnIv;
    @BindView(R.id.enterprise_certification_cover_btn)
    ImageView coverBtnIv;
    @BindView(R.id.enterprise_certification_status)
    ImageView statusIv;
    @BindView(R.id.enterprise_certification_reason)
    TextView reasonTv;
    @BindView(R.id.enterprise_certification_btn)
    LinearLayout btnLay;
    @BindView(R.id.enterprise_certification_org_name)
    TextView orgNameTv;

    private String groupId;
    private String orgName;
    /**
     * Labels for the type picker. typeIndex indexes this array, and the chosen label text itself,
     * not its index, is what gets sent as orgType.
     */
    private String[] orgTypes = new String[]{"企业", "事业单位", "社会团体", "政府机关", "其他组织机构"};

    /**
     * Entry preselected when the type picker opens. It is set from the loaded record by findIndex
     * and by every tap inside the picker.
     */
    private int typeIndex = 0;
    /**
     * Local file paths of the last picked license and cover images, used only for previews and the
     * image viewer. The server URLs that get sent are kept in certificatePic and orgPics.
     */
    private String licensePath;
    private String coverPath;
    /**
     * Starting selection for the address picker, overwritten by each pick.
     */
    private String province = "福建省", city = "厦门市", county = "翔安区";
    private AddressPicker addressPicker;

    private int pickTarget = 1; //1许可证 2封面

    private int status; //是否提交审核 0保存 1提交

    private HandelrFile handler;
    /**
     * Starts true, so the form stays editable when no record could be loaded. fetchDetail clears
     * it on success, and bindDetail may set it back.
     */
    private boolean editable = true;
    /**
     * Request body shared by save, submit and the handler. It is never cleared, so keys put by an
     * earlier attempt stay for the next one, and the presence of "id" picks update over add.
     */
    private Map<String, Object> params = new HashMap();

    /**
     * Record last fetched from the server, or null when none was loaded. Its presence decides
     * whether an id is sent and whether the license image is required on submit.
     */
    private EnterpriseCertificationBean certification;

    @Override
    public int getLayoutId() {
        return R.layout.activity_enterprise_certification;
    }


    @Override
    public void init(@Nullable Bundle savedInstanceState) {
        // groupId goes out as entityId in the fetch, save and submit requests; the name extra only
        // fills the header label.
        groupId = getIntent().getStringExtra("group_id");
        orgName = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(orgName)) {
            orgNameTv.setText(orgName);
        }
        mTitleBar.bindActivity(this);
        // Toggling flips editable and rebinds the whole form from certification. Text typed while
        // editing is therefore replaced by the loaded values, and certificatePic and orgPics
        // revert to the record's URLs.
        mTitleBar.setRightTextClickListener(v -> {
            editable = !editable;
            bindDetail();
        });
        contentEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length against 250, so 12 characters reads "12/250". This also
                // runs when bindDetail sets the text, so the counter matches loaded content.
                contentNumTv.setText(MessageFormat.format("{0}/250", s.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        initAddressPicker();
        fetchDetail();
        handler = new HandelrFile();
    }


    public void initAddressPicker() {
        addressPicker = new AddressPicker(EnterpriseCertificationActivity.this);
        addressPicker.setTitle("省市选择");
        addressPicker.setAddressMode(0);
        addressPicker.setDefaultValue(province, city, county);
        // The lambda parameters shadow the fields, so the fields are assigned through the
        // qualified activity reference. Inside the lambda, this still means the activity, so the
        // line below formats the names just stored.
        addressPicker.setOnAddressPickedListener((province, city, county) -> {
            EnterpriseCertificationActivity.this.province = province.getName();
            EnterpriseCertificationActivity.this.city = city.getName();
            EnterpriseCertificationActivity.this.county = county.getName();
            String adr = MessageFormat.format("{0} {1} {2}", this.province, this.city, this.county);
            cityTv.setText(adr);
        });
    }

    private void fetchDetail() {
        // The success and error callbacks both dismiss the loading view.
        showLoading("");
        RxHttp.get("authentication/org/get")
                .setTag(requestHeaders)
                .add("entityId", groupId)
                .asClass(EnterpriseCertificationBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    dismissLoading();
                    // Cleared before binding so a submitted record opens read-only; bindDetail
                    // turns it back on for a draft.
                    editable = false;
                    certification = bean;
                    bindDetail();
                }, t2 -> {
                    // On failure certification stays null and editable keeps its value, so the
                    // user gets an empty editable form, and saving it goes to the add endpoint.
                    dismissLoading();
                });
    }

    @OnClick({R.id.enterprise_certification_type, R.id.enterprise_certification_city, R.id.enterprise_certification_license_btn, R.id.enterprise_certification_cover_btn, R.id.enterprise_certification_cover, R.id.enterprise_certification_license, R.id.enterprise_certification_save_btn, R.id.enterprise_certification_submit_btn})
    public void onClick(View view) {
        if (ClickDebouncer.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.enterprise_certification_type:
                // Type and city are gated on editable here because refreshEditable does not
                // disable these TextViews, while the image buttons are simply hidden when not
                // editable.
                if (editable) {
                    showTypePicker();
                }
                break;
            case R.id.enterprise_certification_city:
                if (editable && addressPicker != null) {
                    addressPicker.show();
                }
                break;
            case R.id.enterprise_certification_license_btn:
                pickTarget = 1;
                openPictureSelector();
                break;
            case R.id.enterprise_certification_cover_btn:
                pickTarget = 2;
                openPictureSelector();
                break;
            case R.id.enterprise_certification_cover:
                Bundle bundle = new Bundle();
                // Prefers the freshly picked local file and falls back to the stored URL, so the
                // viewer shows the latest choice even before its upload has finished.
                bundle.putString("path", TextUtils.isEmpty(coverPath) ? this.orgPics : coverPath);
                startActivity(ImagerActivity.class, bundle);
                break;
            case R.id.enterprise_certification_license:
                bundle = new Bundle();
                bundle.putString("path", TextUtils.isEmpty(licensePath) ? this.certificatePic : licensePath);
                startActivity(ImagerActivity.class, bundle);
                break;
            case R.id.enterprise_certification_save_btn:
                // status is set first because it goes into params and picks the success toast. A
                // draft skips validation and sends only the fields that are filled.
                status = 0;
                saveDraft();
                break;
            case R.id.enterprise_certification_submit_btn:
                // validateForm both checks and fills params, so update or add runs only with a
                // complete set. When a record exists, the id check below reads the key
                // validateForm has just put.
                status = 1;
                if (validateForm()) {
                    if (params.containsKey("id")) {
                        updateOrg();
                    } else {
                        addOrg();
                    }
                }
                break;
        }
    }

    private void bindDetail() {
        // Nothing is shown until fetchDetail succeeds; the title bar toggle also does nothing
        // before then.
        if (certification == null) {
            return;
        }
        nameEd.setText(certification.getOrgName());
        typeTv.setText(certification.getOrgType());
        numberEd.setText(certification.getOrgCode());
        contactEd.setText(certification.getContactName());
        phoneEd.setText(certification.getContactPhone());
        companyPhoneEd.setText(certification.getOrgPhone());
        contentEd.setText(certification.getOrgNote());
        certificatePic = certification.getCertificatePic();
        orgPics = certification.getOrgPics();
        loadImage(licenseIv, certificatePic);
        loadImage(coverIv, orgPics);
        cityTv.setText(certification.getOrgCity());
        addressEd.setText(certification.getOrgAddress());
        // Only the picker preselection uses the index; the type text is displayed exactly as
        // received.
        typeIndex = findIndex(orgTypes, certification.getOrgType());
        statusIv.setVisibility(View.GONE);
        reasonTv.setVisibility(View.GONE);
        // The toggle is hidden by default and shown again only for a returned record (status -1),
        // so only those records can switch between edit and view.
        mTitleBar.setRightTextVisible(false);
        LogUtils.e("com", "isEdit:" + editable);
        //status: -1被驳回  1提交审核等待审核  0没提交 (草稿)
        //result: 0待审核 1通过 2不通过
        if (certification.getStatus() == 1 && !editable) { //已提交审核
            int resId = R.drawable.ic_certification_unaudit;
            if (certification.getResult() == 1) {//通过
                resId = R.drawable.ic_certification_pass;
            } else if (certification.getResult() == 2) {//不通过
                resId = R.drawable.ic_certification_refuse;
                reasonTv.setText(MessageFormat.format("认证不通过,理由:{0}", certification.getApproveNote()));
                reasonTv.setVisibility(View.VISIBLE);
            }
            statusIv.setImageResource(resId);
            statusIv.setVisibility(View.VISIBLE);
        } else if (certification.getStatus() == -1) {
            reasonTv.setText(MessageFormat.format("退回修改,理由:{0}", certification.getApproveNote()));
            reasonTv.setVisibility(View.VISIBLE);
            mTitleBar.setRightTextVisible(true);
        } else {
            editable = true;
            mTitleBar.setRightTextVisible(false);
        }
        // The label names the action the toggle will take: cancel while editing, modify while
        // read-only.
        mTitleBar.setRightText(editable ? "取消" : "修改");
        refreshEditable();
    }

    /**
     * Only the EditTexts are disabled; the type and city TextViews are gated in onClick instead.
     * The save and submit buttons disappear together with the image buttons.
     */
    private void refreshEditable() {
        nameEd.setEnabled(editable);
        numberEd.setEnabled(editable);
        contactEd.setEnabled(editable);
        phoneEd.setEnabled(editable);
        companyPhoneEd.setEnabled(editable);
        addressEd.setEnabled(editable);
        contentEd.setEnabled(editable);
        licenseBtnIv.setVisibility(editable ? View.VISIBLE : View.GONE);
        coverBtnIv.setVisibility(editable ? View.VISIBLE : View.GONE);
        btnLay.setVisibility(editable ? View.VISIBLE : View.GONE);
        contentNumTv.setVisibility(editable ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns 0, the first type, when the key matches nothing, so an unknown server type
     * preselects the first entry in the picker; so does a record saved without a type (null key).
     */
    private int findIndex(String[] strings, String key) {
        int index = 0;
        for (int i = 0; i < strings.length; i++) {
            if (strings[i].equals(key)) {
                index = i;
                break;
            }
        }
        return index;
    }

    private void loadImage(ImageView imageView, String url) {
        // An empty URL hides the preview, which also removes it as a tap target for the image
        // viewer.
        if (!TextUtils.isEmpty(url)) {
            imageView.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(url)
                    .apply(GlideUtils.getTimeRoundedOptions(3))
                    .into(imageView);
        } else {
            imageView.setVisibility(View.GONE);
        }
    }

    /**
     * Unlike validateForm, this writes only non-empty fields, so a field cleared since an earlier
     * attempt keeps its old value in params. entityId and status are written on every call, and id
     * whenever a record was loaded.
     */
    private void saveDraft() {
        String name = nameEd.getText().toString();
        String type = typeTv.getText().toString();
        String code = numberEd.getText().toString();
        String contactName = contactEd.getText().toString();
        String contactPhone = phoneEd.getText().toString();
        String orgPhone = companyPhoneEd.getText().toString();
        String city = cityTv.getText().toString();
        String address = addressEd.getText().toString();
        String note = contentEd.getText().toString();
        if (!TextUtils.isEmpty(name)) {
            params.put("orgName", name);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("orgType", type);
        }
        if (!TextUtils.isEmpty(code)) {
            params.put("orgCode", code);
        }
        if (!TextUtils.isEmpty(contactPhone)) {
            params.put("contactPhone", contactPhone);
        }
        if (!TextUtils.isEmpty(contactName)) {
            params.put("contactName", contactName);
        }
        if (!TextUtils.isEmpty(orgPhone)) {
            params.put("orgPhone", orgPhone);
        }
        if (!TextUtils.isEmpty(city)) {
            params.put("orgCity", city);
        }
        if (!TextUtils.isEmpty(address)) {
            params.put("orgAddress", address);
        }
        if (!TextUtils.isEmpty(note)) {
            params.put("orgNote", note);
        }
        params.put("entityId", groupId);
        // These are the uploaded URLs, not the local preview paths.
        if (!TextUtils.isEmpty(certificatePic)) {
            params.put("certificatePic", certificatePic);
        }
        if (!TextUtils.isEmpty(orgPics)) {
            params.put("orgPics", orgPics);
        }
        if (certification != null) {
            params.put("id", certification.getId());
        }
        params.put("status", status);
        if (params.containsKey("id")) {
            updateOrg();
        } else {
            addOrg();
        }
    }

    /**
     * Fields are checked in form order. The first empty one shows its own hint as the toast and
     * stops the check, and type and cover image are not required.
     */
    private boolean validateForm() {
        String name = nameEd.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(nameEd.getHint().toString());
            return false;
        }
        String type = typeTv.getText().toString();
        String code = numberEd.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showShortToast(numberEd.getHint().toString());
            return false;
        }
        String contactName = contactEd.getText().toString();
        if (TextUtils.isEmpty(contactName)) {
            ToastUtils.showShortToast(contactEd.getHint().toString());
            return false;
        }
        String contactPhone = phoneEd.getText().toString();
        if (TextUtils.isEmpty(contactPhone)) {
            ToastUtils.showShortToast(phoneEd.getHint().toString());
            return false;
        }
        String orgPhone = companyPhoneEd.getText().toString();
        if (TextUtils.isEmpty(orgPhone)) {
            ToastUtils.showShortToast(companyPhoneEd.getHint().toString());
            return false;
        }
        String city = cityTv.getText().toString();
        if (TextUtils.isEmpty(city)) {
            ToastUtils.showShortToast(cityTv.getHint().toString());
            return false;
        }
        String address = addressEd.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShortToast(addressEd.getHint().toString());
            return false;
        }
        String note = contentEd.getText().toString();
        if (TextUtils.isEmpty(note)) {
            ToastUtils.showShortToast(contentEd.getHint().toString());
            return false;
        }
        // The license URL is required only when no record was loaded. For an existing record, an
        // empty certificatePic is accepted and sent as it is.
        if (certification == null) {
            if (TextUtils.isEmpty(certificatePic)) {
                ToastUtils.showShortToast("请上传组织证明");
                return false;
            }
        }
        // params is written only after every check passes, so a failed validation leaves the map
        // unchanged.
        params.put("orgName", name);
        if (!TextUtils.isEmpty(type)) {
            params.put("orgType", type);
        }
        params.put("orgCode", code);
        params.put("contactPhone", contactPhone);
        params.put("contactName", contactName);
        params.put("orgPhone", orgPhone);
        params.put("orgCity", city);
        params.put("orgAddress", address);
        params.put("orgNote", note);
        params.put("entityId", groupId);
        params.put("certificatePic", certificatePic);
        params.put("status", status);
        if (!TextUtils.isEmpty(orgPics)) {
            params.put("orgPics", orgPics);
        }
        if (certification != null) {
            params.put("id", certification.getId());
        }
        return true;
    }

    /**
     * Differs from addOrg only in the endpoint. On success the toast follows status and the
     * activity closes. On failure the error is handled and the screen stays open, with params
     * intact for another try.
     */
    private void updateOrg() {
        showLoading("");
        RxHttp.postForm("authentication/org/update")
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    dismissLoading();
                    ToastUtils.showShortToast(status == 1 ? "提交成功，等待管理员审核。" : "保存成功");
                    finish();
                }, throwable -> {
                    HttpExceptionUtils.handleException(throwable);
                    dismissLoading();
                });
    }

    /**
     * Reached when params has no id, which means no record was loaded before.
     */
    private void addOrg() {
        showLoading("");
        RxHttp.postForm("authentication/org/add")
                .addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    dismissLoading();
                    ToastUtils.showShortToast(status == 1 ? "提交成功，等待管理员审核。" : "保存成功");
                    finish();
                }, throwable -> {
                    HttpExceptionUtils.handleException(throwable);
                    dismissLoading();
                });
    }

    /**
     * Results come back to onActivityResult under request code 188, the only code it handles, and
     * only the first selected item is used.
     */
    private void openPictureSelector() {
        PictureSelector.create(EnterpriseCertificationActivity.this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(1)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 188:
                    List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                    // An empty selection leaves every field and preview unchanged.
                    if (result.size() > 0) {
                        String path = result.get(0).getRealPath();
                        onImagePicked(path);
                    }
                    break;
            }
        }
    }

    /**
     * The preview updates at once from the local file, but certificatePic or orgPics change only
     * when the upload succeeds. If the upload fails, the preview shows the new image while the
     * form still sends the previous URL.
     */
    private void onImagePicked(String path) {
        if (pickTarget == 1) {
            licensePath = path;
            loadImage(licenseIv, path);
        } else if (pickTarget == 2) {
            coverPath = path;
            loadImage(coverIv, path);
        }
        uploadFile(path);
    }

    private String certificatePic;
    private String orgPics;

    private void uploadFile(String path) {
        showLoading("");
        RxHttp.postForm("file/upload")
                .add("module", 51)
                .addFile("files", new File(path))
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    dismissLoading();
                    // pickTarget is read when the response arrives, not when the upload started,
                    // and it decides which field receives the URL.
                    if (pickTarget == 1) {
                        certificatePic = s.get(0);
                    } else if (pickTarget == 2) {
                        orgPics = s.get(0);
                    }
                }, throwable -> {
                    HttpExceptionUtils.handleException(throwable);
                    dismissLoading();
                });
    }

    /**
     * Submits with image URLs delivered as a message. For what 1, it takes URLs from the list in
     * obj, stores them, also adds them under licensePic and companyPics, and sends through update
     * or add. For what 0, it dismisses loading and reports the failed upload.
     */
    public class HandelrFile extends Handler {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 1) {
                List<String> pic = (List<String>) msg.obj;
                if (!TextUtils.isEmpty(pic.get(0))) {
                    certificatePic = pic.get(1);
                }
                if (!TextUtils.isEmpty(pic.get(1))) {
                    orgPics = pic.get(2);
                }
                params.put("licensePic", certificatePic);
                params.put("companyPics", orgPics);
                if (params.containsKey("id")) {
                    updateOrg();
                } else {
                    addOrg();
                }
            } else if (msg.what == 0) {
                dismissLoading();
                ToastUtils.showShortToast("文件上传失败");
            }
        }
    }

    private void showTypePicker() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择");
        // Each tap updates typeIndex immediately, even if the dialog is then cancelled. The next
        // opening preselects the last tapped entry while typeTv keeps the old label.
        builder.setSingleChoiceItems(orgTypes, typeIndex, (dialog, which) -> {
            typeIndex = which;
            LogUtils.e("which", which + "");
        });
        builder.setPositiveButton("确定", (dialog, which) -> {
            // Only confirming writes the label, and saveDraft and validateForm later read the type
            // from typeTv.
            typeTv.setText(orgTypes[typeIndex]);
            dialog.dismiss();
        });
        builder.setNegativeButton("取消", (dialog, which) -> {
            dialog.dismiss();
        });
        builder.show();
    }

    /**
     * Runs whenever the activity is destroyed, and the cache directory is removed before the base
     * class teardown.
     */
    @Override
    public void onDestroy() {
        // 将缓存的文件进行删除
        DataCleanManagerUtils.deleteDir(FileSavePath.getCachePath());
        super.onDestroy();
    }

}

/*
 * Loads the user's personal certification record, shows it read-only with a status badge, and lets
 * the user switch to an edit mode to change fields, pick and upload three ID photos, choose
 * validity dates and submit. initView starts loadData. A successful load stores the record in
 * mBean, sets bEdit false and calls fillData, which paints the form and ends in changeEditStatus.
 * Photo picks flow through selectImage, onActivityResult, setSelectedImage and postFile, with
 * pickIndex naming the slot across those calls. Submit runs validationForm to build params, then
 * posts to the update endpoint when params holds an id and to the add endpoint otherwise.
 */
package com.norlavan.denglin.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.PersonalCertificationBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.SystemUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.utils.IdCardUtils;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;
import rxhttp.RxHttpFormParam;
import rxhttp.RxHttpNoBodyParam;

/**
 * 个人认证
 */
public class PersonalCertificationActivity extends BaseActivity {

    /**
     * Every view field below is assigned by the generated binding constructor and set back to null
     * by its unbind, so they are only usable between those two calls.
     */
    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.personal_certification_name)
    public EditText nameEd;
    @BindView(R.id.personal_certification_phone)
    public EditText phoneEd;
    @BindView(R.id.personal_certification_idcard)
    public EditText idcardEd;
    @BindView(R.id.personal_certification_idcard_sc)
    public ImageView idcardSCIv;
    @BindView(R.id.personal_certification_idcard_zm)
    public ImageView idcardZMIv;
    @BindView(R.id.personal_certification_idcard_fm)
    public ImageView idcardFMIv;
    @BindView(R.id.personal_certification_start_time)
    public TextView startTimeTv;
    @BindView(R.id.personal_certification_end_time)
    public TextView endTimeTv;
    @BindView(R.id.personal_certification_btn)
    public TextView btnTv;
    @BindView(R.id.personal_certification_idcard_sc_btn)
    public ImageView idcardSCBtn;
    @BindView(R.id.personal_certification_idcard_zm_btn)
    public ImageView idcardZMBtn;
    @BindView(R.id.personal_certification_idcard_fm_btn)
    public ImageView idcardFMBtn;
    @BindView(R.id.personal_certification_status)
    public ImageView statusIv;
    @BindView(R.id.personal_certification_reason)
    public TextView reasonTv;

    /**
     * Set by the three picker buttons in onClick before the gallery opens, and read again in
     * setSelectedImage and in postFile's success callback to choose the slot that gets the path
     * and the uploaded URL.
     */
    public int pickIndex = 0;//0手持 1正面 2反面
    /**
     * Year, month and day of the validity start, filled from the record by fillDate or by the
     * picker; a year of 0 means no date yet, so the picker falls back to today.
     */
    public int[] startDate = new int[3];
    public int[] endDate = new int[3];
    /**
     * Local paths of photos picked in this session; the photo-tap handlers prefer these over the
     * URLs when opening a preview.
     */
    public String holdPicPath, frontPicPath, backPicPath;
    /**
     * Server values for the three photos, filled from the loaded record or from an upload reply
     * and sent as the photo params on submit.
     */
    public String holdPicUrl, frontPicUrl, backPicUrl;
    /**
     * Form body written by validationForm on each submit; keys are overwritten each time, and an
     * "id" key decides update versus add.
     */
    public Map<String, Object> params = new HashMap<>();
    /**
     * True means the form is editable. It starts true, so a failed load leaves the screen in
     * create mode; a successful load sets it false and the title-bar action toggles it.
     */
    public boolean bEdit = true;
    /**
     * Record from the server, null until loadData succeeds; while null, validationForm demands all
     * three photos and adds no id.
     */
    public PersonalCertificationBean mBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_certification;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        // The right title-bar action toggles between view and edit mode through changeStatus.
        mTitleBar.setRightTextClickListener(this::changeStatus);
        loadData();
    }

    /**
     * 提交更新
     */
    public final void postUpdate() {
        // Tags the request with requestTag; RxLife.toMain delivers the reply on the main thread
        // and ties it to this activity's lifecycle, and any failure goes to onSubmitError.
        showLoading("");
        ((RxHttpFormParam) RxHttp.postForm("authentication/personal/update").setTag(requestTag)).addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    dismissLoading();
                    ToastUtils.showShortToast("提交成功，等待管理员审核。");
                    finish();
                }, this::onSubmitError);
    }

    /**
     * 提交认证
     */
    public final void postApprove() {
        // Same flow as postUpdate but against the add endpoint, chosen when params carries no id.
        showLoading("");
        ((RxHttpFormParam) RxHttp.postForm("authentication/personal/add").setTag(requestTag)).addAll(params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    dismissLoading();
                    ToastUtils.showShortToast("提交成功，等待管理员审核。");
                    finish();
                }, this::onSubmitError);
    }

    /**
     * 上传文件
     */
    public final void postFile(String uri) {
        showLoading("");
        // Uploads one file as the form field "files". The reply is a list of strings whose first
        // entry is stored as the URL of the slot pickIndex names at the moment the reply arrives.
        RxHttp.postForm("file/upload").setTag(requestTag)
                .add("module", 50)
                .addFile("files", new File(uri))
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(strings -> {
                    dismissLoading();
                    if (pickIndex == 0) {
                        holdPicUrl = strings.get(0);
                    } else if (pickIndex == 1) {
                        frontPicUrl = strings.get(0);
                    } else if (pickIndex == 2) {
                        backPicUrl = strings.get(0);
                    }
                }, this::onSubmitError);
    }

    /**
     * 选择图片
     */
    public final void selectImage() {
        // Opens the gallery for images, compresses the pick with ImageFileCompressEngine and shows
        // thumbnails through GlideEngine; request code 188 must match the check in
        // onActivityResult.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(1)
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    /**
     * 加载认证数据
     */
    public final void loadData() {
        // On success the record becomes mBean, view mode is set and fillData paints it; on failure
        // onError only hides the loading dialog, leaving bEdit true and mBean null.
        showLoading("");
        ((RxHttpNoBodyParam) RxHttp.get("authentication/personal").setTag(requestTag))
                .asClass(PersonalCertificationBean.class)
                .to(RxLife.toMain(this))
                .subscribe(s -> {
                    dismissLoading();
                    bEdit = false;
                    mBean = s;
                    fillData();
                }, this::onError);
    }

    /**
     * 错误处理
     */
    private void onError(Throwable throwable) throws Throwable {
        // Unlike onSubmitError, this path does not pass the throwable to HttpExceptionUtils.
        dismissLoading();
    }

    /**
     * 提交错误处理
     */
    private void onSubmitError(Throwable throwable) throws Throwable {
        // Shared by both submit calls and the photo upload: the error goes to HttpExceptionUtils
        // first, then the loading dialog is hidden.
        HttpExceptionUtils.handleException(throwable);
        dismissLoading();
    }

    /**
     * 填充数据
     */
    public final void fillData() {
        // Without a loaded record nothing is painted; changeStatus still applies the edit state
        // afterwards.
        if (mBean == null) {
            return;
        }
        nameEd.setText(mBean.getName());
        // The second argument is !bEdit, so the masking flag flips with the mode; every toggle
        // reruns fillData to refresh these two fields.
        phoneEd.setText(SystemUtils.maskPhone(mBean.getPhone(), !bEdit));
        idcardEd.setText(SystemUtils.maskIdCard(mBean.getCardNumber(), !bEdit));
        startTimeTv.setText(mBean.getCardValidityDateBegin());
        endTimeTv.setText(mBean.getCardValidityDateEnd());
        // Each fillData call, including each mode toggle, resets the three URLs to the record's
        // values.
        holdPicUrl = mBean.getCardHoldPic();
        loadImage(idcardSCIv, holdPicUrl);
        frontPicUrl = mBean.getCardFrontPic();
        loadImage(idcardZMIv, frontPicUrl);
        backPicUrl = mBean.getCardBackPic();
        loadImage(idcardFMIv, backPicUrl);
        // Parses the stored date strings into startDate and endDate so the pickers open on them.
        fillDate(mBean.getCardValidityDateBegin(), 1);
        fillDate(mBean.getCardValidityDateEnd(), 2);
        //判断审核状态
        btnTv.setVisibility(View.GONE);
        mTitleBar.setRightText(bEdit ? "取消" : "修改");
        mTitleBar.setRightTextVisible(true);
        // Badge precedence: it starts as the unaudited icon, result 1 gives pass and result 2
        // gives refuse, and expired 1 overrides either. Example: result 2 with expired 1 shows the
        // overdue icon, while reasonTv still shows the note in view mode.
        int resId = R.drawable.ic_certification_unaudit;
        if (mBean.getResult() == 1) {
            resId = R.drawable.ic_certification_pass;
            mTitleBar.setRightTextVisible(true);
        } else if (mBean.getResult() == 2) {
            resId = R.drawable.ic_certification_refuse;
            reasonTv.setText(mBean.getApproveNote());
        }
        if (mBean.getExpired() == 1) {
            resId = R.drawable.ic_certification_overdue;
        }
        reasonTv.setVisibility(!bEdit && mBean.getResult() == 2 ? View.VISIBLE : View.GONE);
        statusIv.setImageResource(resId);
        changeEditStatus();
    }

    /**
     * 格式化日期
     */
    public final String parseDate(int[] d) {
        // Zero-pads month and day to two digits but not the year: {y, 3, 12} gives y + "-03-12".
        return d[0] + "-" + (d[1] < 10 ? "0" + d[1] : d[1]) + "-" + (d[2] < 10 ? "0" + d[2] : d[2]);
    }

    /**
     * 填充日期
     * 1开始
     * 2结束
     */
    public final void fillDate(String time, int type) {
        // Expects a year-month-day string split on '-'. Fewer than three parts, or non-numeric
        // parts, make Integer.valueOf throw. A null or empty string leaves the arrays untouched,
        // and a type other than 1 or 2 only logs.
        if (TextUtils.isEmpty(time)) {
            return;
        }
        String[] strArray = time.split("-");
        LogUtils.logError("time", Integer.valueOf(strArray[0]) + ":" + Integer.valueOf(strArray[1]) + ":" + Integer.valueOf(strArray[2]));
        if (type == 1) {
            startDate[0] = Integer.valueOf(strArray[0]);
            startDate[1] = Integer.valueOf(strArray[1]);
            startDate[2] = Integer.valueOf(strArray[2]);
        } else if (type == 2) {
            endDate[0] = Integer.valueOf(strArray[0]);
            endDate[1] = Integer.valueOf(strArray[1]);
            endDate[2] = Integer.valueOf(strArray[2]);
        }
    }

    /**
     * 改变修改状态
     */
    private void changeStatus(View v) {
        // Flips the mode and repaints so masking, title text and badge follow; changeEditStatus is
        // called here too because fillData returns early when mBean is null.
        bEdit = !bEdit;
        fillData();
        changeEditStatus();
    }

    /**
     * 改变修改模式
     */
    public final void changeEditStatus() {
        // In edit mode the inputs are enabled, the photo buttons and submit are shown and the
        // badge is hidden; view mode reverses all of this. Date fields are not disabled here;
        // onClick guards them with bEdit instead.
        nameEd.setEnabled(bEdit);
        phoneEd.setEnabled(bEdit);
        idcardEd.setEnabled(bEdit);
        idcardSCBtn.setVisibility(bEdit ? View.VISIBLE : View.GONE);
        idcardZMBtn.setVisibility(bEdit ? View.VISIBLE : View.GONE);
        idcardFMBtn.setVisibility(bEdit ? View.VISIBLE : View.GONE);
        statusIv.setVisibility(bEdit ? View.GONE : View.VISIBLE);
        btnTv.setVisibility(bEdit ? View.VISIBLE : View.GONE);
    }

    /**
     * 验证表单
     */
    public final boolean validationForm() {
        // Checks fields in screen order and stops at the first problem, showing that field's hint
        // as the message. Only a full pass writes params, so a failed check leaves the previous
        // params as they were.
        String name = nameEd.getText().toString();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(nameEd.getHint().toString());
            return false;
        }
        String phone = phoneEd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(phoneEd.getHint().toString());
            return false;
        }
        String idcard = idcardEd.getText().toString();
        if (TextUtils.isEmpty(idcard)) {
            ToastUtils.showShortToast(idcardEd.getHint().toString());
            return false;
        }
        // The format check by IdCardUtils runs only after the empty check has passed.
        if (!IdCardUtils.isValidIdCard(idcard)) {
            ToastUtils.showShortToast("请输入合法的身份证号码");
            return false;
        }
        String startTime = startTimeTv.getText().toString();
        if (TextUtils.isEmpty(startTime)) {
            ToastUtils.showShortToast(startTimeTv.getHint().toString());
            return false;
        }
        String endTime = endTimeTv.getText().toString();
        if (TextUtils.isEmpty(endTime)) {
            ToastUtils.showShortToast(endTimeTv.getHint().toString());
            return false;
        }
        //需要上传照片
        if (mBean == null) {
            if (TextUtils.isEmpty(holdPicUrl)) {
                ToastUtils.showShortToast("请上传手持身份证照片");
                return false;
            }
            if (TextUtils.isEmpty(frontPicUrl)) {
                ToastUtils.showShortToast("请上传身份证正面照片");
                return false;
            }
            if (TextUtils.isEmpty(backPicUrl)) {
                ToastUtils.showShortToast("请上传身份证反面照片");
                return false;
            }
        }
        // Photo values come either from fillData or from completed uploads.
        params.put("cardFrontPic", frontPicUrl);
        params.put("cardBackPic", backPicUrl);
        params.put("cardHoldPic", holdPicUrl);
        params.put("name", name);
        params.put("phone", phone);
        params.put("cardNumber", idcard);
        params.put("cardValidityDateBegin", startTime);
        params.put("cardValidityDateEnd", endTime);
        // This id is what routes the submit in onClick to postUpdate.
        if (mBean != null) {
            params.put("id", mBean.getId());
        }
        return true;
    }

    /**
     * 加载图片
     */
    public final void loadImage(ImageView imageView, String path) {
        // Accepts a local path or a URL. A null or empty value leaves the view unchanged;
        // otherwise the view is made visible before Glide loads the image with rounded options.
        if (TextUtils.isEmpty(path)) {
            return;
        }
        LogUtils.logError("path", path);
        if (imageView.getVisibility() != View.VISIBLE) {
            imageView.setVisibility(View.VISIBLE);
        }
        Glide.with(this).load(path)
                .apply(GlideUtils.getTimeRoundedOptions(3))
                .into(imageView);
    }

    /**
     * 显示并上传选中的图片
     */
    public final void setSelectedImage(String localPath) {
        if (TextUtils.isEmpty(localPath)) {
            return;
        }
        // Shows the local file in the slot pickIndex names, then uploads it; that slot's URL is
        // set only when the upload returns.
        if (pickIndex == 0) {
            holdPicPath = localPath;
            loadImage(idcardSCIv, holdPicPath);
        } else if (pickIndex == 1) {
            frontPicPath = localPath;
            loadImage(idcardZMIv, frontPicPath);
        } else if (pickIndex == 2) {
            backPicPath = localPath;
            loadImage(idcardFMIv, backPicPath);
        }
        postFile(localPath);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the first selected item's real path is used, and an empty selection does nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                List<LocalMedia> list = PictureSelector.obtainSelectorList(data);
                if (list.size() > 0) {
                    setSelectedImage(list.get(0).getRealPath());
                }
            }
        }
    }

    @OnClick({R.id.personal_certification_idcard_sc_btn, R.id.personal_certification_idcard_sc,
            R.id.personal_certification_idcard_zm_btn, R.id.personal_certification_idcard_zm,
            R.id.personal_certification_idcard_fm_btn, R.id.personal_certification_idcard_fm,
            R.id.personal_certification_start_time, R.id.personal_certification_end_time,
            R.id.personal_certification_btn})
    public void onClick(View view) {
        // Repeated taps on the same view id within clickChecker's window are dropped.
        if (clickChecker.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.personal_certification_idcard_sc_btn:
                pickIndex = 0;
                selectImage();
                break;
            // Tapping a photo opens ImagerActivity with the local path if one was picked this
            // session, else the stored URL.
            case R.id.personal_certification_idcard_sc: {
                Bundle bundle = new Bundle();
                bundle.putString("path", TextUtils.isEmpty(holdPicPath) ? holdPicUrl : holdPicPath);
                startActivity(ImagerActivity.class, bundle);
            }
            break;
            case R.id.personal_certification_idcard_zm_btn:
                pickIndex = 1;
                selectImage();
                break;
            case R.id.personal_certification_idcard_zm: {
                Bundle bundle = new Bundle();
                bundle.putString("path", TextUtils.isEmpty(frontPicPath) ? frontPicUrl : frontPicPath);
                startActivity(ImagerActivity.class, bundle);
            }
            break;
            case R.id.personal_certification_idcard_fm_btn:
                pickIndex = 2;
                selectImage();
                break;
            case R.id.personal_certification_idcard_fm: {
                Bundle bundle = new Bundle();
                bundle.putString("path", TextUtils.isEmpty(backPicPath) ? backPicUrl : backPicPath);
                startActivity(ImagerActivity.class, bundle);
            }
            break;
            case R.id.personal_certification_start_time: {
                // The date pickers open only in edit mode.
                if (!bEdit) {
                    return;
                }
                // 显示开始日期选择器
                showStartDatePicker();
            }
            break;
            case R.id.personal_certification_end_time: {
                if (!bEdit) {
                    return;
                }
                showEndDatePicker();
            }
            break;
            case R.id.personal_certification_btn:
                // validationForm fills params first; the "id" key it adds for an existing record
                // selects the update endpoint.
                if (validationForm()) {
                    //提交更新
                    if (params.containsKey("id")) {
                        postUpdate();
                    } else {
                        //提交新增
                        postApprove();
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empties the directory returned by FileSavePath.getTempDir when the screen is destroyed.
        DataCleanManagerUtils.cleanDirectory(FileSavePath.getTempDir());
    }

    public final void showEndDatePicker() {
        // Opens on the saved end date when its year is set, otherwise on today; a pick writes
        // endDate and the formatted text.
        Calendar calendar = Calendar.getInstance();
        DateEntity endDateEntity = DateEntity.target(calendar);
        if (endDate[0] > 0) {
            endDateEntity = DateEntity.target(endDate[0], endDate[1], endDate[2]);
        }

        DatePicker datePicker = new DatePicker(this);
        datePicker.setBodyWidth(200);

        DateWheelLayout wheelLayout = datePicker.getWheelLayout();
        wheelLayout.setDateMode(0);
        // Selectable range starts on 1960-01-01 and ends on 2100-01-01.
        wheelLayout.setRange(DateEntity.target(1960, 1, 1), DateEntity.target(2100, 1, 1));
        wheelLayout.setDefaultValue(endDateEntity);
        wheelLayout.setDateFormatter(new UnitDateFormatter());

        datePicker.setOnDatePickedListener((year, month, day) -> {
            endDate[0] = year;
            endDate[1] = month;
            endDate[2] = day;
            endTimeTv.setText(parseDate(endDate));
        });

        datePicker.show();
    }

    public final void showStartDatePicker() {
        // Mirrors showEndDatePicker for startDate and startTimeTv, with the same range and
        // formatter.
        Calendar calendar = Calendar.getInstance();
        DateEntity startDateEntity = DateEntity.target(calendar);
        if (startDate[0] > 0) {
            startDateEntity = DateEntity.target(startDate[0], startDate[1], startDate[2]);
        }

        DatePicker datePicker = new DatePicker(this);
        datePicker.setBodyWidth(200);

        DateWheelLayout wheelLayout = datePicker.getWheelLayout();
        wheelLayout.setDateMode(0);
        wheelLayout.setRange(DateEntity.target(1960, 1, 1), DateEntity.target(2100, 1, 1));
        wheelLayout.setDefaultValue(startDateEntity);
        wheelLayout.setDateFormatter(new UnitDateFormatter());

        datePicker.setOnDatePickedListener((year, month, day) -> {
            startDate[0] = year;
            startDate[1] = month;
            startDate[2] = day;
            startTimeTv.setText(parseDate(startDate));
        });

        datePicker.show();
    }

}

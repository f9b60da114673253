/*
 * Runs a profile-completion screen. On start it fetches the current member's profile and pre-fills
 * the avatar, nickname, gender, birthday and city. The user then edits fields through radio
 * groups, a date picker, a two-level address picker, four wheel-list popups and a gallery picker
 * whose chosen image is uploaded at once. Handlers store each pick both in its text view and in
 * fields such as gender, purpose, avatarUrl and the list indices, and later reopenings and submit
 * read those back. submit checks the required fields in order, copies them into formParams and
 * posts them, and only a successful save moves on to LabelActivity and closes this screen.
 */
package com.norlavan.makefriends.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.PersonalDataBean;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.ImageFileCropEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.utils.DataUtils;
import com.norlavan.makefriends.view.WheelViewWindow;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.DatePicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.impl.UnitDateFormatter;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.rxjava.rxlife.RxLife;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * 完善资料
 */
public class CompleteMaterialActivity extends BaseActivity implements OnAddressPickedListener {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.complete_material_avatar)
    public ImageView avatarIv;

    @BindView(R.id.complete_material_name)
    public EditText nameEd;

    @BindView(R.id.complete_material_gender)
    public RadioGroup genderRg;

    @BindView(R.id.complete_material_male)
    public RadioButton maleBtn;

    @BindView(R.id.complete_material_girl)
    public RadioButton girlBtn;

    /**
     * 交友目的
     */
    @BindView(R.id.complete_material_purpose)
    public RadioGroup purposeRg;
    @BindView(R.id.complete_material_date)
    public TextView dateTv;
    @BindView(R.id.complete_material_address)
    public TextView addressTv;
    @BindView(R.id.complete_material_height)
    public TextView heightTv;
    @BindView(R.id.complete_material_income)
    public TextView incomeTv;
    @BindView(R.id.complete_material_education)
    public TextView educationTv;
    @BindView(R.id.complete_material_marriage)
    public TextView marriageTv;

    /**
     * Set by onGenderChanged or by fillPersonalData; submit stops with a toast while it is empty.
     */
    public String gender;
    /**
     * Set only by onPurposeChanged, and fillPersonalData never touches it, so submit needs an
     * explicit choice in the purpose group.
     */
    public String purpose;
    /**
     * Last date picked, reused as the date picker's starting value; while it is null the picker
     * opens on today.
     */
    public DateEntity selectedDate;
    /**
     * Province and city codes passed to the address picker as its starting selection;
     * onAddressPicked replaces both with the last pick.
     */
    public String provinceCode = "520000";
    public String cityCode = "350200";

    /**
     * Wheel positions remembered per popup so each reopening scrolls to the last choice; all start
     * at 0 except heightIndex, which loadHeightList sets.
     */
    public int heightIndex;
    public int incomeIndex;
    public int educationIndex;
    public int marriageIndex;
    //头像地址
    public String avatarUrl;

    /**
     * Filled by loadHeightList when the height popup is first built, and handed to that popup as
     * its data.
     */
    public List<String> heightList = new ArrayList<>();
    //参数
    public Map<String, Object> formParams = new HashMap<>();
    /**
     * Each popup is created on first use and then kept, so its title, listener and data are set
     * only once.
     */
    public WheelViewWindow educationWindow;
    public WheelViewWindow heightWindow;
    public WheelViewWindow incomeWindow;
    public WheelViewWindow marriageWindow;
    /**
     * Profile returned by member/getCurrentMember; stays null until that request succeeds.
     */
    public PersonalDataBean personalData;

    @Override
    public int getLayoutId() {
        return R.layout.activity_complete_material;
    }

    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);
        // Registered before the profile loads, so the setChecked calls in fillPersonalData also
        // run onGenderChanged.
        genderRg.setOnCheckedChangeListener(this::onGenderChanged);
        purposeRg.setOnCheckedChangeListener(this::onPurposeChanged);
        loadPersonalData();

    }

    /**
     * 提交事件
     */
    public final void submit() {
        // Checks run in a fixed order and stop at the first gap, so only one toast shows: avatar,
        // nickname, gender, purpose, address, then marriage.
        if (TextUtils.isEmpty(avatarUrl)) {
            ToastUtils.showShortToast("您还没有上传头像");
            return;
        }
        String nickName = nameEd.getText().toString();
        if (TextUtils.isEmpty(nickName)) {
            // For empty text fields the toast reuses the view's hint as its prompt, so these views
            // need a hint set in the layout.
            ToastUtils.showShortToast(nameEd.getHint().toString());
            return;
        }
        if (TextUtils.isEmpty(gender)) {
            ToastUtils.showShortToast("请选择性别");
            return;
        }
        if (TextUtils.isEmpty(purpose)) {
            ToastUtils.showShortToast("请选择交友目的");
            return;
        }
        String address = addressTv.getText().toString();
        if (TextUtils.isEmpty(address)) {
            ToastUtils.showShortToast(addressTv.getHint().toString());
            return;
        }
        String marriage = marriageTv.getText().toString();
        if (TextUtils.isEmpty(marriage)) {
            ToastUtils.showShortToast(marriageTv.getHint().toString());
            return;
        }

        // Birthday, height, income and education are optional; each is sent only when its text
        // view is non-empty.
        String date = dateTv.getText().toString();
        String height = heightTv.getText().toString();
        String income = incomeTv.getText().toString();
        String education = educationTv.getText().toString();

        // Server keys differ from the view names: location carries the address text, sex the
        // gender word and salary the income text.
        formParams.put("icon", avatarUrl);
        formParams.put("nickname", nickName);
        formParams.put("sex", gender);
        formParams.put("purpose", purpose);
        formParams.put("location", address);
        formParams.put("marriage", marriage);
        if (!TextUtils.isEmpty(date)) {
            formParams.put("birthday", date);
        }
        if (!TextUtils.isEmpty(height)) {
            // Heights are shown with a unit, for example 175cm; stripping it sends 175.
            formParams.put("height", height.replace("cm", ""));
        }
        if (!TextUtils.isEmpty(income)) {
            formParams.put("salary", income);
        }
        if (!TextUtils.isEmpty(education)) {
            formParams.put("education", education);
        }
        // The dialog is closed only in onInfoSaved or onSaveError.
        showLoadingDialog("");
        // RxLife.toMain delivers the result on the main thread and binds the subscription to this
        // activity's lifecycle; the reply is read as a plain String and not otherwise used.
        RxHttp.postForm("dating/info/add")
                .setTag(className)
                .addAll(formParams)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onInfoSaved, this::onSaveError);
    }
    //region 获取列表数据
    public final void loadHeightList() {
        // Cleared first so a repeated call does not duplicate the entries.
        heightList.clear();
        heightList.addAll(DataUtils.getHeights());
        // The default wheel position is wherever 175cm sits in the list that DataUtils returns.
        heightIndex = heightList.indexOf("175cm");
    }
    //endregion

    //region 性别
    private void onGenderChanged(RadioGroup group, int checkId) {
        // Only the two known button ids change gender; any other id leaves the previous value.
        if (checkId == R.id.complete_material_male) {
            gender = "男";
        } else if (checkId == R.id.complete_material_girl) {
            gender = "女";
        }
        LogUtils.logError("", "gender:" + gender);
    }
    //endregion

    //region 交友目的
    private void onPurposeChanged(RadioGroup group, int checkId) {
        if (checkId == R.id.complete_material_friends) {
            purpose = "交友";
        } else if (checkId == R.id.complete_material_marry) {
            purpose = "结婚";
        }
        LogUtils.logError("", "purpose:" + purpose);
    }
    //endregion

    //region 地址
    @Override
    public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
        // Only the city name is shown, while both codes are kept for the next opening of the
        // picker.
        addressTv.setText(MessageFormat.format("{0}", city.getName()));
        provinceCode = province.getCode();
        cityCode = city.getCode();
    }
    //endregion

    //region 获取个人资料
    public final void loadPersonalData() {
        // Either callback closes the loading dialog.
        showLoadingDialog("");
        RxHttp
                .postForm("member/getCurrentMember")
                .setTag(className)
                .asClass(PersonalDataBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onPersonalDataLoaded, this::onPersonalDataError);
    }

    private void onPersonalDataLoaded(PersonalDataBean value) {
        dismissLoadingDialog();
        personalData = value;
        fillPersonalData();
    }

    private void onPersonalDataError(Throwable value) {
        HttpExceptionUtils.handleException(value);
        dismissLoadingDialog();
    }
    //endregion

    //region 填充个人资料
    public final void fillPersonalData() {
        // With no profile body there is nothing to fill, and every field keeps its current value.
        if (personalData == null) {
            return;
        }
        // Seeds avatarUrl from the profile, so submit passes the avatar check without a new upload
        // when the profile already has an icon.
        avatarUrl = personalData.getIcon();
        Glide.with(this)
                .load(avatarUrl)
                .apply(GlideUtils.getAvatarOptions())
                .into(avatarIv);

        nameEd.setText(personalData.getNickname());
        // Gender codes 1 and 2 map to 男 and 女; any other value leaves gender and the radio group
        // untouched.
        if (personalData.getGender() == 1) {
            gender = "男";
            maleBtn.setChecked(true);
        } else if (personalData.getGender() == 2) {
            gender = "女";
            girlBtn.setChecked(true);
        }
        dateTv.setText(personalData.getBirthday());
        addressTv.setText(personalData.getCity());
    }
    //endregion

    //region 日期控件
    private void onDatePicked(int year, int month, int day) {
        // Kept so the next date picker opens on this date.
        selectedDate = DateEntity.target(year, month, day);
        // Pads month and day to two digits, so year 1960, month 3, day 7 is shown as 1960-03-07.
        String monthText = month < 10 ? "0" + month : month + "";
        String dayText = day < 10 ? "0" + day : day + "";
        dateTv.setText(year + "-" + monthText + "-" + dayText);
    }
    //endregion

    //region 头像操作
    public final void openAvatarPicker() {
        // 单选
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(1)
                .setCropEngine(new ImageFileCropEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);

    }
    //endregion

    //region 上传头像
    public final void uploadAvatar(String imagePath) {
        // The image goes as the multipart field files together with a module value, and the reply
        // is read as a list of strings.
        showLoadingDialog("");
        RxHttp
                .postForm("file/upload")
                .setTag(className)
                .add("module", 130)
                .addFile("files", new File(imagePath))
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onAvatarUploaded, this::onUploadError);
    }

    private void onAvatarUploaded(List<String> value) {
        dismissLoadingDialog();
        // Only the first returned string becomes avatarUrl; a null or empty list keeps the
        // previous value.
        if (value != null && value.size() > 0) {
            avatarUrl = value.get(0);
        }
    }

    private void onUploadError(Throwable value) {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(value);
    }
    //endregion

    //region 保存资料
    private void onInfoSaved(String value) {
        // On success LabelActivity is opened and this screen is finished, so Back does not return
        // here.
        dismissLoadingDialog();
        //跳转
        openActivity(LabelActivity.class);
        finish();
    }

    private void onSaveError(Throwable value) {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(value);
    }
    //endregion

    //region 更多信息
    public final void showMarriagePicker() {
        // Each show method follows the same pattern: build the popup once, then on every call
        // reset it to the stored index and show it at the bottom centre, anchored on the title
        // bar's window.
        if (marriageWindow == null) {
            marriageWindow = new WheelViewWindow(this);
            marriageWindow.setTitle("选择婚姻状况");
            marriageWindow.setWheelViewListener(this::onMarriagePicked);
            marriageWindow.setData(DataUtils.getMaritalStatuses());
        }
        //设置默认值
        marriageWindow.setDefaultPosition(marriageIndex);
        marriageWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void onMarriagePicked(String text, int index) {
        marriageTv.setText(text);
        // The index is stored so the popup reopens on this entry.
        marriageIndex = index;
    }

    public final void showIncomePicker() {
        if (incomeWindow == null) {
            incomeWindow = new WheelViewWindow(this);
            incomeWindow.setTitle("选择月收入");
            incomeWindow.setWheelViewListener(this::onIncomePicked);
            incomeWindow.setData(DataUtils.getIncomeRanges());
        }
        //设置默认值
        incomeWindow.setDefaultPosition(incomeIndex);
        incomeWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void onIncomePicked(String text, int index) {
        incomeTv.setText(text);
        incomeIndex = index;
    }

    public final void showEducationPicker() {
        if (educationWindow == null) {
            educationWindow = new WheelViewWindow(this);
            educationWindow.setTitle("选择学历");
            educationWindow.setWheelViewListener(this::onEducationPicked);
            educationWindow.setData(DataUtils.getEducationLevels());
        }
        //设置默认值
        educationWindow.setDefaultPosition(educationIndex);
        educationWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void onEducationPicked(String text, int index) {
        educationTv.setText(text);
        educationIndex = index;
    }

    public final void showHeightPicker() {
        if (heightWindow == null) {
            // The height list is built only here, just before the popup that uses it, so
            // heightIndex holds its 175cm default only from the first opening on.
            loadHeightList();
            heightWindow = new WheelViewWindow(this);
            heightWindow.setTitle("选择身高");
            heightWindow.setWheelViewListener(this::onHeightPicked);
            heightWindow.setData(heightList);
        }
        //设置默认值
        heightWindow.setDefaultPosition(heightIndex);
        heightWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void onHeightPicked(String text, int index) {
        heightTv.setText(text);
        heightIndex = index;
    }
    //endregion

    //region 活动回调
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 188, the code openAvatarPicker passes to
        // forResult, are handled; the two values must match.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                // 图片选择结果回调
                List<LocalMedia> result = PictureSelector.obtainSelectorList(data);
                if (result.size() > 0) {
                    LocalMedia media = result.get(0);
                    String imagePath = media.getRealPath();
                    // When the crop step ran, its output path replaces the original path for both
                    // preview and upload.
                    if (media.isCut()) {
                        imagePath = media.getCutPath();
                    }
                    // The local image shows at once while the upload runs; avatarUrl changes only
                    // after the upload succeeds.
                    Glide.with(this)
                            .load(imagePath)
                            .apply(GlideUtils.getAvatarOptions())
                            .into(avatarIv);
                    uploadAvatar(imagePath);
                }

            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Deletes the temp save folder once the screen is destroyed.
        DataCleanManagerUtils.deleteFolder(FileSavePath.getTempPath());
    }

    @OnClick({R.id.complete_material_btn,
            R.id.complete_material_avatar,
            R.id.complete_material_date,
            R.id.complete_material_address,
            R.id.complete_material_height,
            R.id.complete_material_income,
            R.id.complete_material_education,
            R.id.complete_material_marriage})
    public void onClick(View view) {
        // A click is dropped when fastClickChecker reports a fast repeat on the same view id.
        if (fastClickChecker.isFastClick(view.getId())) {
            return;
        }
        if (view.getId() == R.id.complete_material_btn) {
            submit();
        } else if (view.getId() == R.id.complete_material_avatar) {
            openAvatarPicker();
        } else if (view.getId() == R.id.complete_material_date) {
            // A new date picker is built on every click, with a range from 1960-01-01 to today and
            // a start on the last picked date or on today.
            DatePicker datePicker = new DatePicker(this);
            datePicker.setBodyWidth(200);
            DateWheelLayout wheelLayout = datePicker.getWheelLayout();
            // 年月日
            wheelLayout.setDateMode(0);
            wheelLayout.setRange(
                    DateEntity.target(1960, 1, 1),
                    DateEntity.target(Calendar.getInstance()));
            wheelLayout.setDefaultValue(selectedDate == null ? DateEntity.target(Calendar.getInstance()) : selectedDate);
            wheelLayout.setDateFormatter(new UnitDateFormatter());
            datePicker.setOnDatePickedListener(this::onDatePicked);
            datePicker.show();

        } else if (view.getId() == R.id.complete_material_address) {
            AddressPicker addressPicker = new AddressPicker(this);
            addressPicker.setTitle("选择工作所在地");
            // 省市两级
            addressPicker.setAddressMode(1);
            // Opens on the stored province and city codes with an empty county.
            addressPicker.setDefaultValue(provinceCode, cityCode, "");
            addressPicker.setOnAddressPickedListener(this);
            // While the wheels move, the picker title shows the current selection through
            // formatAddressText.
            addressPicker.getWheelLayout().setOnLinkageSelectedListener(
                    (province, city, county) -> formatAddressText(addressPicker, province, city, county));
            addressPicker.show();
        } else if (view.getId() == R.id.complete_material_height) {
            showHeightPicker();
        } else if (view.getId() == R.id.complete_material_income) {
            showIncomePicker();
        } else if (view.getId() == R.id.complete_material_education) {
            showEducationPicker();
        } else if (view.getId() == R.id.complete_material_marriage) {
            showMarriagePicker();
        }
    }

    /**
     * Joins each wheel's formatted label for the current province, city and county, with no
     * separator, and writes the result into the picker's title view.
     */
    public static void formatAddressText(AddressPicker picker,
                                         Object province, Object city, Object county) {
        TextView addressView = picker.getTitleView();
        addressView.setText(String.format("%s%s%s",
                picker.getFirstWheelView().formatItem(province), picker.getSecondWheelView().formatItem(city), picker.getThirdWheelView().formatItem(county)));
    }
    //endregion


}

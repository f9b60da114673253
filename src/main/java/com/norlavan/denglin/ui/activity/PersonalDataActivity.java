/*
 * Shows the signed-in member's profile and lets each field be changed, either here or in a
 * follow-up screen. On start it posts to member/getCurrentMember, keeps the result in personalData
 * and fills the text views from it. Gender, birthday and city picks each write a one-key JSON
 * string into updateJson and call updateProfile, which posts that string to
 * member/updateUmsMember. An avatar is first uploaded to file/upload, and the returned path is
 * then saved the same way under "icon". Nickname and signature are edited in
 * PersonalDataEditActivity, which reports back through UpdataPersonalDataEvent; the activity is
 * registered on EventBus from initViews until onDestroy.
 */
package com.norlavan.denglin.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.PersonalDataBean;
import com.norlavan.common.event.UpdataPersonalDataEvent;
import com.norlavan.common.utils.DataCleanManagerUtils;
import com.norlavan.common.utils.FileSavePath;
import com.norlavan.common.utils.GlideEngine;
import com.norlavan.common.utils.GlideUtils;
import com.norlavan.common.utils.ImageFileCompressEngine;
import com.norlavan.common.utils.ImageFileCropEngine;
import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.norlavan.denglin.dialog.GenderDialog;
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
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;
import rxhttp.RxHttpJsonParam;

/**
 * @Description: 个人资料
 */
public class PersonalDataActivity extends BaseActivity implements OnAddressPickedListener {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;
    @BindView(R.id.personal_data_avatar)
    public ImageView avatarIv;
    @BindView(R.id.personal_data_nickname)
    public TextView nicknameTv;
    @BindView(R.id.personal_data_password)
    public TextView passwordTv;
    @BindView(R.id.personal_data_sex)
    public TextView sexTv;

    @BindView(R.id.personal_data_birthday)
    public TextView birthdayTv;
    @BindView(R.id.personal_data_address)
    public TextView addressTv;
    @BindView(R.id.personal_data_profession)
    public TextView professionTv;
    @BindView(R.id.personal_data_sign)
    public TextView signTv;

    /**
     * Created once in initViews with onGenderPicked as its result callback, then opened again from
     * the sex row in onClick.
     */
    public GenderDialog genderDialog;
    /**
     * Null until the first member/getCurrentMember call succeeds; bindPersonalData, the sex row
     * and updataEvent all check for null before using it.
     */
    public PersonalDataBean personalData;
    /**
     * One shared request body: each picker overwrites it just before calling updateProfile, and
     * onProfileUpdated reads it again when the response arrives, so the response sees whatever
     * value was written last.
     */
    public String updateJson;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_data;
    }

    @Override
    public void initViews(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        // Starts the load at once; the views are filled later on the main thread, in
        // onPersonalDataLoaded.
        requestPersonalData();

        genderDialog = new GenderDialog(mContext);
        genderDialog.showWithListener(gender -> {
            onGenderPicked(gender);
        });

        // Needed so updataEvent receives the edits posted by PersonalDataEditActivity; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    // 请求个人信息
    public final void requestPersonalData() {
        // Each request shows the loading view, and both its success handler and its error handler
        // hide it again.
        showLoading("");
        // RxLife.toMain delivers the result on the main thread and disposes the call when the
        // activity's lifecycle ends, so the callbacks can touch views directly.
        RxHttp.postForm("member/getCurrentMember")
                .setTag(headers)
                .asClass(PersonalDataBean.class)
                .to(RxLife.toMain(this))
                .subscribe(bean -> {
                    onPersonalDataLoaded(bean);
                }, throwable -> {
                    onPersonalDataError(throwable);
                });
    }

    private void onPersonalDataLoaded(PersonalDataBean bean) throws Throwable {
        hideLoading();
        personalData = bean;
        bindPersonalData();
    }

    private void onPersonalDataError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        hideLoading();
    }

    public final void bindPersonalData() {
        // Called before the data has loaded, this does nothing, and the views keep their layout
        // text.
        if (personalData == null) {
            return;
        }
        Glide.with(this).load((personalData.getIcon())).apply(GlideUtils.getAvatarOptions()).into(avatarIv);
        nicknameTv.setText(personalData.getNickname());
        // Maps gender codes to labels: 1 gives "男"; any other value starts as "未知", and the next
        // line turns 2 into "女". For example, gender 2 first yields "未知" and then "女", while 0
        // stays "未知".
        String sex = personalData.getGender() == 1 ? "男" : "未知";
        sex = personalData.getGender() == 2 ? "女" : sex;
        sexTv.setText(sex);

        birthdayTv.setText(personalData.getBirthday());
        addressTv.setText(personalData.getCity());
        professionTv.setText(personalData.getJob());
        signTv.setText(personalData.getPersonalizedSignature());
    }

    @Override
    public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
        // Only the city level is shown and sent; the province and county that were picked are not
        // used.
        addressTv.setText(city.getName());

        Map<String, Object> map = new HashMap<>();
        map.put("city", city.getName());
        // The body has exactly two keys, "city" and "cityCode", taken from the picked CityEntity.
        map.put("cityCode", city.getCode());

        JSONObject jobject = new JSONObject();
        jobject.putAll(map);

        updateJson = jobject.toJSONString();
        LogUtils.logError("com", "data:" + updateJson);
        updateProfile();
    }

    /** 打开图片选择器 */
    public final void openImagePicker() {
        // The picked image, after passing through the crop and compress engines, comes back to
        // onActivityResult under request code 188.
        PictureSelector.create(this)
                .openGallery(SelectMimeType.ofImage())
                .setSelectionMode(1)
                .setCropEngine(new ImageFileCropEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setImageEngine(GlideEngine.getInstance())
                .forResult(188);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 188 is handled; all other results reach
        // nothing but super.
        if (resultCode == Activity.RESULT_OK && requestCode == 188) {
            List<LocalMedia> selectorList = PictureSelector.obtainSelectorList(data);
            if (selectorList.size() > 0) {
                LocalMedia media = selectorList.get(0);
                // The original path is the default; when the picker cropped the image, the crop
                // output is used instead.
                String imageUrl = media.getRealPath();

                if (media.isCut()) {
                    imageUrl = media.getCutPath();
                }

                // The local file is shown as a preview at once, while the server copy is saved
                // only after uploadAvatar and the profile update that follows it both succeed.
                Glide.with(this).load(imageUrl).apply(GlideUtils.getAvatarOptions()).into(avatarIv);
                uploadAvatar(imageUrl);
            }
        }
    }

    @OnClick({
            R.id.personal_data_avatar,
            R.id.personal_data_nickname_lay,
            R.id.personal_data_password_lay,
            R.id.personal_data_sex_lay,
            R.id.personal_data_birthday_lay,
            R.id.personal_data_address_lay,
            R.id.personal_data_profession_lay,
            R.id.personal_data_sign_lay,
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.personal_data_avatar: {
                openImagePicker();
                break;
            }
            case R.id.personal_data_nickname_lay: {
                Bundle bundle = new Bundle();
                // In PersonalDataEditActivity, mode 1 selects nickname editing with a 16-character
                // cap, and "remark" pre-fills the editor with the current value.
                bundle.putInt("acion", 1);
                bundle.putString("remark", personalData != null ? personalData.getNickname() : null);
                startActivityWithBundle(PersonalDataEditActivity.class, bundle);
                break;
            }
            case R.id.personal_data_password_lay: {
                Bundle bundle = new Bundle();
                bundle.putString("title", "手机验证");
                startActivityWithBundle(PhoneVerificationActivity.class, bundle);
                break;
            }
            case R.id.personal_data_sex_lay: {
                // The row does nothing until the profile has loaded, and it only opens the dialog
                // while gender is 0 or less, so a gender that is already set cannot be changed
                // here.
                if (personalData == null || personalData.getGender() > 0) {
                    return;
                }

                genderDialog.show();
                break;
            }
            case R.id.personal_data_birthday_lay: {
                DatePicker datePicker = new DatePicker(this);
                datePicker.setBodyWidth(200);
                DateWheelLayout wheelLayout = datePicker.getWheelLayout();
                wheelLayout.setDateMode(0);
                // The dates run from 1 January 1960 to today, and the wheel starts on today.
                wheelLayout.setRange(
                        DateEntity.target(1960, 1, 1),
                        DateEntity.target(Calendar.getInstance()));
                wheelLayout.setDefaultValue(DateEntity.target(Calendar.getInstance()));
                wheelLayout.setDateFormatter(new UnitDateFormatter());
                datePicker.setOnDatePickedListener((year, month, day) -> {
                    onBirthdayPicked(year, month, day);
                });
                datePicker.show();
                break;
            }
            case R.id.personal_data_address_lay: {
                final AddressPicker picker = new AddressPicker(this);
                picker.setTitle("省市选择");
                picker.setAddressMode(1);
                picker.setDefaultValue("520000", "350200", "");

                // The final choice goes to onAddressPicked on this activity.
                picker.setOnAddressPickedListener(this);
                // While the wheels scroll, the picker title shows the combined name of the current
                // selection.
                picker.getWheelLayout().setOnLinkageSelectedListener((first, second, third) -> {
                    updateAddressText(picker, first, second, third);
                });
                picker.show();
                break;
            }
            case R.id.personal_data_profession_lay: {
                startActivityByClass(ProfessionActivity.class);
                break;
            }
            case R.id.personal_data_sign_lay: {
                Bundle bundle = new Bundle();
                // Mode 3 opens the signature editor, capped at 30 characters, pre-filled with the
                // current signature.
                bundle.putInt("acion", 3);
                bundle.putString("remark", personalData != null ? personalData.getPersonalizedSignature() : null);
                startActivityWithBundle(PersonalDataEditActivity.class, bundle);
                break;
            }
        }
    }

    /**
     * Joins the three formatted wheel items with no separator and writes them into the picker's
     * title view.
     */
    public static void updateAddressText(AddressPicker picker, Object first, Object second, Object third) {
        picker.getTitleView().setText(String.format("%s%s%s", picker.getFirstWheelView().formatItem(first), picker.getSecondWheelView().formatItem(second), picker.getThirdWheelView().formatItem(third)));
    }

    private void onGenderPicked(int gender) {
        // Any value other than 1 is shown as "女".
        sexTv.setText(gender == 1 ? "男" : "女");
        Map<String, Object> map = new HashMap<>();
        map.put("gender", gender);

        JSONObject jobject = new JSONObject();
        jobject.putAll(map);

        updateJson = jobject.toJSONString();
        LogUtils.logError("com", "data:" + updateJson);
        updateProfile();
    }

    private void onBirthdayPicked(int year, int month, int day) {
        // Pads month and day to two digits: year 1990, month 3, day 7 gives "1990-03-07"; month
        // 11, day 25 gives "1990-11-25".
        String date = year + "-" + (month < 10 ? ("0" + month) : month) + "-" + (day < 10 ? ("0" + day) : day);
        birthdayTv.setText(date);

        Map<String, Object> map = new HashMap<>();
        map.put("birthday", date);
        JSONObject jobject = new JSONObject();
        jobject.putAll(map);

        updateJson = jobject.toJSONString();
        updateProfile();
    }

    // 更新资料
    public final void updateProfile() {
        showLoading("");
        // The JSON string held in updateJson is merged into the body, so only the one field that
        // changed is sent.
        RxHttpJsonParam param = RxHttp.postJson("member/updateUmsMember");
        param.setTag(headers);
        param.addAll(updateJson);
        param.asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(data -> {
                    onProfileUpdated(data);
                }, throwable -> {
                    onProfileUpdateError(throwable);
                });
    }

    private void onProfileUpdated(String result) throws Throwable {
        hideLoading();
        // Only an avatar save posts the type 10 event; updataEvent in this class handles types 1
        // to 3 and ignores it.
        if (updateJson.contains("icon")) {
            EventBus.getDefault().post(new UpdataPersonalDataEvent(10, ""));
        }
    }

    private void onProfileUpdateError(Throwable throwable) throws Throwable {
        HttpExceptionUtils.handleException(throwable);
        hideLoading();
    }

    // 上传头像
    public final void uploadAvatar(String imagePath) {
        showLoading("");
        RxHttp.postForm("file/upload")
                .setTag(headers)
                .add("module", 10)
                .addFile("files", new File(imagePath))
                .asList(String.class)
                .to(RxLife.toMain(this))
                .subscribe(response -> {
                    onAvatarUploaded(response);
                }, throwable -> {
                    onAvatarUploadError(throwable);
                });
    }

    private void onAvatarUploaded(List response) throws Throwable {
        hideLoading();
        // Posted as soon as the upload returns, whatever the list holds; when the icon save then
        // succeeds, onProfileUpdated posts the same event again.
        EventBus.getDefault().post(new UpdataPersonalDataEvent(10, ""));
        // The first path in the returned list becomes the icon. A null or empty list ends the flow
        // here, with no profile update.
        if (response != null && response.size() > 0) {
            Map<String, Object> map = new HashMap<>();
            map.put("icon", response.get(0));
            JSONObject jobject = new JSONObject();
            jobject.putAll(map);
            updateJson = jobject.toJSONString();
            updateProfile();
        }
    }

    private void onAvatarUploadError(Throwable throwable) throws Throwable {
        hideLoading();
        HttpExceptionUtils.handleException(throwable);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updataEvent(UpdataPersonalDataEvent event) {
        // Type values follow PersonalDataEditActivity's editType: 1 nickname, 2 job, 3 signature.
        // Other types are ignored. Updating the cached bean makes the next editor launch pre-fill
        // the new text.
        if (event.type == 1) {
            nicknameTv.setText(event.content);
            if (personalData != null) {
                personalData.setNickname(event.content);
            }
        } else if (event.type == 2) {
            professionTv.setText(event.content);
            if (personalData != null) {
                personalData.setJob(event.content);
            }
        } else if (event.type == 3) {
            signTv.setText(event.content);
            if (personalData != null) {
                personalData.setPersonalizedSignature(event.content);
            }
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Empties the directory returned by FileSavePath.getTempDir when the screen is destroyed.
        DataCleanManagerUtils.deleteDirectory(FileSavePath.getTempDir());
        super.onDestroy();
    }
}

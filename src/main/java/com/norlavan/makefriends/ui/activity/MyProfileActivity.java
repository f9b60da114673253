/*
 * Shows the user's dating profile and edits it one field at a time. initView wires the gender and
 * nickname listeners, then loadProfile fetches dating/info, and fillProfileViews copies the result
 * into the views before setting profileLoaded. Each row click opens a date picker, an address
 * picker, the shared wheel window or a separate job screen. The picked value is shown, its
 * selection is remembered and updateKey is set to the server field name. updateProfile then posts
 * that single key/value pair to dating/info/update. Job choices return through EventBus as a
 * ProfessionEvent, and a successful nickname update is rebroadcast as a DatingDataEvent.
 */
package com.norlavan.makefriends.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.event.ProfessionEvent;
import com.norlavan.common.utils.TimeUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.makefriends.R;
import com.norlavan.makefriends.R2;
import com.norlavan.makefriends.bean.ProfileBean;
import com.norlavan.makefriends.event.DatingDataEvent;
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
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rxhttp.RxHttp;

/**
 * Implements OnAddressPickedListener so showAddressPicker can pass the activity itself as the
 * listener; onAddressPicked then uses addressMode to decide which field the result belongs to.
 */
public class MyProfileActivity extends BaseActivity implements OnAddressPickedListener {
    @BindView(R2.id.title_bar)
    public TitleBar mTitleBar;
    @BindView(R2.id.my_profile_gender)
    public RadioGroup genderRg;
    @BindView(R2.id.my_profile_male)
    public RadioButton maleBtn;
    @BindView(R2.id.my_profile_girl)
    public RadioButton girlBtn;
    @BindView(R2.id.my_profile_nickname)
    public EditText nameEd;
    @BindView(R2.id.my_profile_date)
    public TextView dateTv;
    @BindView(R2.id.my_profile_location)
    public TextView locationTv;
    @BindView(R2.id.my_profile_height)
    public TextView heightTv;
    @BindView(R2.id.my_profile_income)
    public TextView incomeTv;
    @BindView(R2.id.my_profile_education)
    public TextView educationTv;
    @BindView(R2.id.my_profile_marriage)
    public TextView marriageTv;
    @BindView(R2.id.my_profile_constellation)
    public TextView constellationTv;
    @BindView(R2.id.my_profile_ethnic)
    public TextView ethnicTv;
    @BindView(R2.id.my_profile_job)
    public TextView jobTv;
    @BindView(R2.id.my_profile_hometown)
    public TextView hometownTv;
    @BindView(R2.id.my_profile_weight)
    public TextView weightTv;
    @BindView(R2.id.my_profile_car)
    public TextView carTv;
    @BindView(R2.id.my_profile_live)
    public TextView liveTv;
    @BindView(R2.id.my_profile_smoking)
    public TextView smokingTv;
    @BindView(R2.id.my_profile_drink)
    public TextView drinkTv;
    @BindView(R2.id.my_profile_child)
    public TextView childTv;

    // Server field name sent with the next profile update
    public String updateKey;

    /**
     * Last picked or loaded birthday; while it is null the date picker opens on today.
     */
    public DateEntity birthDate;
    /**
     * Created on first use by showWheelWindow and reused for every wheel field; fillWheelData
     * replaces its content each time it opens.
     */
    public WheelViewWindow wheelWindow;
    /**
     * Starting defaults for the work-location picker; onAddressPicked overwrites them with the
     * picked province and city codes, so the picker reopens on the last choice.
     */
    public String workProvinceCode = "福建省", workCityCode = "厦门市";
    /**
     * Same role as the work-location pair, but for the hometown picker.
     */
    public String hometownProvinceCode = "福建省", hometownCityCode = "厦门市";
    // addressMode: 0 = work location, 1 = hometown
    public int wheelIndex, addressMode, heightIndex, weightIndex, salaryIndex, educationIndex, marriageIndex, constellationIndex, nationIndex,
            carIndex, liveIndex, smokeIndex, drinkIndex, childrenIndex;
    /**
     * Holds one of the two gender strings compared in the radio listener and fillProfileViews.
     */
    public String gender;
    /**
     * Snapshot returned by loadProfile; later updates do not change it, so the nickname check
     * compares against the loaded value.
     */
    public ProfileBean profile;
    /**
     * Gate for updateProfile: false until fillProfileViews has filled every view, so the listeners
     * it triggers send nothing back to the server.
     */
    public boolean profileLoaded = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_profile;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        // Fires for user taps and also for setChecked in fillProfileViews; the latter call is
        // dropped by updateProfile because profileLoaded is still false at that point.
        genderRg.setOnCheckedChangeListener((group, checkId) -> {
            if (checkId == R.id.my_profile_male) gender = "男";
            else if (checkId == R.id.my_profile_girl) gender = "女";
            updateKey = "sex";
            updateProfile(gender);
        });

        nameEd.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // Only the GO action submits. The name is sent when it is non-empty, the profile has
            // loaded and it differs from the loaded nickname; returning true consumes the action,
            // and false leaves default IME handling in place.
            if (actionId == EditorInfo.IME_ACTION_GO) {
                String text = textView.getText().toString();
                if (!TextUtils.isEmpty(text) && profile != null && !text.equals(profile.getNickname())) {
                    updateKey = "nickname";
                    updateProfile(text);
                    return true;
                }
            }
            return false;
        });

        loadProfile();
        // Registration lets professionEvent receive the job picked on the other screen; onDestroy
        // undoes it.
        EventBus.getDefault().register(this);
    }

    public final void loadProfile() {
        // GET with the shared request-header tag; RxLife.toMain delivers the result on the main
        // thread, tied to this activity's lifecycle.
        RxHttp.get("dating/info")
                .setTag(requestHeaders)
                .asClass(ProfileBean.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onProfileLoaded, this::onProfileError);
    }

    /**
     * Stores the response and fills the views; updates become possible only after fillProfileViews
     * finishes.
     */
    private void onProfileLoaded(ProfileBean result) throws Throwable {
        dismissLoading();
        profile = result;
        fillProfileViews();
    }

    /**
     * On failure profile stays null and profileLoaded stays false, so every later updateProfile
     * call returns without sending a request.
     */
    private void onProfileError(Throwable error) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(error);
    }

    @OnClick({R2.id.my_profile_date_lay, R2.id.my_profile_location_lay, R2.id.my_profile_height_lay, R2.id.my_profile_income_lay, R2.id.my_profile_education_lay, R2.id.my_profile_marriage_lay, R2.id.my_profile_constellation_lay, R2.id.my_profile_ethnic_lay, R2.id.my_profile_job_lay, R2.id.my_profile_hometown_lay, R2.id.my_profile_weight_lay, R2.id.my_profile_car_lay, R2.id.my_profile_live_lay, R2.id.my_profile_smoking_lay, R2.id.my_profile_drink_lay, R2.id.my_profile_child_lay})
    public void onClick(View view) {
        // Returns early when ClickDebouncer.isFastClick reports true for this view id.
        if (ClickDebouncer.isFastClick(view.getId())) return;
        // Wheel rows set wheelIndex before showWheelWindow because fillWheelData and onWheelPicked
        // both branch on it: 0 height, 1 income, 2 education, 3 marriage, 4 constellation, 5
        // ethnic group, 6 weight, 7 car, 8 housing, 9 smoking, 10 drinking, 11 children.
        if (view.getId() == R.id.my_profile_date_lay) {
            showDatePicker();
        } else if (view.getId() == R.id.my_profile_location_lay) {
            // addressMode must be set before showAddressPicker, which reads it for the title and
            // defaults; onAddressPicked reads it again when the pick returns.
            addressMode = 0;
            showAddressPicker();
        } else if (view.getId() == R.id.my_profile_height_lay) {
            wheelIndex = 0;
            showWheelWindow(heightTv);
        } else if (view.getId() == R.id.my_profile_income_lay) {
            wheelIndex = 1;
            showWheelWindow(incomeTv);
        } else if (view.getId() == R.id.my_profile_education_lay) {
            wheelIndex = 2;
            showWheelWindow(educationTv);
        } else if (view.getId() == R.id.my_profile_marriage_lay) {
            wheelIndex = 3;
            showWheelWindow(marriageTv);
        } else if (view.getId() == R.id.my_profile_constellation_lay) {
            wheelIndex = 4;
            showWheelWindow(constellationTv);
        } else if (view.getId() == R.id.my_profile_ethnic_lay) {
            wheelIndex = 5;
            showWheelWindow(ethnicTv);
        } else if (view.getId() == R.id.my_profile_job_lay) {
            // The job is chosen on another screen reached by this implicit action; its result
            // arrives later through professionEvent rather than as an activity result.
            Intent intent = new Intent("com.norlavan.denglin.PROFESSION_JOB");
            intent.putExtra("action", 1);
            startActivity(intent);
        } else if (view.getId() == R.id.my_profile_hometown_lay) {
            addressMode = 1;
            showAddressPicker();
        } else if (view.getId() == R.id.my_profile_weight_lay) {
            wheelIndex = 6;
            showWheelWindow(weightTv);
        } else if (view.getId() == R.id.my_profile_car_lay) {
            wheelIndex = 7;
            showWheelWindow(carTv);
        } else if (view.getId() == R.id.my_profile_live_lay) {
            wheelIndex = 8;
            showWheelWindow(liveTv);
        } else if (view.getId() == R.id.my_profile_smoking_lay) {
            wheelIndex = 9;
            showWheelWindow(smokingTv);
        } else if (view.getId() == R.id.my_profile_drink_lay) {
            wheelIndex = 10;
            showWheelWindow(drinkTv);
        } else if (view.getId() == R.id.my_profile_child_lay) {
            wheelIndex = 11;
            showWheelWindow(childTv);
        }
    }

    public final void showAddressPicker() {
        // A new picker is built on every call, so its title and defaults always follow the current
        // addressMode.
        final AddressPicker picker = new AddressPicker(this);
        picker.setTitle(addressMode == 0 ? "选择工作所在地" : "选择家乡");
        picker.setAddressMode(1);
        // Only province and city are preset; the county is passed as an empty string.
        if (addressMode == 0) picker.setDefaultValue(workProvinceCode, workCityCode, "");
        else picker.setDefaultValue(hometownProvinceCode, hometownCityCode, "");
        picker.setOnAddressPickedListener(this);
        // While the wheels scroll, the title is replaced with the names of the current selection.
        picker.getWheelLayout().setOnLinkageSelectedListener((p, c, d) -> updateAddressText(picker, p, c, d));
        picker.show();
    }

    public static void updateAddressText(AddressPicker picker, Object province, Object city, Object county) {
        // Joins the three formatted wheel items with no separator between them.
        picker.getTitleView().setText(String.format("%s%s%s", picker.getFirstWheelView().formatItem(province), picker.getSecondWheelView().formatItem(city), picker.getThirdWheelView().formatItem(county)));
    }

    @Override
    public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
        if (addressMode == 0) {
            locationTv.setText(MessageFormat.format("{0}-{1}", province.getName(), city.getName()));
            workProvinceCode = province.getCode();
            workCityCode = city.getCode();
            updateKey = "location";
            updateProfile(city.getName());
        } else {
            hometownTv.setText(MessageFormat.format("{0}-{1}", province.getName(), city.getName()));
            hometownProvinceCode = province.getCode();
            hometownCityCode = city.getCode();
            updateKey = "hometown";
            updateProfile(city.getName());
        }
    }

    public final void showDatePicker() {
        DatePicker picker = new DatePicker(this);
        picker.setBodyWidth(200);
        DateWheelLayout dwl = picker.getWheelLayout();
        dwl.setDateMode(0);
        // Allowed range runs from 1 January 1960 to today, so a future birthday cannot be chosen.
        dwl.setRange(DateEntity.target(1960, 1, 1), DateEntity.target(Calendar.getInstance()));
        dwl.setDefaultValue(birthDate == null ? DateEntity.target(Calendar.getInstance()) : birthDate);
        dwl.setDateFormatter(new UnitDateFormatter());
        picker.setOnDatePickedListener((year, month, day) -> onBirthdayPicked(year, month, day));
        picker.show();
    }

    private void onBirthdayPicked(int year, int month, int day) {
        // Kept so the date picker reopens on this date.
        birthDate = DateEntity.target(year, month, day);
        StringBuilder sb = new StringBuilder();
        sb.append(year);
        sb.append("-");
        // Month and day are zero-padded, so 1990, 3, 7 becomes 1990-03-07, the same yyyy-MM-dd
        // form that fillProfileViews parses.
        sb.append(month < 10 ? "0" + month : month);
        sb.append("-");
        sb.append(day < 10 ? "0" + day : day);
        String date = sb.toString();
        dateTv.setText(date);
        updateKey = "birthday";
        updateProfile(date);
    }

    public final void showWheelWindow(TextView textView) {
        // The window and its listener are created only once; the listener dispatches on whatever
        // wheelIndex holds at the moment of the pick.
        if (wheelWindow == null) {
            wheelWindow = new WheelViewWindow(this);
            wheelWindow.setWheelViewListener((value, position) -> onWheelPicked(value, position));
        }
        // The title comes from the row's hint, and the row's current text is passed on so the
        // wheel can open on the value already shown.
        wheelWindow.setTitle(textView.getHint().toString());
        fillWheelData(textView.getText().toString());
        // Anchored on the title bar's window, at the bottom centre with no offset.
        wheelWindow.showAtLocation(mTitleBar, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * Shows the value in the row chosen by wheelIndex, remembers the position for the next opening
     * and sends the text under the matching server key. Height and weight drop their unit, so
     * 175cm is sent as 175; fillProfileViews appends the unit again for display.
     */
    public final void onWheelPicked(String value, int position) {
        String text;
        if (wheelIndex == 0) {
            updateKey = "height";
            heightTv.setText(value);
            heightIndex = position;
            text = value.replace("cm", "");
        } else if (wheelIndex == 1) {
            updateKey = "salary";
            incomeTv.setText(value);
            salaryIndex = position;
            text = value;
        } else if (wheelIndex == 2) {
            updateKey = "education";
            educationTv.setText(value);
            educationIndex = position;
            text = value;
        } else if (wheelIndex == 3) {
            updateKey = "marriage";
            marriageTv.setText(value);
            marriageIndex = position;
            text = value;
        } else if (wheelIndex == 4) {
            updateKey = "constellation";
            constellationTv.setText(value);
            constellationIndex = position;
            text = value;
        } else if (wheelIndex == 5) {
            updateKey = "nation";
            ethnicTv.setText(value);
            nationIndex = position;
            text = value;
        } else if (wheelIndex == 6) {
            updateKey = "weight";
            weightTv.setText(value);
            weightIndex = position;
            text = value.replace("kg", "");
        } else if (wheelIndex == 7) {
            updateKey = "carCondition";
            carTv.setText(value);
            carIndex = position;
            text = value;
        } else if (wheelIndex == 8) {
            updateKey = "hourseCondition";
            liveTv.setText(value);
            liveIndex = position;
            text = value;
        } else if (wheelIndex == 9) {
            updateKey = "smoke";
            smokingTv.setText(value);
            smokeIndex = position;
            text = value;
        } else if (wheelIndex == 10) {
            updateKey = "drink";
            drinkTv.setText(value);
            drinkIndex = position;
            text = value;
        } else if (wheelIndex == 11) {
            updateKey = "children";
            childTv.setText(value);
            childrenIndex = position;
            text = value;
        } else {
            // For an index outside 0 to 11, updateKey keeps its previous value and the raw value
            // is sent under it.
            text = value;
        }

        updateProfile(text);
    }

    /**
     * Loads the option list for wheelIndex and chooses where the wheel starts. Height, education
     * and weight treat an index of 0 as unset and fall back to the position of the 175cm entry,
     * the listed education entry or the 50kg entry.
     */
    public final void fillWheelData(String defaultValue) {
        List<String> data = new ArrayList<>();
        int position = 0;
        if (wheelIndex == 0) {
            data.addAll(DataUtils.getHeights());
            if (heightIndex == 0) heightIndex = data.indexOf("175cm");
            position = heightIndex;
        } else if (wheelIndex == 1) {
            data.addAll(DataUtils.getIncomeRanges());
            position = salaryIndex;
        } else if (wheelIndex == 2) {
            data.addAll(DataUtils.getEducationLevels());
            if (educationIndex == 0) educationIndex = data.indexOf("本科");
            position = educationIndex;
        } else if (wheelIndex == 3) {
            data.addAll(DataUtils.getMaritalStatuses());
            position = marriageIndex;
        } else if (wheelIndex == 4) {
            data.addAll(DataUtils.getZodiacSigns());
            position = constellationIndex;
        } else if (wheelIndex == 5) {
            data.addAll(DataUtils.getEthnicGroups());
            position = nationIndex;
        } else if (wheelIndex == 6) {
            data.addAll(DataUtils.getWeights());
            if (weightIndex == 0) weightIndex = data.indexOf("50kg");
            position = weightIndex;
        } else if (wheelIndex == 7) {
            data.addAll(DataUtils.getCarOptions());
            position = carIndex;
        } else if (wheelIndex == 8) {
            data.addAll(DataUtils.getHousingOptions());
            position = liveIndex;
        } else if (wheelIndex == 9) {
            data.addAll(DataUtils.getSmokingOptions());
            position = smokeIndex;
        } else if (wheelIndex == 10) {
            data.addAll(DataUtils.getDrinkingOptions());
            position = drinkIndex;
        } else if (wheelIndex == 11) {
            data.addAll(DataUtils.getChildrenOptions());
            position = childrenIndex;
        }

        wheelWindow.setData(data);
        // Text already shown in the row takes priority; for example, a loaded height of 180cm
        // opens the wheel on 180cm even while heightIndex is still 0.
        if (!TextUtils.isEmpty(defaultValue)) wheelWindow.setDefaultValue(defaultValue);
        else wheelWindow.setDefaultPosition(position);
    }

    public final void fillProfileViews() {
        // Nothing is shown before a profile has arrived.
        if (profile == null) return;
        nameEd.setText(profile.getNickname());
        gender = profile.getSex();
        // Checking a button here fires the gender listener, but its update is dropped because
        // profileLoaded is still false.
        if ("男".equals(gender)) maleBtn.setChecked(true);
        else if ("女".equals(gender)) girlBtn.setChecked(true);
        dateTv.setText(profile.getBirthday());
        if (!TextUtils.isEmpty(profile.getBirthday())) {
            // The birthday is parsed as yyyy-MM-dd so the date picker can open on it; this step is
            // skipped when the birthday is empty.
            birthDate = DateEntity.target(TimeUtils.parseDate(profile.getBirthday(), "yyyy-MM-dd"));
        }
        locationTv.setText(profile.getLocation());
        if (!TextUtils.isEmpty(profile.getHeight())) {
            // Height and weight come without a unit, so cm and kg are appended here, which matches
            // the form of the wheel's entries.
            heightTv.setText(profile.getHeight() + "cm");
        }
        incomeTv.setText(profile.getSalary());
        educationTv.setText(profile.getEducation());
        marriageTv.setText(profile.getMarriage());
        constellationTv.setText(profile.getConstellation());
        ethnicTv.setText(profile.getNation());
        jobTv.setText(profile.getJob());
        hometownTv.setText(profile.getHometown());
        if (!TextUtils.isEmpty(profile.getWeight())) {
            weightTv.setText(profile.getWeight() + "kg");
        }
        carTv.setText(profile.getCarCondition());
        liveTv.setText(profile.getHourseCondition());
        smokingTv.setText(profile.getSmoke());
        drinkTv.setText(profile.getDrink());
        childTv.setText(profile.getChildren());
        // Set last, so every setText and setChecked call above runs before updates are allowed.
        profileLoaded = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the job row can be updated directly before the job is sent
     * under job.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void professionEvent(ProfessionEvent event) {
        jobTv.setText(event.name);
        updateKey = "job";
        updateProfile(event.name);
    }

    /**
     * Posts one field as a form to dating/info/update, keyed by the current updateKey. Empty text
     * or an unloaded profile returns before any request is made or the loading dialog is shown.
     */
    public final void updateProfile(String text) {
        if (TextUtils.isEmpty(text) || !profileLoaded) return;

        // Copied because updateKey is a shared field that another pick can overwrite while this
        // request runs; the success handler restores it so onUpdateSuccess sees the key this
        // request sent.
        final String key = updateKey;
        showLoading("");
        RxHttp.postForm("dating/info/update")
                .setTag(requestHeaders)
                .add(updateKey, text)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(result -> {
                    updateKey = key;
                    onUpdateSuccess(text, result);
                }, this::onUpdateError);
    }

    /**
     * Compares against updateKey, which is reset to the key that was sent for this request. The
     * nickname is broadcast only when this request was a nickname update.
     */
    private void onUpdateSuccess(String text, String result) throws Throwable {
        dismissLoading();
        if ("nickname".equals(updateKey)) {
            DatingDataEvent event = new DatingDataEvent("nickname", text);
            EventBus.getDefault().post(event);
        }
    }

    /**
     * Hides the loading dialog and passes the error to HttpExceptionUtils; the row text set before
     * the request is left as it is.
     */
    private void onUpdateError(Throwable error) throws Throwable {
        dismissLoading();
        HttpExceptionUtils.handleException(error);
    }
}

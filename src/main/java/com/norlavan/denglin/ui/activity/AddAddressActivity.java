/*
 * Form for adding or editing a shipping address. initViewData reads an optional "bean" extra; when
 * it is present, showAddressToEdit fills the fields and sets the province, city and county the
 * picker opens at. The city row opens an AddressPicker, and its final pick writes a
 * space-separated region into cityTv. Submit runs validateAndFillParams, which rebuilds the shared
 * params map, then posts it to the update endpoint if an "id" was put and to the add endpoint
 * otherwise. Both success paths set result 101 and finish, and AddressListActivity reloads its
 * list on that code.
 */
package com.norlavan.denglin.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlavan.common.api.HttpExceptionUtils;
import com.norlavan.common.base.BaseActivity;
import com.norlavan.common.bean.AddressListBean;
import com.norlavan.common.utils.ToastUtils;
import com.norlavan.common.view.TitleBar;
import com.norlavan.denglin.R;
import com.github.gzuliyujiang.wheelpicker.AddressPicker;
import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.rxjava.rxlife.RxLife;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import rxhttp.RxHttp;

/**
 * 添加收货地址
 */
public class AddAddressActivity extends BaseActivity implements OnAddressPickedListener {

    @BindView(R.id.titleBar)
    public TitleBar mTitleBar;

    @BindView(R.id.add_address_name)
    public EditText nameEd;
    @BindView(R.id.add_address_phone)
    public EditText phoneEd;

    @BindView(R.id.add_address_city)
    public TextView cityTv;
    @BindView(R.id.add_address_details)
    public EditText detailsEd;

    /**
     * Cleared and refilled on each submit by validateAndFillParams, then read by addAddress or
     * updateAddress; whether it holds "id" decides which endpoint is called.
     */
    public Map<String, Object> params = new HashMap<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }

    /**
     * Starting selection for the picker. showAddressToEdit overwrites these from the edited
     * address, but onAddressPicked never changes them, so reopening the picker starts here and not
     * at the last pick.
     */
    public String province = "福建省";
    public String city = "厦门市";
    public String county = "翔安区";

    /**
     * Non-null only in edit mode, where it supplies the "id" parameter and the prefilled field
     * values.
     */
    public AddressListBean address;


    @Override
    public void initViewData(@Nullable Bundle savedInstanceState) {
        mTitleBar.bindActivity(this);

        // Null when the caller passed no "bean" extra, which puts the screen in add mode.
        address = (AddressListBean) getIntent().getSerializableExtra("bean");

        showAddressToEdit();
    }

    @OnClick({R.id.add_address_city_lay, R.id.add_address_btn})
    public void onClick(View view) {
        // A click reported as too fast for this view id is dropped, so a double tap on submit does
        // not post twice.
        if (ClickDebouncer.isFastClick(view.getId())) return;
        switch (view.getId()) {
            case R.id.add_address_city_lay:
                showCityPicker();
                break;
            case R.id.add_address_btn:
                //提交
                if (validateAndFillParams()) {
                    // "id" is present only when address was non-null during validation.
                    if (params.containsKey("id")) {
                        updateAddress();
                    } else {
                        addAddress();
                    }
                }
                break;
        }
    }


    /**
     * 校验数据
     *
     * @return 满足数据
     */
    public final boolean validateAndFillParams() {
        // Clearing first means a failed check leaves params empty, and no key from an earlier
        // attempt can leak into the next request.
        this.params.clear();

        String name = nameEd.getText().toString();
        // Fields are checked in the order name, phone, region, details, and the first empty one
        // shows its own hint as the toast. A value made only of spaces is not empty and passes.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showShortToast(nameEd.getHint().toString());
            return false;
        }
        String phone = phoneEd.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showShortToast(phoneEd.getHint().toString());
            return false;
        }

        String city = cityTv.getText().toString();
        if (TextUtils.isEmpty(city)) {
            ToastUtils.showShortToast(cityTv.getHint().toString());
            return false;
        }

        String details = detailsEd.getText().toString();
        if (TextUtils.isEmpty(details)) {
            ToastUtils.showShortToast(detailsEd.getHint().toString());
            return false;
        }

        if (address != null) {
            params.put("id", address.getId());
        }

        params.put("name", name);
        params.put("phone", phone);
        // Only the region is trimmed; the other values are sent exactly as typed.
        params.put("region", city.trim());
        params.put("detail", details);

        return true;
    }


    /**
     * 显示编辑信息
     */
    public final void showAddressToEdit() {
        // In add mode nothing is filled and the title stays as the layout sets it.
        if (address == null) return;

        mTitleBar.setTitle("修改地址");
        nameEd.setText(address.getName());
        phoneEd.setText(address.getPhone());

        cityTv.setText(address.getRegion());
        detailsEd.setText(address.getDetail());

        if (!TextUtils.isEmpty(address.getRegion())) {
            // The region is read as "province city county" separated by single spaces, the same
            // form onAddressPicked() writes. Parts that are missing keep their defaults. For example, "福建省 厦门市"
            // keeps the county "翔安区".
            String[] names = address.getRegion().split(" ");
            if (names.length > 0) province = names[0];
            if (names.length > 1) city = names[1];
            if (names.length > 2) county = names[2];
        }
    }


    /**
     * 显示城市选择
     */
    public final void showCityPicker() {
        AddressPicker picker = new AddressPicker(this);
        picker.setTitle("城市选择");
        picker.setAddressMode(0);
        picker.setDefaultValue(province, city, county);
        picker.setOnAddressPickedListener(this);
        // Every linkage change is passed to setPickedText. The final choice reaches cityTv through
        // onAddressPicked().
        picker.getWheelLayout().setOnLinkageSelectedListener((first, second, third) -> {
            setPickedText(picker, first, second, third);
        });
        picker.show();
    }


    /**
     * 显示选择的文本
     *
     * @param picker 选择器
     * @param first  省
     * @param second 市
     * @param third  区
     */
    public static void setPickedText(AddressPicker picker, Object first, Object second, Object third) {
        // The three parts are joined with no separator, unlike the space-separated text onAddressPicked()
        // stores.
        picker.getTitleView().setText(String.format("%s%s%s", picker.getFirstWheelView().formatItem(first), picker.getSecondWheelView().formatItem(second), picker.getThirdWheelView().formatItem(third)));
    }


    @Override
    public void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county) {
        // Produces the space-separated form showAddressToEdit splits, for example "福建省 厦门市 翔安区".
        String result = MessageFormat.format("{0} {1} {2}", province.getName(), city.getName(), county.getName());
        cityTv.setText(result);
    }





    public final void addAddress() {
        // Both the success and the error callback dismiss this dialog.
        showLoadingDialog("");
        RxHttp.postForm("member/address/add")
                .addAll(this.params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onAddSuccess, this::onAddError);
    }


    private void onAddSuccess(String data) throws Throwable {
        dismissLoadingDialog();
        ToastUtils.showShortToast("添加成功");
        // 101 is the result code AddressListActivity's launcher checks before reloading.
        setResult(101);
        finish();
    }

    private void onAddError(Throwable throwable) throws Throwable {
        // On failure the activity stays open with its fields intact, so the user can submit again.
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }





    public final void updateAddress() {
        showLoadingDialog("");
        // Sends the same params as addAddress, including the "id" validateAndFillParams put from
        // the edited address.
        RxHttp.postForm("member/address/update")
                .addAll(this.params)
                .asClass(String.class)
                .to(RxLife.toMain(this))
                .subscribe(this::onUpdateSuccess, this::onUpdateError);
    }


    private void onUpdateSuccess(String data) throws Throwable {
        dismissLoadingDialog();
        ToastUtils.showShortToast("修改成功");
        setResult(101);
        finish();
    }

    private void onUpdateError(Throwable throwable) throws Throwable {
        dismissLoadingDialog();
        HttpExceptionUtils.handleException(throwable);
    }




}

// Stand-in for AndroidPicker's AddressPicker (com.github.gzuliyujiang.wheelpicker, not served): a
// dialog of province / city / county wheels filled from the asset china_address.json; ok hands the
// picked entities to the OnAddressPickedListener (county null when only province and city show).
package com.github.gzuliyujiang.wheelpicker;

import android.app.Activity;

import com.github.gzuliyujiang.wheelpicker.contract.OnAddressPickedListener;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.impl.AddressProvider;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends LinkagePicker {

    /** The address data: [{code, name, city: [{code, name, area: [{code, name}]}]}]. */
    public static final String ASSET_PATH = "china_address.json";

    private int addressMode = AddressProvider.PROVINCE_CITY_COUNTY;
    private OnAddressPickedListener onAddressPickedListener;

    public AddressPicker(Activity activity) {
        super(activity);
    }

    /** One of AddressProvider.PROVINCE_CITY_COUNTY (0) and PROVINCE_CITY (1). */
    public void setAddressMode(int addressMode) {
        this.addressMode = addressMode;
        setData(new AddressProvider(loadAddress(), addressMode));
    }

    /** Each level is matched by its name or its code. */
    public void setDefaultValue(String province, String city, String county) {
        super.setDefaultValue(province, city, county);
    }

    public void setOnAddressPickedListener(OnAddressPickedListener onAddressPickedListener) {
        this.onAddressPickedListener = onAddressPickedListener;
    }

    @Override
    protected void onOk() {
        if (onAddressPickedListener != null) {
            ProvinceEntity province = getFirstWheelView().getCurrentItem();
            CityEntity city = getSecondWheelView().getCurrentItem();
            CountyEntity county = addressMode == AddressProvider.PROVINCE_CITY_COUNTY
                    ? getThirdWheelView().getCurrentItem() : null;
            onAddressPickedListener.onAddressPicked(province, city, county);
        }
    }

    private List<ProvinceEntity> loadAddress() {
        List<ProvinceEntity> provinces = new ArrayList<>();
        try (InputStream in = activity.getAssets().open(ASSET_PATH)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            JSONArray array = new JSONArray(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (int i = 0; i < array.length(); i++) {
                JSONObject p = array.getJSONObject(i);
                ProvinceEntity province = new ProvinceEntity();
                province.setCode(p.optString("code"));
                province.setName(p.optString("name"));
                JSONArray cities = p.optJSONArray("city");
                for (int j = 0; cities != null && j < cities.length(); j++) {
                    JSONObject c = cities.getJSONObject(j);
                    CityEntity city = new CityEntity();
                    city.setCode(c.optString("code"));
                    city.setName(c.optString("name"));
                    JSONArray areas = c.optJSONArray("area");
                    for (int k = 0; areas != null && k < areas.length(); k++) {
                        JSONObject a = areas.getJSONObject(k);
                        CountyEntity county = new CountyEntity();
                        county.setCode(a.optString("code"));
                        county.setName(a.optString("name"));
                        city.getCountyList().add(county);
                    }
                    province.getCityList().add(city);
                }
                provinces.add(province);
            }
        } catch (IOException | JSONException e) {
            android.util.Log.w("AddressPicker", "address data not loaded: " + e);
        }
        return provinces;
    }
}

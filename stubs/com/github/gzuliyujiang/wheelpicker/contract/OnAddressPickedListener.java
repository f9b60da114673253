// Stand-in for AndroidPicker's address picker (com.github.gzuliyujiang.wheelpicker, not served):
// hears the province, city and county that the user confirmed (county is null when only province
// and city are picked).
package com.github.gzuliyujiang.wheelpicker.contract;

import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

public interface OnAddressPickedListener {

    void onAddressPicked(ProvinceEntity province, CityEntity city, CountyEntity county);
}

// Stand-in for AndroidPicker's address picker (com.github.gzuliyujiang.wheelpicker, not served):
// provinces, their cities and the cities' counties as linkage data; a level is found by its name or
// its code.
package com.github.gzuliyujiang.wheelpicker.impl;

import com.github.gzuliyujiang.wheelpicker.contract.LinkageProvider;
import com.github.gzuliyujiang.wheelpicker.entity.CityEntity;
import com.github.gzuliyujiang.wheelpicker.entity.CountyEntity;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;

import java.util.ArrayList;
import java.util.List;

public class AddressProvider implements LinkageProvider {

    /** Province, city and county. */
    public static final int PROVINCE_CITY_COUNTY = 0;
    /** Province and city only. */
    public static final int PROVINCE_CITY = 1;

    private final List<ProvinceEntity> data;
    private final int addressMode;

    public AddressProvider(List<ProvinceEntity> data, int addressMode) {
        this.data = data;
        this.addressMode = addressMode;
    }

    @Override
    public boolean firstLevelVisible() {
        return true;
    }

    @Override
    public boolean thirdLevelVisible() {
        return addressMode == PROVINCE_CITY_COUNTY;
    }

    @Override
    public List<?> provideFirstData() {
        return data;
    }

    @Override
    public List<?> linkageSecondData(int firstIndex) {
        return firstIndex < data.size() ? data.get(firstIndex).getCityList() : new ArrayList<>();
    }

    @Override
    public List<?> linkageThirdData(int firstIndex, int secondIndex) {
        List<?> cities = linkageSecondData(firstIndex);
        return secondIndex < cities.size() ? ((CityEntity) cities.get(secondIndex)).getCountyList() : new ArrayList<>();
    }

    @Override
    public int findFirstIndex(Object firstValue) {
        for (int i = 0; i < data.size(); i++) {
            if (matches(firstValue, data.get(i).getCode(), data.get(i).getName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int findSecondIndex(int firstIndex, Object secondValue) {
        List<?> cities = linkageSecondData(firstIndex);
        for (int i = 0; i < cities.size(); i++) {
            CityEntity city = (CityEntity) cities.get(i);
            if (matches(secondValue, city.getCode(), city.getName())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int findThirdIndex(int firstIndex, int secondIndex, Object thirdValue) {
        List<?> counties = linkageThirdData(firstIndex, secondIndex);
        for (int i = 0; i < counties.size(); i++) {
            CountyEntity county = (CountyEntity) counties.get(i);
            if (matches(thirdValue, county.getCode(), county.getName())) {
                return i;
            }
        }
        return -1;
    }

    private static boolean matches(Object value, String code, String name) {
        if (value == null) {
            return false;
        }
        String text = value.toString();
        return text.equals(code) || text.equals(name);
    }
}

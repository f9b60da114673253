package com.norlavan.common.bean;

import java.io.Serializable;
import java.util.Objects;

/**
 * City of the city picker: pinyin orders and sections the list, hot cities are shown on top.
 * Two cities are equal when their names are.
 */
public class CityBean implements Serializable {

    private int code;
    private String name;
    private String pinyin;
    private boolean hot;

    public CityBean(String name) {
        this.name = name;
    }

    public CityBean(int code, String name, String pinyin, boolean hot) {
        this.code = code;
        this.name = name;
        this.pinyin = pinyin;
        this.hot = hot;
    }

    public int getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getPinyin() {
        return pinyin;
    }

    public boolean isHot() {
        return hot;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CityBean)) {
            return false;
        }
        return Objects.equals(name, ((CityBean) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }
}

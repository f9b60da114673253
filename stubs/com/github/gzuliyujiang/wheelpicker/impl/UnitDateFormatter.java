// Stand-in for AndroidPicker's date picker (com.github.gzuliyujiang.wheelpicker, not served): shows
// each date part with its Chinese unit, e.g. 2024年, 5月, 1日.
package com.github.gzuliyujiang.wheelpicker.impl;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;

public class UnitDateFormatter implements DateFormatter {

    @Override
    public String formatYear(int year) {
        return year + "年";
    }

    @Override
    public String formatMonth(int month) {
        return month + "月";
    }

    @Override
    public String formatDay(int day) {
        return day + "日";
    }
}

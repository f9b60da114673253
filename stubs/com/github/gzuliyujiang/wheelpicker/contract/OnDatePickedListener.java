// Stand-in for AndroidPicker's date picker (com.github.gzuliyujiang.wheelpicker, not served): hears
// the date that the user confirmed; month runs 1 to 12.
package com.github.gzuliyujiang.wheelpicker.contract;

public interface OnDatePickedListener {

    void onDatePicked(int year, int month, int day);
}

// Stand-in for AndroidPicker's date picker (com.github.gzuliyujiang.wheelpicker, not served): year,
// month and day wheels within a range; the months and days follow the year and month chosen.
package com.github.gzuliyujiang.wheelpicker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.github.gzuliyujiang.wheelpicker.contract.DateFormatter;
import com.github.gzuliyujiang.wheelpicker.entity.DateEntity;
import com.github.gzuliyujiang.wheelview.contract.WheelFormatter;
import com.github.gzuliyujiang.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class DateWheelLayout extends LinearLayout {

    /** Year, month and day. */
    public static final int YEAR_MONTH_DAY = 0;
    /** Year and month. */
    public static final int YEAR_MONTH = 1;
    /** Month and day. */
    public static final int MONTH_DAY = 2;

    private final WheelView yearWheelView;
    private final WheelView monthWheelView;
    private final WheelView dayWheelView;
    private DateEntity startValue;
    private DateEntity endValue;
    private DateFormatter dateFormatter;

    public DateWheelLayout(Context context) {
        this(context, null);
    }

    public DateWheelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        yearWheelView = new WheelView(context);
        monthWheelView = new WheelView(context);
        dayWheelView = new WheelView(context);
        for (WheelView wheel : new WheelView[]{yearWheelView, monthWheelView, dayWheelView}) {
            addView(wheel, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        yearWheelView.setOnWheelChangedListener((view, position) -> {
            fillMonths(getSelectedMonth());
            fillDays(getSelectedDay());
        });
        monthWheelView.setOnWheelChangedListener((view, position) -> fillDays(getSelectedDay()));
        Calendar today = Calendar.getInstance();
        setRange(DateEntity.target(today.get(Calendar.YEAR) - 10, 1, 1),
                DateEntity.target(today.get(Calendar.YEAR) + 10, 12, 31));
        setDefaultValue(DateEntity.target(today));
    }

    public void setDateMode(int dateMode) {
        yearWheelView.setVisibility(dateMode == MONTH_DAY ? View.GONE : View.VISIBLE);
        dayWheelView.setVisibility(dateMode == YEAR_MONTH ? View.GONE : View.VISIBLE);
    }

    /**
     * Only a start and an end are taken here, while the library's DateWheelLayout also has a
     * setRange that takes a default value as a third argument.
     */
    public void setRange(DateEntity startValue, DateEntity endValue) {
        this.startValue = startValue;
        this.endValue = endValue;
        int year = getSelectedYear();
        int month = getSelectedMonth();
        int day = getSelectedDay();
        List<Integer> years = new ArrayList<>();
        for (int y = startValue.getYear(); y <= endValue.getYear(); y++) {
            years.add(y);
        }
        yearWheelView.setData(years);
        yearWheelView.setDefaultValue(year);
        fillMonths(month);
        fillDays(day);
    }

    public void setDefaultValue(DateEntity defaultValue) {
        yearWheelView.setDefaultValue(defaultValue.getYear());
        fillMonths(defaultValue.getMonth());
        fillDays(defaultValue.getDay());
    }

    public void setDateFormatter(DateFormatter dateFormatter) {
        this.dateFormatter = dateFormatter;
        yearWheelView.setFormatter((WheelFormatter) item -> this.dateFormatter.formatYear((Integer) item));
        monthWheelView.setFormatter((WheelFormatter) item -> this.dateFormatter.formatMonth((Integer) item));
        dayWheelView.setFormatter((WheelFormatter) item -> this.dateFormatter.formatDay((Integer) item));
    }

    public final int getSelectedYear() {
        Integer year = yearWheelView.getCurrentItem();
        return year == null ? 0 : year;
    }

    public final int getSelectedMonth() {
        Integer month = monthWheelView.getCurrentItem();
        return month == null ? 0 : month;
    }

    public final int getSelectedDay() {
        Integer day = dayWheelView.getCurrentItem();
        return day == null ? 0 : day;
    }

    private void fillMonths(int month) {
        int year = getSelectedYear();
        int first = year == startValue.getYear() ? Math.max(1, startValue.getMonth()) : 1;
        int last = year == endValue.getYear() ? Math.min(12, endValue.getMonth()) : 12;
        List<Integer> months = new ArrayList<>();
        for (int m = first; m <= last; m++) {
            months.add(m);
        }
        monthWheelView.setData(months);
        monthWheelView.setDefaultValue(month);
    }

    private void fillDays(int day) {
        int year = getSelectedYear();
        int month = getSelectedMonth();
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, Math.max(0, month - 1), 1);
        int first = 1;
        int last = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (year == startValue.getYear() && month == startValue.getMonth()) {
            first = Math.max(1, startValue.getDay());
        }
        if (year == endValue.getYear() && month == endValue.getMonth()) {
            last = Math.min(last, endValue.getDay());
        }
        List<Integer> days = new ArrayList<>();
        for (int d = first; d <= last; d++) {
            days.add(d);
        }
        dayWheelView.setData(days);
        dayWheelView.setDefaultValue(day);
    }
}

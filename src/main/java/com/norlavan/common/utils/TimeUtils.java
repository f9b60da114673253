/*
 * Formats timestamps as short labels and offers parsing and calendar-range helpers, all in the
 * device's default time zone and locale. formatTimestamp checks ranges from the narrowest outward:
 * today gives "HH:mm", yesterday "昨天", the current Monday-based week a weekday name, the current
 * year "MM-dd", and anything else "yyyy-MM-dd". Each range check builds its bounds from the
 * current Calendar; ranges are open at the start and closed at the end. serverTimeOffset is shared
 * state that getServerTime adds to the device clock.
 */
package com.norlavan.common.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间的工具
 */
public class TimeUtils {

    /**
     * Milliseconds that getServerTime adds to System.currentTimeMillis. It stays 0 until a caller
     * assigns it; a value of 1500 makes getServerTime read 1.5 s ahead of the device clock.
     */
    public static long serverTimeOffset = 0;

    public static String formatTimestamp(long timestampMs) {
        String timeString;

        // Order matters, because yesterday also lies in this week and year. Seen on a Wednesday, a
        // Tuesday timestamp reads "昨天" while a Monday one reads "周一".
        if (isToday(timestampMs)){
            timeString = formatDate(timestampMs,"HH:mm");
        } else if (isYesterday(timestampMs)) {
            timeString = "昨天";
        } else if (isThisWeek(timestampMs)) {
            timeString = getWeekdayName(timestampMs);
        } else if (isThisYear(timestampMs)) {
            timeString = formatDate(timestampMs,"MM-dd");
        } else {
            timeString = formatDate(timestampMs,"yyyy-MM-dd");
        }

        return timeString;
    }

    /**
     * 获取校准后的服务器时间
     */
    public static long getServerTime(){
        return System.currentTimeMillis() + serverTimeOffset;
    }

    //--------------------------------以下为时间处理公共函数

    /**
     * 格式化时间的方法
     */
    public static String formatDate(long time, String format) {
        Date d = new Date(time);
        // A new SimpleDateFormat is created per call, so calls from different threads share no
        // formatter state.
        SimpleDateFormat sf = new SimpleDateFormat(format);
        return sf.format(d);
    }

    /**
     * 格式化字符串的日期
     */
    public static Date parseDate(String dateStr, String format) {
        SimpleDateFormat sf = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = sf.parse(dateStr);
        } catch (ParseException e) {
            // A string that cannot be parsed yields the current time rather than null.
            date = new Date(System.currentTimeMillis());
        }
        return date;
    }

    /**
     * 格式化时间的方法
     */
    public static String formatTime(long time) {
        // Returns the same label as formatTimestamp.
        return formatTimestamp(time);
    }

    /**
     * 得到time的毫秒值
     */
    public static long parseTimeMillis(String date, String format) {
        // An empty or null date gives the current time, while a non-empty string that fails to
        // parse gives 0.
        if (TextUtils.isEmpty(date)) {
            return System.currentTimeMillis();
        }
        SimpleDateFormat sf = new SimpleDateFormat(format);
        long resetTime = 0;
        try {
            resetTime = sf.parse(date).getTime();
        } catch (ParseException e) {
        }
        return resetTime;
    }

    /**
     * 判断是否是今天
     */
    public static boolean isToday(long time) {
        Calendar c = Calendar.getInstance();
        // Clearing the time fields from milliseconds up gives local midnight; since today0 is
        // excluded, exactly 00:00:00.000 counts as yesterday.
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        long today0 = c.getTime().getTime();
        // The lenient Calendar rolls HOUR_OF_DAY 24 over to the next day's midnight, which is the
        // inclusive upper bound.
        c.set(Calendar.HOUR_OF_DAY, 24);
        long today24 = c.getTime().getTime();
        return time > today0 && time <= today24;
    }

    /**
     * 判断是否是本周
     */
    public static boolean isThisWeek(long time) {
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
                c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Moves to the Monday of the current week. Weeks are taken to start on Monday whatever the
        // locale's first day of the week.
        c.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
        long monday = c.getTime().getTime();
        // Adding seven days reaches the following Monday, which is the inclusive upper bound.
        c.add(Calendar.DAY_OF_WEEK, 7);
        long monday2 = c.getTime().getTime();
        return time > monday && time <= monday2;
    }

    /**
     * 判断是否是本年
     */
    public static boolean isThisYear(long time) {
        Calendar c = Calendar.getInstance();
        c.set(c.get(Calendar.YEAR), Calendar.JANUARY,
                c.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Setting the day to 1 turns the January date built above into January 1 at 00:00:00.
        c.set(Calendar.DAY_OF_MONTH, c.getActualMinimum(Calendar.DAY_OF_MONTH));
        long firstDayYear = c.getTime().getTime();
        // One year later gives the next January 1, the inclusive end of the range.
        c.add(Calendar.YEAR, 1);
        long firstDayYear2 = c.getTime().getTime();
        return time > firstDayYear && time <= firstDayYear2;
    }

    /**
     * 判断是否是昨天
     */
    public static boolean isYesterday(long time) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.MILLISECOND, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.HOUR_OF_DAY, 0);
        long today0 = c.getTime().getTime();
        // The lenient Calendar turns HOUR_OF_DAY -24 into a full day back, which is yesterday's
        // midnight.
        c.set(Calendar.HOUR_OF_DAY, -24);
        long yesterday0 = c.getTime().getTime();
        return time > yesterday0 && time <= today0;
    }


    /**
     * 获取 time 是星期几
     */
    public static String getWeekdayName(long time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // DAY_OF_WEEK is read in the default time zone; for example, a timestamp that falls on a
        // Sunday returns "周日".
        if (Calendar.MONDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "周一";
        } else if (Calendar.TUESDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "周二";
        } else if (Calendar.WEDNESDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "周三";
        } else if (Calendar.THURSDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "周四";
        } else if (Calendar.FRIDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "周五";
        } else if (Calendar.SATURDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "周六";
        } else if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "周日";
        }
        return "周一";
    }

}

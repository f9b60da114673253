/*
 * Debounces clicks for each instance; only an accepted click moves lastClickTime.
 */
package com.norlavan.common.utils;

import java.util.Calendar;

public class OneClickUtil {

    public long lastClickTime = 0;
    public String key;

    public OneClickUtil(String isClickKey) {
        key = isClickKey;
    }

    public boolean isRepeatClick() {
        Calendar calendar = Calendar.getInstance();
        long currentTime = calendar.getTimeInMillis();
        // Within 800 ms a click counts as a repeat: after a click accepted at 1000, a tap at 1500
        // returns true and one at 1801 returns false.
        if (currentTime - lastClickTime > 800) {
            lastClickTime = currentTime;
            return false;
        } else {
            return true;
        }
    }

    public String getKey() {
        return key;
    }
}

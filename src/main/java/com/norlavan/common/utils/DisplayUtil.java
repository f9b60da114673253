package com.norlavan.common.utils;

import com.norlavan.common.app.AppCommon;

/**
 * @brief 屏幕像素转换工具类
*/
public class DisplayUtil
{
    /***
     * dp to px.
     * @param dp dp值
     * @return px值
     */
    public static int dpToPx(float dp){
        // Adding 0.5f before the int cast rounds to the nearest pixel for positive values, e.g.
        // 10dp at density 1.5 gives 15.5 and becomes 15 or 16 instead of always truncating.
        return (int)(dp * AppCommon.getInstance().getResources().getDisplayMetrics().density + 0.5f);
    }


    /***
     * sp to px.
     * @param sp sp值
     * @return px值
     */
    public static int spToPx(float sp) {
        return (int)(sp * AppCommon.getInstance().getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}

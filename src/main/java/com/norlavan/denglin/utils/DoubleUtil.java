/*
 * Adds, subtracts and divides doubles through BigDecimal built from each value's shortest decimal
 * string. This way 0.1 + 0.2 gives 0.3 instead of 0.30000000000000004. Sums and differences round
 * half up to two places, and quotients are truncated to two places.
 */
package com.norlavan.denglin.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

//为了解决double相加、相减、相除出现精度位数过长的问题，将double转化为String后用BigDecimal计算
public class DoubleUtil {

    public static final Integer SCALE = 2;//保留的小数位数

    //add方法用来解决double相加精度问题
    public static Double add2(double v1,double v2) {

        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // Half-up at two places, so 1.004 + 0.001 = 1.005 becomes 1.01. NaN or infinite input
        // throws NumberFormatException in the BigDecimal constructor.
        return b1.add(b2).setScale(SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    //相减
    public static double subtract2(double v1, double v2) {

        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        return b1.subtract(b2).setScale(SCALE, BigDecimal.ROUND_HALF_UP).doubleValue();

    }

    public static double add(double v1, double v2) {
        return add2(v1, v2);
    }

    public static double sub(double v1, double v2) {
        return subtract2(v1, v2);
    }

    //相除
    public static Double divide2(double v1, double v2){

        BigDecimal b1 = new BigDecimal(Double.toString(v1));

        BigDecimal b2 = new BigDecimal(Double.toString(v2));

        // Truncation goes toward zero, so 2 / 3 gives 0.66 and -2 / 3 gives -0.66. A zero divisor
        // throws ArithmeticException.
        return b1.divide(b2,SCALE,RoundingMode.DOWN).doubleValue();//保留两位小数，多余位数直接舍去

    }



}

package com.norlavan.common.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts a keystroke only when the resulting text parses to a number not above the upper bound:
 * below the lower one it is a partial number still being typed. The bounds may be given in either
 * order.
 */
public class InputFilterMinMax implements InputFilter {

    public float min;
    public float max;
    // 小数点及其后位数的最大长度
    public int decimalDigits = 3;

    public InputFilterMinMax(float min, float max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // A leading dot becomes 0. so that the text can still be parsed.
            if (source.equals(".") && dest.toString().length() == 0) {
                return "0.";
            }
            // 如果输入了小数点，且小数点后位数达到两位，则禁止输入
            if (dest.toString().contains(".")) {
                int i = dest.toString().indexOf(".");
                String str = dest.toString().substring(i);
                // The substring includes the dot, so a value of 3 allows two digits after it; for
                // example 1.25 rejects any further key.
                if (str.length() == decimalDigits) {
                    return "";
                }
            }

            // 将输入的字符串转换为浮点数
            String newInput = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            float input = Float.valueOf(newInput);

            // 校验是否在合法范围内；低于下限的部分输入还可以继续输入到范围内
            if (isInRange(min, max, input) || input >= 0 && input < Math.min(min, max)) {
                return null; // 允许输入
            }
        } catch (Exception nfe) {
            // 用户可能输入非法字符
        }
        // Parse failures, such as a lone minus sign, end up here and reject the key.
        return ""; // 不允许输入
    }

    public final boolean isInRange(float start, float end, float value) {
        return end > start ? value >= start && value <= end : value >= end && value <= start;
    }
}

/*
 * Null-safe string helpers and a phone-number pattern.
 */
package com.norlavan.im.utils;

import java.util.regex.Pattern;

public class StringUtil {

    public static boolean isEqual(String str1,String str2){
        if (str1 != null){
            return str1.equals(str2);
        }else {
            if (str2 == null){
                return true;
            }else {
                return false;
            }
        }
    }

    /**
     * Accepts any object through toString, and whitespace-only text counts as blank because trim
     * strips it.
     */
    public static boolean isBlank(Object str){
        return str == null || str.toString().trim().equals("");
    }

    /**
     * Matches exactly eleven digits, the first being 1, with nothing before or after.
     */
    public final static Pattern phonePattern = Pattern.compile("^1\\d{10}$");

}

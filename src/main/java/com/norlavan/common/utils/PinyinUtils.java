/*
 * Converts Chinese text to pinyin through the pinyinhelper library and maps names to index section
 * keys. getSectionKey looks only at the first character: a Latin letter gives its upper-case form,
 * "1" gives "热门", and anything else, including empty or null input, gives "定位". initCityDict must
 * run before toPinyin for the listed city names to get the readings it supplies.
 */
package com.norlavan.common.utils;

import android.text.TextUtils;

import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.pinyinhelper.PinyinMapDict;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

public class PinyinUtils {

    public static StringBuffer buffer = new StringBuffer();

    public static String getSectionKey(String name){
        if (TextUtils.isEmpty(name)) {
            return "定位";
        }

        String c = name.substring(0, 1);

        // For example, "beijing" gives "B", while a Chinese first character falls through to the
        // else branch.
        Pattern pattern = Pattern.compile("^[A-Za-z]+$");
        if (pattern.matcher(c).matches()) {
            return c.toUpperCase();
        } else {
            if ("0".equals(c)) {
                return "定位";
            } else if ("1".equals(c)) {
                return "热门";
            } else {
                return "定位";
            }
        }
    }

    public static String toPinyin(String input){
        buffer.setLength(0);

        // With an empty separator the syllables run together, so "重庆市" becomes "CHONGQINGSHI" once
        // initCityDict has run.
        buffer.append(Pinyin.toPinyin(input, ""));

        return buffer.toString();
    }

    public static void initCityDict(){

        Pinyin.init(Pinyin.newConfig().with(new PinyinMapDict() {
            @Override
            public Map<String, String[]> mapping() {
                Map<String,String[]> hashMap = new HashMap<>();
                hashMap.put("长治市", new String[]{"CHANG", "ZHI", "SHI"});
                hashMap.put("长沙市", new String[]{"CHANG", "SHA", "SHI"});
                hashMap.put("长春市", new String[]{"CHANG", "CHUN", "SHI"});
                hashMap.put("重庆市", new String[]{"CHONG", "QING", "SHI"});
                hashMap.put("厦门市", new String[]{"XIA", "MEN", "SHI"});
                return hashMap;
            }
        }));
    }


}

// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper, not served): upper-case pinyin without
// tones, handed on to pinyin4j (com.belerweb:pinyin4j); words from the dictionaries given to init
// take their fixed readings first.
package com.github.promeg.pinyinhelper;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

import java.util.ArrayList;
import java.util.List;

public final class Pinyin {

    private static final HanyuPinyinOutputFormat FORMAT = new HanyuPinyinOutputFormat();

    static {
        FORMAT.setCaseType(HanyuPinyinCaseType.UPPERCASE);
        FORMAT.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        FORMAT.setVCharType(HanyuPinyinVCharType.WITH_V);
    }

    private static volatile List<PinyinDict> dicts = new ArrayList<>();

    private Pinyin() {
    }

    public static void init(Config config) {
        dicts = config == null ? new ArrayList<>() : new ArrayList<>(config.dicts);
    }

    public static Config newConfig() {
        return new Config();
    }

    /** The pinyin of c, or c itself when it is not a Chinese character. */
    public static String toPinyin(char c) {
        try {
            String[] readings = PinyinHelper.toHanyuPinyinStringArray(c, FORMAT);
            if (readings != null && readings.length > 0) {
                return readings[0];
            }
        } catch (BadHanyuPinyinOutputFormatCombination ignored) {
        }
        return String.valueOf(c);
    }

    /** The pinyin of each character of str, joined by separator; dictionary words come first. */
    public static String toPinyin(String str, String separator) {
        if (str == null || str.isEmpty()) {
            return str;
        }
        List<PinyinDict> dicts = Pinyin.dicts;
        StringBuilder result = new StringBuilder();
        int i = 0;
        while (i < str.length()) {
            String[] readings = null;
            int length = 0;
            for (PinyinDict dict : dicts) {
                for (String word : dict.words()) {
                    if (word.length() > length && str.startsWith(word, i)) {
                        String[] found = dict.toPinyin(word);
                        if (found != null && found.length == word.length()) {
                            readings = found;
                            length = word.length();
                        }
                    }
                }
            }
            if (readings == null) {
                readings = new String[]{toPinyin(str.charAt(i))};
                length = 1;
            }
            for (String reading : readings) {
                if (result.length() > 0) {
                    result.append(separator);
                }
                result.append(reading);
            }
            i += length;
        }
        return result.toString();
    }

    /** The dictionaries to use. */
    public static final class Config {

        private final List<PinyinDict> dicts = new ArrayList<>();

        public Config with(PinyinDict dict) {
            if (dict != null) {
                dicts.add(dict);
            }
            return this;
        }
    }
}

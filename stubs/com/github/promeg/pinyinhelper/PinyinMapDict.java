// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper, not served): a PinyinDict given as a map
// from word to the upper-case pinyin of each of its characters.
package com.github.promeg.pinyinhelper;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public abstract class PinyinMapDict implements PinyinDict {

    public abstract Map<String, String[]> mapping();

    @Override
    public Set<String> words() {
        Map<String, String[]> mapping = mapping();
        return mapping == null ? Collections.emptySet() : mapping.keySet();
    }

    @Override
    public String[] toPinyin(String word) {
        Map<String, String[]> mapping = mapping();
        return mapping == null ? null : mapping.get(word);
    }
}

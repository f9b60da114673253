// Stand-in for TinyPinyin (com.github.promeg.pinyinhelper, not served): a dictionary of words whose
// pinyin is fixed, for characters with more than one reading.
package com.github.promeg.pinyinhelper;

import java.util.Set;

public interface PinyinDict {

    Set<String> words();

    String[] toPinyin(String word);
}

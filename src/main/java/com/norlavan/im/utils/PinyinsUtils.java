package com.norlavan.im.utils;

/**
 * Order of the index letters of the friend list: the starred section first, then A to Z, then
 * "#" for everything else.
 */
public class PinyinsUtils {

    /**
     * 0 for the starred section ("标星朋友"), 1 to 26 for A to Z, 27 for "#", blank or anything
     * else.
     */
    public static int getIndexOrder(String index) {
        if (index == null || index.length() == 0) {
            return 27;
        }
        if ("标星朋友".equals(index)) {
            return 0;
        }
        char letter = Character.toUpperCase(index.charAt(0));
        if (letter >= 'A' && letter <= 'Z') {
            return letter - 'A' + 1;
        }
        return 27;
    }
}

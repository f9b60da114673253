// Stand-in for AndroidEmoji (com.sj.emoji, not served, used by XhsEmoticonsKeyboard): the default
// emoji set that the emoji keyboard shows.
package com.sj.emoji;

public class DefEmoticons {

    public static final EmojiBean[] sEmojiArray = {
            emoji(0x1F600), emoji(0x1F601), emoji(0x1F602), emoji(0x1F603),
            emoji(0x1F604), emoji(0x1F605), emoji(0x1F606), emoji(0x1F607),
            emoji(0x1F608), emoji(0x1F609), emoji(0x1F60A), emoji(0x1F60B),
            emoji(0x1F60C), emoji(0x1F60D), emoji(0x1F60E), emoji(0x1F60F),
            emoji(0x1F610), emoji(0x1F611), emoji(0x1F612), emoji(0x1F613),
            emoji(0x1F614), emoji(0x1F615), emoji(0x1F616), emoji(0x1F617),
            emoji(0x1F618), emoji(0x1F619), emoji(0x1F61A), emoji(0x1F61B),
            emoji(0x1F61C), emoji(0x1F61D), emoji(0x1F61E), emoji(0x1F61F),
            emoji(0x1F620), emoji(0x1F621), emoji(0x1F622), emoji(0x1F623),
            emoji(0x1F624), emoji(0x1F625), emoji(0x1F626), emoji(0x1F627),
            emoji(0x1F628), emoji(0x1F629), emoji(0x1F62A), emoji(0x1F62B),
            emoji(0x1F62C), emoji(0x1F62D), emoji(0x1F62E), emoji(0x1F62F),
            emoji(0x1F630), emoji(0x1F631), emoji(0x1F632), emoji(0x1F633),
            emoji(0x1F634), emoji(0x1F635), emoji(0x1F636), emoji(0x1F637),
            emoji(0x1F641), emoji(0x1F642), emoji(0x1F643), emoji(0x1F644),
            emoji(0x1F44D), emoji(0x1F44E), emoji(0x1F44C), emoji(0x1F44A),
            emoji(0x270C), emoji(0x1F44B), emoji(0x1F44F), emoji(0x1F64F),
            emoji(0x1F4AA), emoji(0x2764), emoji(0x1F494), emoji(0x1F495),
            emoji(0x1F339), emoji(0x1F381), emoji(0x1F382), emoji(0x1F389),
            emoji(0x1F525), emoji(0x2B50), emoji(0x1F31E), emoji(0x1F319),
            emoji(0x2615), emoji(0x1F37A), emoji(0x1F436), emoji(0x1F431),
            emoji(0x1F437), emoji(0x1F4A9), emoji(0x1F47B), emoji(0x1F480),
            emoji(0x1F648),
    };

    private static EmojiBean emoji(int codePoint) {
        // Each entry gets icon 0, so no image resource stands behind any emoji; the library's own
        // table pairs every emoji with a drawable.
        return new EmojiBean(0, new String(Character.toChars(codePoint)));
    }
}

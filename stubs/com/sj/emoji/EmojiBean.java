// Stand-in for AndroidEmoji (com.sj.emoji, not served, used by XhsEmoticonsKeyboard): one emoji,
// its text as the emoji characters themselves.
package com.sj.emoji;

public class EmojiBean {

    public int icon;
    public String emoji;

    public EmojiBean(int icon, String emoji) {
        this.icon = icon;
        this.emoji = emoji;
    }
}

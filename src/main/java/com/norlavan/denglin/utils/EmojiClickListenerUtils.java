/*
 * Feeds clicks from an emoticon keyboard into an EditText. The delete key is replayed as a
 * backspace key press, and an emoji is inserted at the cursor.
 */
package com.norlavan.denglin.utils;

import android.text.Editable;
import android.view.KeyEvent;
import android.widget.EditText;

import com.sj.emoji.EmojiBean;

import sj.keyboard.interfaces.EmoticonClickListener;

public class EmojiClickListenerUtils implements EmoticonClickListener {

    public EditText editText;

    public EmojiClickListenerUtils(EditText editText) {
        this.editText = editText;
    }

    @Override
    public void onEmoticonClick(Object o, int actionType, boolean isDelBtn) {

        if (isDelBtn) {
            //模拟按下删除键
            KeyEvent delEvent = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
            // Sending KEYCODE_DEL through onKeyDown makes deletion follow the widget's own
            // backspace handling, including when text is selected.
            editText.onKeyDown(KeyEvent.KEYCODE_DEL, delEvent);

        } else {
            // A null item is ignored, and only EmojiBean items supply text.
            if (o == null) {
                return;
            }
            String content = null;
            if (o instanceof EmojiBean) {
                EmojiBean emoji = (EmojiBean) o;
                content = emoji.emoji;
            }
            //在光标处插入表情
            int index = editText.getSelectionStart();
            Editable editable = editText.getText();
            editable.insert(index, content);

        }
    }
}

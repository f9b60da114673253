/*
 * Shows the soft keyboard for an EditText and falls back to toggling the input method when the
 * direct request is refused.
 */
package com.norlavan.denglin.utils;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {
    /**
     * 打开软键盘
     *
     * @param mEditText   输入框
     * @param mContext    上下文
     */
    public static void showKeyboard(EditText mEditText, Context mContext) {
        // showSoftInput returns false when it did not show the keyboard for this view; the toggle
        // then changes the input method state without naming any view.
        InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        //调用showSoftInput方法显示软件盘，未能显示时再切换输入法的状态
        if (!imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED)) {
            //调用InputMethodManager对象toggleSoftInput方法来切换输入法的状态。 两个参数
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
    }
}

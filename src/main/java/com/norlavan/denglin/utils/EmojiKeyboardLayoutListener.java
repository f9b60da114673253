/*
 * Reacts to each global layout pass by comparing the window's visible height with EmojiKeyboard's
 * stored baseline. A drop in height is taken as the keyboard height. That height is saved in MMKV
 * under "SoftKeyboardHeight" and applied to the emoji panel's layout height. The panel is then
 * shown or hidden according to a fresh keyboard measurement and the panel flag. The emojiKeyboard
 * field must be set before the listener is registered.
 */
package com.norlavan.denglin.utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.norlavan.common.utils.LogUtils;
import com.norlavan.common.utils.MMKVUtils;

//表情键盘布局变化的监听器
class EmojiKeyboardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public EmojiKeyboard emojiKeyboard;

    @Override
    public void onGlobalLayout() {

        Rect rect = new Rect();

        //获取当前可见的窗体大小
        EmojiKeyboard.getActivity(emojiKeyboard).getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);

        int nowWindowHeight = rect.height();//可见窗体的高度

        LogUtils.logDetailed("com","height:"+nowWindowHeight+"         mWindowHeight:"+ EmojiKeyboard.getWindowHeight(emojiKeyboard));

        // The baseline isn't updated here, so each difference is measured from the same stored
        // height, not from the previous pass.
        if (EmojiKeyboard.getWindowHeight(emojiKeyboard) != nowWindowHeight) {

            //键盘的高度
            EmojiKeyboard.setSoftKeyboardHeight(emojiKeyboard, (EmojiKeyboard.getWindowHeight(emojiKeyboard) - nowWindowHeight));

            LogUtils.logDetailed("com","softKeyboardHeight:"+ EmojiKeyboard.getSoftKeyboardHeight(emojiKeyboard));

            if (EmojiKeyboard.getSoftKeyboardHeight(emojiKeyboard) > 0) {


                //保存键盘的当前的高度
                MMKVUtils.putInt("SoftKeyboardHeight", EmojiKeyboard.getSoftKeyboardHeight(emojiKeyboard));

                //设置表情面板的高度
                if (EmojiKeyboard.getEmojiPanel(emojiKeyboard) != null) {

                    //如果窗口包含状态栏的高度
                    EmojiKeyboard.getEmojiPanel(emojiKeyboard).getLayoutParams().height =
                            EmojiKeyboard.isIncludeStatusBar(emojiKeyboard) ?

                                    EmojiKeyboard.getSoftKeyboardHeight(emojiKeyboard) + EmojiKeyboard.getStatusBarHeight(emojiKeyboard)

                                    : EmojiKeyboard.getSoftKeyboardHeight(emojiKeyboard);

                }

            }

            // This check uses a fresh computeKeyboardHeight measurement, not the difference above.
            if (EmojiKeyboard.isKeyboardVisibleFor(emojiKeyboard)) {

                //可以显示表情面板
                EmojiKeyboard.getEmojiPanel(emojiKeyboard).setVisibility(View.VISIBLE);

            }

            //如果表情面板和键盘都不显示则隐藏表情面板
            if (!EmojiKeyboard.isPanelVisible(emojiKeyboard) && !EmojiKeyboard.isKeyboardVisibleFor(emojiKeyboard)) {

                //隐藏表情面板
                EmojiKeyboard.hidePanelFor(emojiKeyboard,false);

            }
        }
    }
}

/*
 * Holds the state for switching between the soft keyboard and an emoji panel under an input field.
 * computeKeyboardHeight measures the keyboard from the window's visible frame. hidePanel and
 * showInputMethod move input between the panel and the keyboard, and panelVisible records the
 * panel's state. EmojiKeyboardLayoutListener, PanelWeightRunnable and ShowInputMethodRunnable read
 * and write these fields through the static accessors. The caller must assign activity, editText,
 * inputMethodManager, emojiPanel and handler before these methods run.
 */
package com.norlavan.denglin.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class EmojiKeyboard {
    /**
     * 表情面板变化监听
     */
    public interface OnEmojiPanelVisibilityChangeListener {

        /**
         * 表情面板被隐藏
         */
        void onPanelHidden();
    }


    public View containerView;
    public View emojiPanel;
    public Activity activity;    // 上下文
    public EditText editText;   //输入控件

    public InputMethodManager inputMethodManager;    //获取键盘的管理器

    /**
     * Baseline visible height that EmojiKeyboardLayoutListener compares each layout pass against.
     */
    public int windowHeight; // 窗口可见区域的高度
    public int softKeyboardHeight; // 键盘高度

    /**
     * 整个窗口是否包含状态栏的高度
     */
    public boolean includeStatusBar = false;
    /**
     * Added to the panel height when includeStatusBar is true.
     */
    public int statusBarHeight;// 状态栏的高度

    /**
     * Cleared by hidePanel. EmojiKeyboardLayoutListener hides the panel only when this is false
     * and no keyboard is measured.
     */
    public boolean panelVisible; // 面板当前是否可见

    public OnEmojiPanelVisibilityChangeListener panelVisibilityListener;//来自于自定义更改Panel状态的监听器
    public Handler handler;

    public static Activity getActivity(EmojiKeyboard keyboard) {
        return keyboard.activity;
    }

    public static int getWindowHeight(EmojiKeyboard keyboard) {
        return keyboard.windowHeight;
    }

    public static View getContainerView(EmojiKeyboard keyboard) {
        return keyboard.containerView;
    }

    public static int computeKeyboardHeightFor(EmojiKeyboard keyboard) {
        return keyboard.computeKeyboardHeight();
    }

    public static int getSoftKeyboardHeight(EmojiKeyboard keyboard) {
        return keyboard.softKeyboardHeight;
    }

    /**
     * Returns the stored height so the call can also be used as a value.
     */
    public static int setSoftKeyboardHeight(EmojiKeyboard keyboard, int height) {
        keyboard.softKeyboardHeight = height;
        return height;
    }

    public static View getEmojiPanel(EmojiKeyboard keyboard) {
        return keyboard.emojiPanel;
    }

    public static boolean isIncludeStatusBar(EmojiKeyboard keyboard) {
        return keyboard.includeStatusBar;
    }

    public static int getStatusBarHeight(EmojiKeyboard keyboard) {
        return keyboard.statusBarHeight;
    }

    public static boolean isKeyboardVisibleFor(EmojiKeyboard keyboard) {
        return keyboard.isKeyboardVisible();
    }

    public static boolean isPanelVisible(EmojiKeyboard keyboard) {
        return keyboard.panelVisible;
    }

    public static void hidePanelFor(EmojiKeyboard keyboard, boolean showKeyboard) {
        keyboard.hidePanel(showKeyboard);
    }

    public static void showInputMethodFor(EmojiKeyboard keyboard, boolean shouldShowKeyboard) {
        keyboard.showInputMethod(shouldShowKeyboard);
    }

    //获取键盘的高度(此高度中已经不包含虚拟按键的高度)
    public final int computeKeyboardHeight() {

        // Result is screen height minus visible-frame height minus status bar height. A 2400
        // screen, a 1400 frame and an 80 status bar give 920.
        Rect r = new Rect();//区域

        //获取当前窗口的可见区域
         activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int heightDifferent = (r.bottom - r.top);// 可见区域的高度

        int systemBarHeight = ScreenUtils.getScreenHeight(activity);//获取当前窗体的高度，一般为屏幕的高度+全面屏虚拟功能键高度

        //减去可见区域高度和状态栏高度，就是软键盘的高度
        return systemBarHeight - heightDifferent - ScreenUtils.getStatusBarHeight(activity);

    }

    /**
     * 隐藏表情面板
     */
    public final void hidePanel(boolean showKeyboard) {

        //表情视图控件是否显示
        if (emojiPanel.isShown()) {

            //隐藏表情面板
            emojiPanel.setVisibility(View.GONE);
            // isShown is false when the panel or any ancestor is hidden or detached. In that case
            // nothing changes and the listener isn't called.
            panelVisible = false;

            //需要显示键盘
            if (showKeyboard) {

                // Passing false skips the delayed height measurement.
                showInputMethod(false);

            }

            if (panelVisibilityListener != null) {
                //自定义更改Panel状态的监听器
                panelVisibilityListener.onPanelHidden();

            }
        }
    }

    //判断底部键盘是否可见(即判断区域的高度)
    public final boolean isKeyboardVisible() {
       // Measures again on every call and never reads softKeyboardHeight.
       return computeKeyboardHeight() > 0;
    }

    //弹出键盘
    public final void showInputMethod(boolean shouldShowKeyboard) {

        // showSoftInput acts on the focused view, so focus is requested first.
        editText.requestFocus();
        inputMethodManager.showSoftInput(editText, 0);    //键盘输入

        //延迟200毫秒后再计算键盘高度
        if (shouldShowKeyboard) {

            // Requires handler to be set. The measurement runs 200 ms later on the handler's
            // thread, after the keyboard has had time to open.
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {

                    computeKeyboardHeight();

                }

            }, 200);

        }

    }

    public void setEmoticonPanelVisibilityChangeListener(OnEmojiPanelVisibilityChangeListener listener) {

        panelVisibilityListener = listener;

    }
}

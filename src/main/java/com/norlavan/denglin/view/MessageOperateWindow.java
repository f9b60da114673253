/*
 * Long-press menu for a chat message. initView wires six rows to operation codes. bindMessage
 * stores the message and sets which rows show for it, and showAt measures the menu and places it
 * beside the message view. A tap closes the menu and passes the stored message and the row's code
 * to the listener, so bindMessage must run before showAt.
 */
package com.norlavan.denglin.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.norlavan.denglin.R;
import com.norlavan.denglin.utils.ScreenUtils;
import com.norlavan.im.message.IMArticleMessage;
import com.norlavan.im.message.IMAudioMessage;
import com.norlavan.im.message.IMBaseMessage;
import com.norlavan.im.message.IMNewsMessage;
import com.norlavan.im.message.IMNoticeMessage;
import com.norlavan.im.message.IMTextMessage;
import com.norlavan.im.message.IMTypedMessage;

/**
 * Menu shown over a long-pressed chat message. Operation codes: 0 copy, 1 forward, 2 recall,
 * 3 delete, 4 multi-select, 5 quote.
 */
public class MessageOperateWindow extends PopupWindow {

    public Activity activity;
    public View rootView;
    public IMBaseMessage message;
    /**
     * True for a received message (shown on the left); only one's own messages can be recalled.
     */
    public boolean received;
    public OnOperateClickListener listener;

    public MessageOperateWindow(Activity activity) {
        super(activity);
        this.activity = activity;
        initView();
    }

    public final void initView() {
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // Fully transparent, so only the inflated layout's own look shows.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        rootView = LayoutInflater.from(activity).inflate(R.layout.window_message_operate, null);
        setContentView(rootView);
        bindOperate(R.id.window_message_operate_copy, 0);
        bindOperate(R.id.window_message_operate_forward, 1);
        bindOperate(R.id.window_message_operate, 2);
        bindOperate(R.id.window_message_operate_delete, 3);
        bindOperate(R.id.window_message_operate_select, 4);
        bindOperate(R.id.window_message_operate_quote, 5);
    }

    private void bindOperate(int id, int operate) {
        View view = rootView.findViewById(id);
        // findViewById also returns the root when the id is the root's own; this check keeps the
        // whole menu from turning into one button.
        if (view != null && view != rootView) {
            view.setOnClickListener(v -> onOperate(operate));
        }
    }

    private void setItemVisible(int id, boolean visible) {
        View view = rootView.findViewById(id);
        // The same root check keeps the whole menu from being hidden.
        if (view != null && view != rootView) {
            view.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void onOperate(int operate) {
        dismiss();
        if (listener != null) {
            listener.onOperate(message, operate);
        }
    }

    /**
     * Shows only the operations that fit the message.
     */
    public void bindMessage(IMBaseMessage message, boolean received) {
        this.message = message;
        this.received = received;
        // Delete and multi-select are never toggled here and keep the visibility the layout gives
        // them.
        boolean notice = message instanceof IMNoticeMessage;
        // A message counts as sent when it has a non-empty id; forward, recall and quote all
        // require it.
        boolean sent = !TextUtils.isEmpty(message.getMsgId());
        setItemVisible(R.id.window_message_operate_copy, message instanceof IMTextMessage);
        setItemVisible(R.id.window_message_operate_forward, sent && !(message instanceof IMAudioMessage
                || message instanceof IMArticleMessage || message instanceof IMNewsMessage || notice));
        // Recall needs one's own message with an id that is not a notice.
        setItemVisible(R.id.window_message_operate, !received && sent && !notice);
        // Quote needs an id and a typed message, and no notice.
        setItemVisible(R.id.window_message_operate_quote, sent && message instanceof IMTypedMessage && !notice);
    }

    public void setOnClickListener(OnOperateClickListener listener) {
        this.listener = listener;
    }

    /**
     * Above the message when there is room under the status bar, otherwise below it; centred on
     * the message and kept on screen.
     */
    public void showAt(View anchor, boolean keyboardShown) {
        // Measured by hand because the popup has no size before it is shown, and its size decides
        // where it goes.
        rootView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int width = rootView.getMeasuredWidth();
        int height = rootView.getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        int top = ScreenUtils.getStatusBarHeight(activity);
        // Centred on the anchor, then clamped to the screen: an anchor at x 100 and 400 wide with
        // a 300 wide menu gives 100 + 200 - 150 = 150.
        int x = location[0] + anchor.getWidth() / 2 - width / 2;
        x = Math.max(0, Math.min(x, screenWidth - width));
        int y;
        // Above the message if that keeps the menu below the status bar: an anchor top of 800 with
        // a 120 high menu and a 60 px bar gives y = 680.
        if (location[1] - height > top) {
            y = location[1] - height;
        } else {
            y = location[1] + anchor.getHeight();
            // With the keyboard up the lower half is covered, so stay near the top instead.
            if (keyboardShown || y + height > screenHeight) {
                // Equals the larger of the status-bar bottom and the anchor top, so the menu
                // covers the message's upper part. With the anchor at 100 and the bar at 60, y =
                // 100.
                y = top + Math.max(0, location[1] - top);
            }
        }
        // NO_GRAVITY makes x and y offsets from the screen's top-left corner.
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    public interface OnOperateClickListener {
        void onOperate(IMBaseMessage message, int operate);
    }
}

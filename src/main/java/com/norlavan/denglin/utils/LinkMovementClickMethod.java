/*
 * Replaces LinkMovementMethod's touch handling so that a ClickableSpan fires only when the press
 * and release on it are less than 500 ms apart. On a press, the touch point is mapped to a text
 * offset, the span under it is highlighted and the time is stored in lastClickTime. On a release
 * over a span, that stored time is checked. One shared instance from getInstance serves every
 * TextView, so they all share lastClickTime.
 */
package com.norlavan.denglin.utils;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

public class LinkMovementClickMethod extends LinkMovementMethod {

    public static LinkMovementClickMethod instance;

    public long lastClickTime;


    public static LinkMovementClickMethod getInstance() {
        if (instance == null)
            instance = new LinkMovementClickMethod();
        return instance;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();

            // Converts view coordinates to layout coordinates by removing the padding and adding
            // the scroll, so the offset lookup matches the text actually under the finger.
            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            ClickableSpan[] links = buffer.getSpans(off, off, ClickableSpan.class);
            if (links.length != 0) {// 点击到链接
                if (action == MotionEvent.ACTION_UP) {
                    //按下后500毫秒内抬起才视为点击
                    if (System.currentTimeMillis() - lastClickTime < 500)
                        links[0].onClick(widget);

                } else if (action == MotionEvent.ACTION_DOWN) {
                    Selection.setSelection(
                            buffer,
                            buffer.getSpanStart(links[0]),
                            buffer.getSpanEnd(links[0])
                    );
                    lastClickTime = System.currentTimeMillis();
                }
                // Touches on a link are consumed here, so super does not handle them as well; for
                // example, a release 700 ms after the press fires nothing at all.
                return true;
            } else {
                // 未选中任何
                Selection.removeSelection(buffer);
            }
        }
        return super.onTouchEvent(widget, buffer, event);
    }
}

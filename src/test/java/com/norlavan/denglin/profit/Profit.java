package com.norlavan.denglin.profit;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.denglin.Phone;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;
import com.norlavan.stub.server.Store.Row;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

/** Store set-up, waits and taps that the profit-sharing, bounty and invite tests share. */
final class Profit {

    private Profit() {
    }

    static Store store() {
        return ApiServer.store();
    }

    /** An advert as profit/advert/add leaves it (status 1 listed, 0 not). */
    static Row advert(long member, long group, String title, int status) {
        return store().t("advert").insert(new Row().with("memberId", member).with("groupId", group).with("title", title)
                .with("content", "<p>" + title + " body</p>").with("sourceType", 0).with("publishStatus", status)
                .with("watchCount", 0).with("delFlag", 0).with("createTime", Store.now()).with("updateTime", Store.now()));
    }

    /** A paid bounty on an advert, as the paid order leaves it. */
    static Row reward(Row advert, int quantity, double unit) {
        Row rw = store().t("reward").insert(new Row().with("memberId", advert.l("memberId")).with("category", 0)
                .with("productId", advert.l("id")).with("groupId", advert.l("groupId")).with("title", advert.s("title"))
                .with("rewardUnitAmount", unit).with("rewardQuantity", quantity).with("rewardQuantityStock", quantity)
                .with("rewardActualAmount", unit * quantity).with("rewardActualAmountStock", unit * quantity)
                .with("createTime", Store.now()));
        advert.put("rewardId", rw.l("id"));
        return rw;
    }

    static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The shown popup window's item with that text, tapped (e.g. a choice of ChooseListWindow). */
    static void choose(String text) {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue("a window is shown", window != null && window.isShowing());
        View item = find(window.getContentView(), text);
        assertNotNull("no " + text + " in " + texts(window.getContentView()), item);
        while (!item.isClickable() && item.getParent() instanceof View) {
            item = (View) item.getParent();
        }
        item.performClick();
        Phone.idle();
    }

    /** The texts of the shown popup window. */
    static List<String> choices() {
        return texts(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView());
    }

    /** The row at position of a list, scrolled into view. */
    static View row(RecyclerView list, int position) {
        return Phone.row(list, position);
    }

    /** The row of a list that shows the text. */
    static View rowWith(RecyclerView list, String text) {
        return row(list, Phone.indexOfRow(list, text));
    }

    /** The shown texts under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return out;
        }
        if (view instanceof RecyclerView) {
            return Phone.rowTexts((RecyclerView) view);
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

package com.norlavan.denglin.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.R;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;

import org.robolectric.RuntimeEnvironment;

/** Steps the wallet and order job tests share. */
public final class Pay {

    private Pay() {
    }

    /** Taps the view of the screen (or of a fragment's view) and opens the screen that the tap started. */
    static Activity open(View from, Activity host, int id) throws Exception {
        from.findViewById(id).performClick();
        Phone.idle();
        return Phone.start(Phone.nextStarted(host));
    }

    static Activity open(Activity host, int id) throws Exception {
        return open(host.getWindow().getDecorView(), host, id);
    }

    /** The content of the popup window shown last, as the screen lays it out. */
    static View popup() {
        PopupWindow window = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return window.getContentView();
    }

    /** Types the digits on the number pad of the payment password window (PayWindow). */
    public static void typePassword(String digits) {
        ViewGroup keys = popup().findViewById(R.id.custom_key_board);
        for (char c : digits.toCharArray()) {
            keys.getChildAt(c == '0' ? 10 : c - '1').performClick();
            Phone.idle();
        }
    }

    /** The texts of the TextViews under the view, in layout order. */
    static java.util.List<String> texts(View view) {
        java.util.List<String> out = new java.util.ArrayList<>();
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

    /** The texts of the list's row at position, scrolled into view. */
    static java.util.List<String> row(androidx.recyclerview.widget.RecyclerView list, int position) {
        return Phone.texts(Phone.row(list, position));
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Gives the member money and a payment password on the stand-in (setup). */
    static Store.Row funds(long member, double balance, String payPassword) {
        Store.Row m = ApiServer.store().member(member);
        m.put("balance", balance);
        if (payPassword != null) {
            m.put("payPassword", payPassword);
        }
        return m;
    }
}

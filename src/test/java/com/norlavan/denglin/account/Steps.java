package com.norlavan.denglin.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.ui.activity.MainActivity;



/** Steps the account, profile and settings job tests share. */
public final class Steps {

    private Steps() {
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Opens the tab at index on MainActivity and returns the tab's fragment view. */
    public static View tab(Activity main, int index) {
        MainActivity m = (MainActivity) main;
        m.mTabLayout.getTabAt(index).select();
        Phone.idle();
        return m.fragments.get(index).getView();
    }

    /** Taps a view of a fragment (or any view) and runs what the tap queued. */
    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        Phone.idle();
    }

    /** Taps the shown dialog's view whose text is text. */
    public static void tapText(Dialog dialog, String text) {
        View view = findText(dialog.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no \"" + text + "\" on the dialog");
        }
        view.performClick();
        Phone.idle();
    }

    private static View findText(View view, String text) {
        if (view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static String screen(Intent intent) {
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The list row at position, scrolled into view. */
    public static View item(androidx.recyclerview.widget.RecyclerView list, int position) {
        return Phone.row(list, position);
    }
}

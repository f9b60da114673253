package com.norlavan.denglin.contacts;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.denglin.ui.fragment.FriendFragment;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;


import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the contacts and groups tests share: store set-up, waiting, tapping rows, popups and dialogs. */
final class Contacts {

    private Contacts() {
    }

    /** Makes two members friends on the stand-in, as an accepted request leaves them. */
    static void friends(long a, long b) {
        for (long[] p : new long[][]{{a, b}, {b, a}}) {
            ApiServer.store().t("friend").insert(new Store.Row().with("memberId", p[0]).with("friendId", p[1])
                    .with("friendDelFlag", 0).with("star", 0).with("silence", 0).with("postDonotLookFlag", 0)
                    .with("postDonotLetLookFlag", 0).with("source", 1).with("conversationId", Store.p2pConversation(a, b)));
        }
    }

    /** A friend request from one member to another, sent the given number of hours ago. */
    static void applied(long from, long to, String note, int hoursAgo) {
        ApiServer.store().t("friendApply").insert(new Store.Row().with("memberId", from).with("friendId", to)
                .with("source", 1).with("applyNote", note).with("answer", 0)
                .with("applyTime", Store.time(System.currentTimeMillis() - hoursAgo * 3600_000L)));
    }

    /** A chat group on the stand-in with its master and members, as group/create leaves it; returns its id. */
    static long group(String name, long master, long... members) {
        Store st = ApiServer.store();
        Store.Row g = st.t("group").insert(new Store.Row().with("name", name).with("type", 1).with("master", master)
                .with("createBy", master).with("createTime", Store.now()).with("silence", 0));
        g.put("groupId", g.l("id"));
        g.put("denglinId", "g" + g.l("id"));
        for (long m : prepend(master, members)) {
            st.t("groupMember").insert(new Store.Row().with("groupId", g.l("id")).with("memberId", m).with("mute", 0)
                    .with("managerFlag", 0).with("disabled", 0).with("silence", 0).with("createTime", Store.now()));
        }
        return g.l("id");
    }

    private static long[] prepend(long first, long[] rest) {
        long[] all = new long[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }

    /** A member's row in a group on the stand-in, or null. */
    static Store.Row membership(long groupId, long memberId) {
        return ApiServer.store().t("groupMember").one(m -> m.l("groupId") == groupId && m.l("memberId") == memberId);
    }

    /** The 群组 tab of the main screen, once its friend list has been synced and shown. */
    static FriendFragment contactsTab(Activity main) {
        MainActivity m = (MainActivity) main;
        m.mTabLayout.getTabAt(1).select();
        Phone.idle();
        return (FriendFragment) m.fragments.get(1);
    }

    static void waitFor(String what, BooleanSupplier ok) throws InterruptedException {
        for (int i = 0; i < 400 && !ok.getAsBoolean(); i++) {
            Thread.sleep(50);
            Phone.idle();
        }
        assertTrue(what, ok.getAsBoolean());
    }

    /** Lays the list out and taps the row at the data position (after any header). */
    static void tapRow(RecyclerView list, int headers, int position) throws InterruptedException {
        View row = row(list, headers, position);
        Thread.sleep(850);
        row.performClick();
        Phone.idle();
    }

    static View row(RecyclerView list, int headers, int position) {
        layOut(list);
        return list.findViewHolderForAdapterPosition(headers + position).itemView;
    }

    static RecyclerView layOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** The texts a list shows, in layout order. */
    static List<String> texts(RecyclerView list) {
        List<String> out = new ArrayList<>();
        collect(layOut(list), out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a view in the popup window shown last. */
    static void tapInPopup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(id).performClick();
        Phone.idle();
    }

    /** Confirms the prompt dialog shown last. */
    static void confirm() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(com.norlavan.common.R.id.prompt_box_sure).performClick();
        Phone.idle();
    }

    /** Opens the screen the activity started, checking its type. */
    static Activity next(Activity from, Class<? extends Activity> type) throws Exception {
        Intent intent = Phone.nextStarted(from);
        assertTrue("expected " + type.getSimpleName() + " from " + from.getClass().getSimpleName() + ", got " + intent,
                intent != null && type.getName().equals(intent.getComponent().getClassName()));
        return Phone.start(intent);
    }

    /** Taps a view after the anti-shake gap of the screens (800 ms between taps on one key). */
    static void tap(View view) throws InterruptedException {
        Thread.sleep(850);
        view.performClick();
        Phone.idle();
    }
}

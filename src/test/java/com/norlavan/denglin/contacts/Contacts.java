package com.norlavan.denglin.contacts;


import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.ui.activity.MainActivity;
import com.norlavan.denglin.ui.fragment.FriendFragment;
import com.norlavan.stub.server.ApiServer;
import com.norlavan.stub.server.Store;

import java.util.List;



/** What the contacts and groups tests share: store set-up, waiting, tapping rows, popups and dialogs. */
final class Contacts {

    private Contacts() {
    }

    /** Makes two members friends on the stand-in, as an accepted request leaves them. */
    static void friends(long a, long b) {
        Phone.friends(a, b);
    }

    /** A friend request from one member to another, sent the given number of hours ago. */
    static void applied(long from, long to, String note, int hoursAgo) {
        ApiServer.store().t("friendApply").insert(new Store.Row().with("memberId", from).with("friendId", to)
                .with("source", 1).with("applyNote", note).with("answer", 0)
                .with("applyTime", Store.time(System.currentTimeMillis() - hoursAgo * 3600_000L)));
    }

    /** A chat group on the stand-in with its master and members, as group/create leaves it; returns its id. */
    static long group(String name, long master, long... members) {
        return Phone.group(name, master, members);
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

    /** Lays the list out and taps the row at the data position (after any header). */
    static void tapRow(RecyclerView list, int headers, int position) throws InterruptedException {
        Phone.tap(row(list, headers, position));
    }

    static View row(RecyclerView list, int headers, int position) {
        return Phone.row(list, headers + position);
    }

    /** The texts the list's rows show on the screen, first to last. */
    static List<String> texts(RecyclerView list) {
        return Phone.rowTexts(list);
    }

}

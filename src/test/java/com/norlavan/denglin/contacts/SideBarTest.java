/*
 * Checks that the letter bars of the contacts tab and of the city picker turn a touch position
 * into a letter. Each test wraps the bar's existing listener with one that records every reported
 * letter and then passes it on, so the screen still reacts as usual. Touches are built at
 * fractions of the bar's height with one unit per entry, so a position such as 1.5 falls in the
 * middle of the second entry. Teardown stops both servers, though only the first test starts them.
 */
package com.norlavan.denglin.contacts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norlavan.denglin.Phone;
import com.norlavan.denglin.ui.activity.CityPickerActivity;
import com.norlavan.denglin.ui.fragment.FriendFragment;
import com.norlavan.denglin.view.SideBarView;
import com.norlavan.denglin.view.SideLetterBar;
import com.norlavan.stub.chat.ChatServer;
import com.norlavan.stub.server.ApiServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The letter bars of the friend list and the city list report the letter under the finger. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    @After
    public void stop() {
        ApiServer.stop();
        ChatServer.stop();
    }

    /** Touches the bar as its screen lays it out, at the given number of entries from its top. */
    private static void touch(View bar, int entries, int action, float entry) {
        // The y coordinate is entry times the height of one entry: on a 560-pixel bar with 28
        // entries each entry is 20 pixels tall, so entry 1.5 lands at y 30, inside the second
        // letter; x is the bar's middle.
        MotionEvent event = MotionEvent.obtain(0, 0, action, bar.getWidth() / 2f, entry * bar.getHeight() / entries, 0);
        bar.dispatchTouchEvent(event);
        // The event came from MotionEvent.obtain, so it is recycled once dispatched.
        event.recycle();
    }

    @Test
    public void friendListBarReportsEachNewLetterUnderTheFinger() throws Exception {
        // Only this test needs the servers and a login, to reach the contacts tab.
        Phone.startServers();
        Phone.member("13800000001", "pw1", "Ann");
        FriendFragment tab = Contacts.contactsTab(Phone.logIn("13800000001", "pw1"));
        // 28 entries ("☆", A-Z, "#") down the side of the contacts tab
        SideBarView bar = tab.mSideBarView;
        List<String> reported = new ArrayList<>();
        // The screen's own listener is kept so the wrapper can forward each letter to it after
        // recording.
        SideBarView.LetterTouchListener list = bar.letterTouchListener;
        bar.setLetterTouchListener(letter -> {
            reported.add(letter);
            list.onLetterTouch(letter);
        });

        // Eight touches give five letters: 1.8 stays in A's entry and reports nothing new, and of
        // the touches from 27.9 onward, including one past the end of the bar and the lift, only
        // two report #.
        touch(bar, 28, MotionEvent.ACTION_DOWN, 0.5f);
        touch(bar, 28, MotionEvent.ACTION_MOVE, 1.5f);
        touch(bar, 28, MotionEvent.ACTION_MOVE, 1.8f);
        touch(bar, 28, MotionEvent.ACTION_MOVE, 26.5f);
        touch(bar, 28, MotionEvent.ACTION_MOVE, 27.9f);
        touch(bar, 28, MotionEvent.ACTION_MOVE, 40f);
        touch(bar, 28, MotionEvent.ACTION_UP, 27.9f);
        touch(bar, 28, MotionEvent.ACTION_DOWN, 27.9f);

        assertEquals(List.of("☆", "A", "Z", "#", "#"), reported);
    }

    @Test
    public void cityBarReportsTheLetterAndShowsItWhileTouched() throws Exception {
        // The city picker is started directly, with no servers or login.
        CityPickerActivity picker = (CityPickerActivity) Phone.start(new Intent(RuntimeEnvironment.getApplication(), CityPickerActivity.class));
        // 27 entries ("热", A-Z) down the side of the city list
        SideLetterBar bar = picker.mSideLetterBar;
        TextView overlay = picker.overlayTv;
        List<String> reported = new ArrayList<>();
        SideLetterBar.OnLetterChangedListener list = bar.onLetterChangedListener;
        bar.setOnLetterChangedListener(letter -> {
            reported.add(letter);
            list.onLetterChanged(letter);
        });

        // With 27 entries, 2.5 is the middle of the third, B, which the overlay shows while the
        // finger is down.
        touch(bar, 27, MotionEvent.ACTION_DOWN, 2.5f);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("B", overlay.getText().toString());
        touch(bar, 27, MotionEvent.ACTION_MOVE, 0.3f);
        // Moving to 0.3 reports the first entry; lifting reports nothing more and hides the
        // overlay.
        touch(bar, 27, MotionEvent.ACTION_UP, 0.3f);

        assertEquals(List.of("B", "热"), reported);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}

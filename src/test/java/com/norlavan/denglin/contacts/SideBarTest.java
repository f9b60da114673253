package com.norlavan.denglin.contacts;

import static org.junit.Assert.assertEquals;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.norlavan.denglin.view.SideBarView;
import com.norlavan.denglin.view.SideLetterBar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The letter bars of the friend list and the city list report the letter under the finger. */
@RunWith(RobolectricTestRunner.class)
public class SideBarTest {

    private static void touch(View bar, int action, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, 5, y, 0);
        bar.dispatchTouchEvent(event);
        event.recycle();
    }

    private static <T extends View> T laidOut(T bar, int height) {
        bar.layout(0, 0, 30, height);
        return bar;
    }

    @Test
    public void friendListBarReportsEachNewLetterUnderTheFinger() {
        // 28 entries ("☆", A-Z, "#") of 10 px each
        SideBarView bar = laidOut(new SideBarView(RuntimeEnvironment.getApplication()), 280);
        List<String> reported = new ArrayList<>();
        bar.setLetterTouchListener(reported::add);

        touch(bar, MotionEvent.ACTION_DOWN, 5);
        touch(bar, MotionEvent.ACTION_MOVE, 15);
        touch(bar, MotionEvent.ACTION_MOVE, 18);
        touch(bar, MotionEvent.ACTION_MOVE, 265);
        touch(bar, MotionEvent.ACTION_MOVE, 279);
        touch(bar, MotionEvent.ACTION_MOVE, 400);
        touch(bar, MotionEvent.ACTION_UP, 279);
        touch(bar, MotionEvent.ACTION_DOWN, 279);

        assertEquals(List.of("☆", "A", "Z", "#", "#"), reported);
    }

    @Test
    public void cityBarReportsTheLetterAndShowsItWhileTouched() {
        // 27 entries ("热", A-Z) of 10 px each
        SideLetterBar bar = laidOut(new SideLetterBar(RuntimeEnvironment.getApplication()), 270);
        TextView overlay = new TextView(RuntimeEnvironment.getApplication());
        overlay.setVisibility(View.GONE);
        bar.setOverlay(overlay);
        List<String> reported = new ArrayList<>();
        bar.setOnLetterChangedListener(reported::add);

        touch(bar, MotionEvent.ACTION_DOWN, 25);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals("B", overlay.getText().toString());
        touch(bar, MotionEvent.ACTION_MOVE, 3);
        touch(bar, MotionEvent.ACTION_UP, 3);

        assertEquals(List.of("B", "热"), reported);
        assertEquals(View.GONE, overlay.getVisibility());
    }
}

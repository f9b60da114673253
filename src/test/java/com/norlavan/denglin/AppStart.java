package com.norlavan.denglin;

import android.app.Activity;

import com.norlavan.stub.server.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (mvn -B -q test -Dtest=AppStart): starts the stand-in servers, then App from
 * the manifest and the launcher activity as a phone does; prints the screen that shows and its visible
 * texts and saves target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Phone.startServers();
        try {
            Activity shown = Phone.launch();
            System.out.println("Showing: " + shown.getClass().getName());
            for (String text : Phone.visibleTexts(shown)) {
                System.out.println("  " + text);
            }
            Phone.screenshot(shown, "target/start.png");
            System.out.println("Screen saved to target/start.png");
        } finally {
            ApiServer.stop();
        }
    }
}

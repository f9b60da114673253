/*
 * Plays one audio path at a time through a single MediaPlayer held by a lazily created shared
 * instance. It reports the end of playback through a one-shot AudioFinishCallback. play, pause,
 * stop and natural completion all run invokeFinishCallback, which clears the callback before
 * calling it, so each registration fires at most once. Because play fires the pending callback
 * before it loads the new path, a callback meant for a play's end must be set after that play is
 * called.
 */
package com.norlavan.im.utils;

import android.media.MediaPlayer;
import android.text.TextUtils;

import com.norlavan.im.interfaces.AudioFinishCallback;

import java.io.IOException;

public class IMAudioHelper {

    public static IMAudioHelper instance;

    public MediaPlayer player;
    public boolean playing = false;
    public String currentPath;
    public AudioFinishCallback finishCallback;

    public IMAudioHelper() {
        player = new MediaPlayer();
    }

    public static synchronized IMAudioHelper getInstance() {
        if (instance == null) {
            instance = new IMAudioHelper();
        }
        return instance;
    }

    public void setFinishCallback(AudioFinishCallback finishCallback) {
        this.finishCallback = finishCallback;
    }

    public String getCurrentPath() {
        return currentPath;
    }

    public boolean isPlaying() {
        return player.isPlaying();
    }

    public void pause() {
        if (player != null) {
            invokeFinishCallback();
            player.pause();
        }
    }

    public synchronized void play(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // playing becomes true after the first successful start and is never cleared here, so from
        // then on each play first resets the player to the idle state that setDataSource needs.
        if (playing) {
            player.reset();
        }
        invokeFinishCallback();
        currentPath = path;
        try {
            player.setDataSource(path);
            player.prepare();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    invokeFinishCallback();
                }
            });
            player.start();
            playing = true;
        } catch (IOException ignored) {
            // On a load failure, reset returns the player to idle for the next call, while
            // currentPath still names the failed path.
            player.reset();
        }
    }

    public void clearFinishCallback() {
        finishCallback = null;
    }

    public void stop() {
        if (player != null) {
            invokeFinishCallback();
            player.stop();
            player.reset();
            finishCallback = null;
        }
    }

    public final void invokeFinishCallback() {
        if (finishCallback != null) {
            AudioFinishCallback callback = finishCallback;
            finishCallback = null;
            callback.onFinish();
        }
    }


}

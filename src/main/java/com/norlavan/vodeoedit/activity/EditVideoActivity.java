/*
 * Previews a video on a TextureView and hands it to a trimming screen. The path read in onCreate
 * is the shared state. playVideo plays it once the texture's surface exists, openCutTime sends it
 * to CutTimeActivity, a RESULT_OK reply replaces it and restarts playback, and finishEditing
 * returns it to the caller. The player is released before each new playback, when the surface is
 * replaced or destroyed, and when the activity is destroyed.
 */
package com.norlavan.vodeoedit.activity;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.Nullable;

import com.norlavan.vodeoedit.R;

/**
 * Video editing screen: previews the video passed under "intent_path" and lets it be trimmed in
 * CutTimeActivity. Finishing returns the (possibly trimmed) video's path under "intent_path".
 */
public class EditVideoActivity extends VideoBaseActivity {

    /**
     * Request code that onActivityResult checks to recognise the cut screen's reply.
     */
    public static final int REQUEST_CUT_TIME = 1;

    public String videoPath;
    public TextureView videoTextureView;
    public MediaPlayer mediaPlayer;
    public Surface surface;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_video);
        // May be null; playVideo then does nothing and finishEditing returns a null path.
        videoPath = getIntent().getStringExtra("intent_path");
        bindViews();
    }

    public final void bindViews() {
        findViewById(R.id.rl_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_finish).setOnClickListener(v -> finishEditing());
        View cutTime = findViewById(R.id.rl_cut_time);
        // The cut button is optional in the layout; without it the video can only be previewed.
        if (cutTime != null) {
            cutTime.setOnClickListener(v -> openCutTime());
        }
        videoTextureView = findViewById(R.id.textureView);
        if (videoTextureView != null) {
            videoTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
                @Override
                public void onSurfaceTextureAvailable(SurfaceTexture st, int w, int h) {
                    // The old player is released first so it is not still drawing into the surface
                    // released next.
                    releasePlayer();
                    if (surface != null) {
                        surface.release();
                    }
                    surface = new Surface(st);
                    playVideo();
                }

                @Override
                public void onSurfaceTextureSizeChanged(SurfaceTexture st, int w, int h) {
                }

                @Override
                public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                    releasePlayer();
                    if (surface != null) {
                        surface.release();
                        surface = null;
                    }
                    // Returning true lets the TextureView release the SurfaceTexture now, since
                    // nothing here uses it any more.
                    return true;
                }

                @Override
                public void onSurfaceTextureUpdated(SurfaceTexture st) {
                }
            });
        }
    }

    /**
     * Plays the current video on the preview, looping; a video the player cannot read is not
     * shown.
     */
    public final void playVideo() {
        // Any earlier player is dropped first, so a second call, such as after a trim, never
        // leaves two players running.
        releasePlayer();
        // Needs both the surface and the path; when the surface arrives later, the texture
        // listener calls this again.
        if (surface == null || videoPath == null) {
            return;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(videoPath);
            mediaPlayer.setSurface(surface);
            mediaPlayer.setLooping(true);
            // Playback starts in the prepared callback because prepareAsync returns before the
            // file is ready.
            mediaPlayer.setOnPreparedListener(MediaPlayer::start);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public final void openCutTime() {
        Intent intent = new Intent(this, CutTimeActivity.class);
        intent.putExtra("intent_path", videoPath);
        startActivityForResult(intent, REQUEST_CUT_TIME);
    }

    public final void finishEditing() {
        Intent data = new Intent();
        data.putExtra("intent_path", videoPath);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled trim or an empty reply keeps the current path and playback.
        if (requestCode == REQUEST_CUT_TIME && resultCode == RESULT_OK && data != null) {
            String path = data.getStringExtra("intent_path");
            if (path != null) {
                videoPath = path;
                playVideo();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player in case the surface callback has not already done so.
        releasePlayer();
    }
}

/*
 * Records a voice message while the button is held. A press starts a MediaRecorder that writes AAC
 * (ADTS) audio to the path from createOutputPath and shows a dialog with a loudness icon and a
 * tip. A 100 ms poll on the main thread updates the icon and ends the record at 60 s. Releasing
 * ends the record, and dragging well above the button marks it cancelled. finishRecord stops and
 * releases the recorder and hides the dialog, then either deletes the file or passes its path and
 * whole-second length to the listener. The recording flag makes repeated start or finish calls do
 * nothing.
 */
package com.norlavan.denglin.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.norlavan.denglin.R;

import java.io.File;

/**
 * "Hold to talk" button of the chat input bar. Pressing records voice with the system
 * MediaRecorder (AAC) into the save path; releasing sends it through RecordEventListener,
 * sliding up and releasing cancels it. A record lasts at most 60 s.
 */
public class LCIMRecordButton extends AppCompatButton {

    public static final int MAX_SECONDS = 60;
    /**
     * Icons indexed by the loudness level that updateLevel derives from the recorder's amplitude;
     * the array length also sets how many steps there are, six here.
     */
    public static final int[] VOICE_LEVELS = {R.mipmap.lcim_record_icon_voice0, R.mipmap.lcim_record_icon_voice1,
            R.mipmap.lcim_record_icon_voice2, R.mipmap.lcim_record_icon_voice3, R.mipmap.lcim_record_icon_voice4,
            R.mipmap.lcim_record_icon_voice5};

    /**
     * Null means the app cache directory; createOutputPath decides whether the value names a
     * directory or a file.
     */
    public String savePath;
    /**
     * Path of the record in progress, set by startRecord and read by finishRecord to delete the
     * file or hand it to the listener.
     */
    public String outputPath;
    public RecordEventListener recordEventListener;
    public MediaRecorder recorder;
    public long startTime;
    /**
     * Guards startRecord and finishRecord, so a second down or up event, or the timer firing after
     * the record ended, changes nothing.
     */
    public boolean recording;
    /**
     * Reset at each start; when it is true at finish, the file is deleted and the listener is not
     * told.
     */
    public boolean cancelled;

    public Dialog recordDialog;
    public ImageView levelView;
    public TextView tipView;
    /**
     * Bound to the main looper, so the level poll runs on the same thread as the touch events and
     * both can read and write the flags.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Polls every 100 ms while a record runs: it ends the record once 60 s have passed, and
     * otherwise refreshes the loudness icon and posts itself again.
     */
    public final Runnable levelTask = new Runnable() {
        @Override
        public void run() {
            if (!recording) {
                return;
            }
            // MAX_SECONDS * 1000L is computed as a long, 60000 ms.
            if (System.currentTimeMillis() - startTime >= MAX_SECONDS * 1000L) {
                finishRecord();
                return;
            }
            updateLevel();
            handler.postDelayed(this, 100);
        }
    };

    public LCIMRecordButton(Context context) {
        super(context);
        init();
    }

    public LCIMRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LCIMRecordButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        setText(R.string.lcim_chat_bottom_record_layout_pressToRecord);
    }

    /**
     * A directory (the file name is made per record) or the full path of the file to write.
     */
    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setRecordEventListener(RecordEventListener recordEventListener) {
        this.recordEventListener = recordEventListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (recording) {
                    // The y value is relative to the view, so this cancels once the finger is more
                    // than one button height above the top edge: with a 120 px button, y = -130
                    // cancels and moving back to y = -100 resumes.
                    setCancelled(event.getY() < -getHeight());
                }
                return true;
            case MotionEvent.ACTION_UP:
                finishRecord();
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A gesture cancelled by the system discards the record instead of sending it.
                cancelled = true;
                finishRecord();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public final String createOutputPath() {
        File target = new File(savePath == null ? getContext().getCacheDir().getPath() : savePath);
        // A path that is an existing directory, or whose last name has no dot, gets a new file per
        // record: "/data/voice" gives "/data/voice/record_<millis>.aac". A path like
        // "/data/voice/a.aac" is used as it is, so each record overwrites the same file.
        if (target.isDirectory() || !target.getName().contains(".")) {
            target.mkdirs();
            return new File(target, "record_" + System.currentTimeMillis() + ".aac").getPath();
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return target.getPath();
    }

    public final void startRecord() {
        if (recording) {
            return;
        }
        cancelled = false;
        outputPath = createOutputPath();
        try {
            recorder = new MediaRecorder();
            // MediaRecorder needs this order (source, format, encoder, output file, prepare,
            // start); a call out of order throws IllegalStateException.
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            recorder.setOutputFile(outputPath);
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            e.printStackTrace();
            releaseRecorder();
            return;
        }
        // Set only after start succeeded, so the duration counts from the real start of recording.
        recording = true;
        startTime = System.currentTimeMillis();
        setText(R.string.lcim_chat_record_button_slideUpToCancel);
        showDialog();
        if (recordEventListener != null) {
            recordEventListener.onStartRecord();
        }
        handler.postDelayed(levelTask, 100);
    }

    public final void finishRecord() {
        if (!recording) {
            return;
        }
        recording = false;
        // Removes any queued poll before the recorder is stopped and released.
        handler.removeCallbacks(levelTask);
        // Whole seconds, truncated: 1999 ms gives 1, and 950 ms gives 0, so that file is discarded
        // below.
        int duration = (int) ((System.currentTimeMillis() - startTime) / 1000);
        boolean stopped = true;
        try {
            recorder.stop();
        } catch (Exception e) {
            // stop throws when nothing was recorded yet
            stopped = false;
        }
        // Runs whether or not stop threw, so the recorder is freed in both cases.
        releaseRecorder();
        dismissDialog();
        setText(R.string.lcim_chat_bottom_record_layout_pressToRecord);
        File file = new File(outputPath);
        // A record that was cancelled, failed to stop or lasted under one second is deleted, and
        // the listener hears nothing of it.
        if (cancelled || !stopped || duration < 1) {
            file.delete();
            return;
        }
        if (recordEventListener != null) {
            // The timer ends the record at the first poll at or after 60000 ms; the cap keeps the
            // reported length at no more than MAX_SECONDS.
            recordEventListener.onFinishedRecord(outputPath, Math.min(duration, MAX_SECONDS));
        }
    }

    public final void releaseRecorder() {
        // The null check makes a second call harmless, and clearing the field makes updateLevel
        // skip.
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
    }

    public final void setCancelled(boolean cancel) {
        // Move events arrive many times per gesture; returning when nothing changed avoids
        // resetting both texts each time.
        if (cancelled == cancel) {
            return;
        }
        cancelled = cancel;
        int tip = cancel ? R.string.lcim_chat_record_button_releaseToCancel : R.string.lcim_chat_record_button_slideUpToCancel;
        setText(tip);
        // tipView exists only after showDialog has built the dialog once.
        if (tipView != null) {
            tipView.setText(tip);
        }
    }

    public final void updateLevel() {
        if (recorder == null || levelView == null) {
            return;
        }
        int amplitude;
        try {
            // getMaxAmplitude returns the peak since its previous call, 0 to 32767, so each poll
            // sees roughly the last 100 ms.
            amplitude = recorder.getMaxAmplitude();
        } catch (Exception e) {
            amplitude = 0;
        }
        // Scales the amplitude onto the icons: 16384 * 6 / 32768 = 3, and 32767 gives 196602 /
        // 32768 = 5. The min keeps the index inside the array.
        int level = Math.min(VOICE_LEVELS.length - 1, amplitude * VOICE_LEVELS.length / 32768);
        levelView.setImageResource(VOICE_LEVELS[level]);
    }

    public final void showDialog() {
        // The dialog and its views are built on the first show and then reused for later records.
        if (recordDialog == null) {
            recordDialog = new Dialog(getContext(), R.style.lcim_record_dialog_style);
            LinearLayout layout = new LinearLayout(getContext());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // 20 dp in pixels, for example 60 px at density 3.
            int padding = (int) (20 * getResources().getDisplayMetrics().density);
            layout.setPadding(padding, padding, padding, padding);
            levelView = new ImageView(getContext());
            levelView.setImageResource(VOICE_LEVELS[0]);
            tipView = new TextView(getContext());
            tipView.setTextColor(Color.WHITE);
            tipView.setGravity(Gravity.CENTER);
            layout.addView(levelView);
            layout.addView(tipView);
            recordDialog.setContentView(layout);
        }
        // Reset on every show, because setCancelled may have left the "release to cancel" tip from
        // the previous record.
        tipView.setText(R.string.lcim_chat_record_button_slideUpToCancel);
        recordDialog.show();
    }

    public final void dismissDialog() {
        if (recordDialog != null && recordDialog.isShowing()) {
            recordDialog.dismiss();
        }
    }

    /**
     * onStartRecord comes after recording began and the dialog is shown; onFinishedRecord comes
     * only for kept records, with a length of 1 to 60 s.
     */
    public interface RecordEventListener {
        void onFinishedRecord(String audioPath, int duration);

        void onStartRecord();
    }
}

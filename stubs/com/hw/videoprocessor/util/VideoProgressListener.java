// Stand-in for VideoProcessor (com.hw.videoprocessor, not served): hears a job's progress, 0 to 1.
package com.hw.videoprocessor.util;

public interface VideoProgressListener {

    void onProgress(float progress);
}

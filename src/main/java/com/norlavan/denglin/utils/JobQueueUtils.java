/*
 * Holds one process-wide JobManager, built lazily the first time getInstance is called.
 * getJobManager returns null until getInstance has run at least once.
 */
package com.norlavan.denglin.utils;

import android.content.Context;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.config.Configuration;

public class JobQueueUtils {

    public static JobQueueUtils instance;

    public static JobManager jobManager;

    public static void initJobManager(Context context) {
        // Keeps at least one consumer, grows to at most three as jobs build up at three per
        // consumer, and stops idle extra consumers after 30 seconds.
        Configuration configuration = new Configuration.Builder(context)
                .minConsumerCount(1)
                .maxConsumerCount(3)
                .loadFactor(3)
                .consumerKeepAlive(30)
                .build();
        jobManager = new JobManager(configuration);
    }

    public static JobQueueUtils getInstance(Context context) {
        if (instance == null) {
            instance = new JobQueueUtils();
            // The application context is passed so the static manager does not hold on to an
            // activity.
            initJobManager(context.getApplicationContext());
        }
        return instance;
    }

    public static JobManager getJobManager() {
        return jobManager;
    }
}

/*
 * Framework job scheduler service whose only role is to give the job-queue library the app-wide
 * JobManager from JobQueueUtils whenever the scheduler calls getJobManager().
 */
package com.norlavan.denglin.service;

import androidx.annotation.NonNull;

import com.birbit.android.jobqueue.JobManager;
import com.birbit.android.jobqueue.scheduling.FrameworkJobSchedulerService;
import com.norlavan.denglin.utils.JobQueueUtils;

public class MyJobService extends FrameworkJobSchedulerService {

    @Override
    public @NonNull JobManager getJobManager() {
        return JobQueueUtils.getJobManager();
    }

}

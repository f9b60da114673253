/*
 * Persisted, network-bound job at priority 3 with an empty run body. The UnreadMessage tag lets
 * callers find or cancel queued instances through the job manager's tag queries. A cancellation is
 * logged with the throwable's message, or null, and the inner Info class has no members.
 */
package com.norlavan.denglin.jobqueue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.norlavan.common.utils.LogUtils;

/**
 * 未读消息
 */
public class UnreadMessageJob extends Job {
    public static final int PRIORITY = 3;

    public UnreadMessageJob() {
        super(new Params(PRIORITY).requireNetwork().addTags("UnreadMessage").persist());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
    }

    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {
        LogUtils.logError("UnreadMessageJob", throwable != null ? throwable.getMessage() : null);
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }

    public class Info {

    }
}

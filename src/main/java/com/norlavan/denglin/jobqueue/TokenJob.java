/*
 * Persisted, network-bound job at priority 1 whose run body is empty, so running it does no work.
 * A cancellation is logged under the tag FriendListJob with the throwable's message, or null when
 * there is none.
 */
package com.norlavan.denglin.jobqueue;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.birbit.android.jobqueue.Job;
import com.birbit.android.jobqueue.Params;
import com.birbit.android.jobqueue.RetryConstraint;
import com.norlavan.common.utils.LogUtils;

public class TokenJob extends Job {
    public static final int PRIORITY = 1;

    public TokenJob() {
        super(new Params(PRIORITY).requireNetwork().persist());
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
    }

    @Override
    public void onCancel(int cancelReason, @Nullable Throwable throwable) {
        LogUtils.logDetailed("FriendListJob", throwable != null ? throwable.getMessage() : null);
    }

    @Override
    public RetryConstraint shouldReRunOnThrowable(@NonNull Throwable throwable, int runCount, int maxRunCount) {
        return null;
    }
}

/*
 * Counts started activities through the application's lifecycle callbacks: each start adds one and
 * each stop takes one away. The listener hears onForeground when the count goes from 0 to 1 and
 * onBackground when it goes from 1 to 0. register must run with the application before anything is
 * reported, and the other callbacks do nothing.
 */
package com.norlavan.common.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tells when the app goes to the background (no activity started any more) and comes back to the
 * foreground (the first activity starts again).
 */
public class AppFrontBackHelper {

    /**
     * Stays null until register runs; both callbacks check it, so the counting goes on even
     * without a listener.
     */
    public OnAppStatusListener mOnAppStatusListener;
    /** Activities started and not yet stopped. */
    public int activityStartCount = 0;

    public interface OnAppStatusListener {
        void onForeground();

        void onBackground();
    }

    public void register(Application application, OnAppStatusListener listener) {
        mOnAppStatusListener = listener;
        application.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

    public final Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // When moving from one screen to another, Android starts the new one before the old
            // one stops. The count goes 1, 2, 1, so no background event fires in between.
            activityStartCount++;
            if (activityStartCount == 1 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onForeground();
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            activityStartCount--;
            if (activityStartCount == 0 && mOnAppStatusListener != null) {
                mOnAppStatusListener.onBackground();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}

package com.norlavan.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stack of the live activities, oldest first: BaseActivity adds each screen in onCreate and
 * removes it in onDestroy. It finds, finishes and counts screens by class, and exits the app.
 */
public class ActivityStackManager {

    /** Action of the login screen (declared on it in the manifest). */
    public static final String ACTION_LOGIN = "com.norlavan.denglin.LOGIN";

    public static ActivityStackManager instance;

    public final List<Activity> activities = new ArrayList<>();

    public static synchronized ActivityStackManager getInstance() {
        if (instance == null) {
            instance = new ActivityStackManager();
        }
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * @return the newest activity, or null when none is alive
     */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized boolean hasActivity(Class<?> cls) {
        for (Activity activity : activities) {
            if (activity.getClass().equals(cls)) {
                return true;
            }
        }
        return false;
    }

    public synchronized void finishActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    /** Finishes every live activity of class cls. */
    public synchronized void finishActivity(Class<?> cls) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity.getClass().equals(cls)) {
                finishActivity(activity);
            }
        }
    }

    public void finishActivitiesOf(Class<?> cls) {
        finishActivity(cls);
    }

    public synchronized void finishAllActivities(Context context) {
        for (Activity activity : new ArrayList<>(activities)) {
            finishActivity(activity);
        }
        activities.clear();
    }

    /** Opens the login screen from the newest activity (from the application when none is alive). */
    public void toLogin() {
        Activity activity = currentActivity();
        Intent intent = new Intent(ACTION_LOGIN);
        if (activity != null) {
            intent.setPackage(activity.getPackageName());
            activity.startActivity(intent);
        } else if (com.norlavan.common.app.AppCommon.getInstance() != null) {
            Context app = com.norlavan.common.app.AppCommon.getInstance();
            intent.setPackage(app.getPackageName());
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            app.startActivity(intent);
        }
    }

    /** Finishes every activity, then ends the process. */
    public void exitApp(Context context) {
        finishAllActivities(context);
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}

package com.velberen.supertesco;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps the open activities on a stack: AbsActivity adds itself in onCreate and removes itself in
 * onDestroy.
 */
public class AppManager {

    private static AppManager sInstance;

    private final Stack<Activity> mActivityStack = new Stack<>();

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (sInstance == null) {
            sInstance = new AppManager();
        }
        return sInstance;
    }

    public void addActivity(Activity activity) {
        mActivityStack.add(activity);
    }

    /**
     * Takes the activity off the stack and finishes it unless it is already finishing or destroyed
     * (the only caller runs in onDestroy, where it must not finish a relaunched instance).
     */
    public void finishActivity(Activity activity) {
        mActivityStack.remove(activity);
        if (!activity.isFinishing() && !activity.isDestroyed()) {
            activity.finish();
        }
    }
}

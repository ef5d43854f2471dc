package com.fitsleep.sunshinelibrary.utils;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, last opened on top, and the listener told when the sign-in must be done
 * again.
 */
public class AppManager {

    /**
     * Told which activity is on top when the sign-in is no longer valid.
     */
    public interface OnLoginRequiredListener {
        void onLoginRequired(Activity activity);
    }

    /**
     * Eager singleton, so the list lives as long as the process.
     */
    private static final AppManager instance = new AppManager();

    /**
     * Holds strong references, so each activity must be removed when destroyed or it stays listed.
     * There is no locking, so use it from one thread.
     */
    private final List<Activity> activities = new ArrayList<>();
    private OnLoginRequiredListener onLoginRequiredListener;

    private AppManager() {
    }

    public static AppManager getInstance() {
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are not checked; an activity added twice needs two removals.
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * @return the activity opened last, null when none is open
     */
    public Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /**
     * Finishes every open activity.
     */
    public void finishAll() {
        // Loops over a copy, so a removeActivity call made during the loop cannot break it.
        for (Activity activity : new ArrayList<>(activities)) {
            activity.finish();
        }
        // Cleared here directly, so the list is empty at once rather than after each activity is
        // destroyed.
        activities.clear();
    }

    public void setOnLoginRequiredListener(OnLoginRequiredListener listener) {
        onLoginRequiredListener = listener;
    }

    /**
     * Tells the registered listener, with the current activity, that the sign-in must be done again;
     * not while that activity is already closing (an earlier answer has opened the sign-in).
     */
    public void loginRequired() {
        Activity activity = currentActivity();
        // With no activity open, the listener is still called, with null.
        if (onLoginRequiredListener != null && (activity == null || !activity.isFinishing())) {
            onLoginRequiredListener.onLoginRequired(activity);
        }
    }
}

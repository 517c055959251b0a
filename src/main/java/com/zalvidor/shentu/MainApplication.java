/*
 * Sets itself up as the process-wide instance, loads the shipped data through Config when the
 * process starts, and tracks the most recently resumed activity for code that must act on the
 * screen, such as DialogManager finishing it. Only resume and destroy change the tracked activity.
 */
package com.zalvidor.shentu;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zalvidor.shentu.db.Config;

/**
 * Loads the shipped data and keeps the activity that is resumed now, for the dialogs that act on it.
 */
public class MainApplication extends Application implements Application.ActivityLifecycleCallbacks {
    private static MainApplication sInstance;
    private Activity currentActivity;

    public static MainApplication getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before the data loads, so getInstance returns this instance to anything that
        // runs from here on.
        sInstance = this;
        registerActivityLifecycleCallbacks(this);
        // The shipped data, for whichever activity starts the app
        Config.getInstance().load(this);
    }

    public Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Pausing does not clear it, so a paused activity stays current until another one resumes
        // or it is destroyed.
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Cleared only when the destroyed activity is the tracked one, so an older activity ending
        // does not drop a newer one.
        if (currentActivity == activity) currentActivity = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}

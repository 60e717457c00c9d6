/*
 * Counts started activities in one static field shared by all instances, so registering two
 * instances would count every start twice.
 */
package com.valvatro.jsp;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 记录已启动的Activity数，为0时应用处于后台
 */
public class AppLifecycleHandler implements Application.ActivityLifecycleCallbacks {

    private static int started;

    public static boolean isApplicationInBackground() {
        // The <= test makes a count that went below zero still read as background, for example
        // after registering while an activity was already started.
        return started <= 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        started++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        started--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}

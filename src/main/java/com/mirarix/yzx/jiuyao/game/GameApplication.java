/*
 * Registers one AppLifecycleHandler for every activity's lifecycle events when the application
 * starts, and MainActivity.onStop later consults it through the static isApplicationInBackground
 * check.
 */
package com.mirarix.yzx.jiuyao.game;

import android.app.Application;

import com.valvatro.jsp.AppLifecycleHandler;

public class GameApplication extends Application {
    private AppLifecycleHandler handler = new AppLifecycleHandler();

    @Override
    public void onCreate() {
        super.onCreate();
        registerActivityLifecycleCallbacks(handler);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        unregisterActivityLifecycleCallbacks(handler);
    }
}

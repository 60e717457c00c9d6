/*
 * A showing flag only; the context argument is ignored.
 */
package com.zqhy.sdk.ui;

import android.content.Context;

/**
 * Stand-in for the channel game SDK (sign-in, billing, float window), which no registry serves.
 */
public class FloatWindowManager {

    private static FloatWindowManager instance;
    private boolean showing;

    public static synchronized FloatWindowManager getInstance(Context context) {
        if (instance == null) {
            instance = new FloatWindowManager();
        }
        return instance;
    }

    public void showFloat() {
        showing = true;
    }

    public void hideFloat() {
        showing = false;
    }

    public void destroyFloat() {
        showing = false;
    }

    public boolean isShowing() {
        return showing;
    }
}

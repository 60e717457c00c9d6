/*
 * Three exit outcomes, one method each.
 */
package com.zqhy.sdk.callback;

/**
 * Stand-in for the channel game SDK (sign-in, billing, float window), which no registry serves.
 */
public interface ExitCallBack {

    void onExit();

    void onCancel();

    void onContinueGame();
}

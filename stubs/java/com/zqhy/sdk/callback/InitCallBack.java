/*
 * Init outcome: success, or failure with a message.
 */
package com.zqhy.sdk.callback;

/**
 * Stand-in for the channel game SDK (sign-in, billing, float window), which no registry serves.
 */
public interface InitCallBack {

    void onInitSuccess();

    void onInitFailure(String message);
}

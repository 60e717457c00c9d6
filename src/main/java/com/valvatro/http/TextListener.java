/*
 * Listener that reports either a loaded response string or a failure message.
 */
package com.valvatro.http;

public interface TextListener {
    public void onLoaded(String response);

    public void onFailed(String error);
}

/*
 * Callback with one method for a success response string and one for an error string.
 */
package com.valvatro.http;

public interface ResultCallback {
	void onSuccess(String response);

	void onFault(String error);
}

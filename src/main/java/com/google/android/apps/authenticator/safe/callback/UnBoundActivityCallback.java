/*
 * Single-method callback interface whose implementers decide what happens when onFinishActivity is
 * called.
 */
package com.google.android.apps.authenticator.safe.callback;

public interface UnBoundActivityCallback {

    void onFinishActivity();
}

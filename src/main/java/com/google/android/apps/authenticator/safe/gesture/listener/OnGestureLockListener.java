/*
 * Callbacks that GestureSettingPasActivity registers through setGestureLockListener; the drawn
 * gesture arrives as a string.
 */
package com.google.android.apps.authenticator.safe.gesture.listener;

public interface OnGestureLockListener {

    public void onStarted();

    public void onProgress(String gestureCode);

    public void onComplete(String gestureCode);
}

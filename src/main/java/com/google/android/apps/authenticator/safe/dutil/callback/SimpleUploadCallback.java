/*
 * Empty bodies for all four UploadCallback methods, so a subclass overrides only the events it
 * needs. Any event it does not override is ignored.
 */
package com.google.android.apps.authenticator.safe.dutil.callback;

public abstract class SimpleUploadCallback implements UploadCallback {
    @Override
    public void onStart() {
    }

    @Override
    public void onProgress(long current, long total, float progress) {
    }

    @Override
    public void onFinish(String response) {
    }

    @Override
    public void onError(String message) {
    }
}

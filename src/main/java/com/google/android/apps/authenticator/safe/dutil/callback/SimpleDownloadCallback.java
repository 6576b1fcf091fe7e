/*
 * Gives every DownloadCallback method an empty body, so a subclass overrides only the events it
 * needs. The class is abstract yet declares no abstract method, so it must be subclassed but the
 * subclass may override nothing.
 */
package com.google.android.apps.authenticator.safe.dutil.callback;

import java.io.File;

public abstract class SimpleDownloadCallback implements DownloadCallback {
    @Override
    public void onStart(long current, long total, float progress) {
    }

    @Override
    public void onProgress(long current, long total, float progress) {
    }

    @Override
    public void onFinish(File file) {
    }

    @Override
    public void onError(String message) {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onWait() {
    }

    @Override
    public void onCancel() {
    }
}

/*
 * Upload listener: onStart carries no data, onProgress reports amounts, and onFinish and onError
 * each receive a String.
 */
package com.google.android.apps.authenticator.safe.dutil.callback;

public interface UploadCallback extends FileCallback {
    void onStart();

    void onProgress(long current, long total, float progress);

    void onFinish(String response);

    void onError(String error);
}

/*
 * Download listener: start and progress report current and total amounts plus a float progress,
 * and finish delivers the resulting File.
 */
package com.google.android.apps.authenticator.safe.dutil.callback;

import java.io.File;

public interface DownloadCallback extends FileCallback {
    void onStart(long current, long total, float progress);

    void onProgress(long current, long total, float progress);

    void onFinish(File file);

    void onError(String message);

    void onPause();

    void onWait();

    void onCancel();
}

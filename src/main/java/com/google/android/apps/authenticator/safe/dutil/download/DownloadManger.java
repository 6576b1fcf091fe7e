/*
 * One shared instance keeps, per url, the DownloadData and callback given to
 * setOnDownloadCallback. start(url) looks both up and runs download on a new thread, which sends
 * one GET and streams the body to path/name. The callbacks onStart, onProgress per chunk, and
 * onFinish or onError are all posted to the main looper. cancel marks the data in a set that the
 * copy loop checks before each read. Registration must come before start for the same url.
 */
package com.google.android.apps.authenticator.safe.dutil.download;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.apps.authenticator.safe.dutil.Utils.Utils;
import com.google.android.apps.authenticator.safe.dutil.callback.DownloadCallback;
import com.google.android.apps.authenticator.safe.dutil.data.DownloadData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Downloads files on a background thread; each download's callback, keyed by its url, hears of
 * it on the main thread.
 */
public class DownloadManger {

    /**
     * Created lazily under the class lock; the Context argument is not kept.
     */
    private static DownloadManger sInstance;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Keyed by url, so registering a second download with the same url replaces the first one's
     * data and callback.
     */
    private final Map<String, DownloadData> mDatas = new HashMap<String, DownloadData>();
    private final Map<String, DownloadCallback> mCallbacks = new HashMap<String, DownloadCallback>();
    /**
     * Holds DownloadData objects, not urls; DownloadData does not override equals, so a cancel
     * matches only the exact object registered for that url.
     */
    private final Set<DownloadData> mCancelled = new HashSet<DownloadData>();

    private DownloadManger() {
    }

    public static synchronized DownloadManger getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DownloadManger();
        }
        return sInstance;
    }

    public synchronized void setOnDownloadCallback(DownloadData data, DownloadCallback callback) {
        mDatas.put(data.getUrl(), data);
        mCallbacks.put(data.getUrl(), callback);
    }

    /**
     * Data and callback are read under the lock when start runs, so a later re-registration of the
     * url doesn't reach a thread already started.
     */
    public synchronized void start(String url) {
        final DownloadData data = mDatas.get(url);
        final DownloadCallback callback = mCallbacks.get(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(data, callback);
            }
        }).start();
    }

    /** Stops the url's download before its next read; a download stopped so reports no finish. */
    public synchronized void cancel(String url) {
        mCancelled.add(mDatas.get(url));
    }

    private synchronized boolean isCancelled(DownloadData data) {
        return mCancelled.contains(data);
    }

    /**
     * Runs on the worker thread; every callback goes through post, so listeners run on the main
     * thread.
     */
    private void download(DownloadData data, final DownloadCallback callback) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(data.getUrl()).openConnection();
            // getResponseCode sends the request; any status other than 200 ends with onError, such
            // as "HTTP 404", before onStart.
            final int code = conn.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onError("HTTP " + code);
                    }
                });
                return;
            }
            // HttpURLConnection gives -1 when the server sends no length, and that value is passed
            // on as total.
            final long total = conn.getContentLengthLong();
            File dir = new File(data.getPath());
            // The result of mkdirs is ignored; if the folder can't exist, FileOutputStream throws
            // and the catch reports onError.
            dir.mkdirs();
            final File file = new File(dir, data.getName());
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onStart(0, total, 0);
                }
            });
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buf = new byte[8192];
                long current = 0;
                int n;
                // The cancel check comes before each read, so after a cancel no more bytes are
                // read, though a chunk already read is still written.
                while (!isCancelled(data) && (n = in.read(buf)) != -1) {
                    out.write(buf, 0, n);
                    current += n;
                    // A final copy of the running count for the posted runnable, since current
                    // keeps changing.
                    final long done = current;
                    // Both counts are cut to int, and 4096 of 8192 bytes gives 50.0.
                    final float percent = Utils.getPercentage((int) done, (int) total);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgress(done, total, percent);
                        }
                    });
                }
            } finally {
                out.close();
                in.close();
            }
            // A second check tells a cancel from the end of the stream; a cancelled download keeps
            // its partial file and posts nothing more.
            if (isCancelled(data)) {
                return;
            }
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish(file);
                }
            });
        } catch (final Exception e) {
            post(new Runnable() {
                @Override
                public void run() {
                    callback.onError(e.toString());
                }
            });
        } finally {
            // Runs on every path, including the early return after a non-200 status.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private void post(Runnable runnable) {
        mHandler.post(runnable);
    }
}

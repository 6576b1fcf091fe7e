package com.google.android.apps.authenticator;

import android.webkit.WebView;

/**
 * Small helpers shared by the screens.
 */
public class Utilities {

    private Utilities() {
    }

    public static long secondsToMillis(long seconds) {
        return seconds * 1000;
    }

    public static long millisToSeconds(long millis) {
        return millis / 1000;
    }

    /** Shows the given HTML text in the WebView. */
    public static void setWebViewHtml(WebView view, String html) {
        view.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}

package com.google.android.apps.authenticator.safe.dutil.callback;

/**
 * This is a marker with no methods, so download and upload callbacks share one type.
 */
public interface FileCallback {
    // just for type
}

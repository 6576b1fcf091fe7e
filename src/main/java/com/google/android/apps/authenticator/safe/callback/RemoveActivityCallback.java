/*
 * Single-method callback interface whose implementers supply the work run when onRemoveActivity is
 * invoked.
 */
package com.google.android.apps.authenticator.safe.callback;

public interface RemoveActivityCallback {
    void onRemoveActivity();
}

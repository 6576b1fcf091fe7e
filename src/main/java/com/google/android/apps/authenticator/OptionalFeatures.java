package com.google.android.apps.authenticator;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;

/**
 * Hooks through which AuthenticatorActivity hands some of its jobs to the build's features.
 */
public interface OptionalFeatures {

    void onAuthenticatorActivityCreated(AuthenticatorActivity activity);

    void onAuthenticatorActivityAccountSaved(Context context, String account);

    /** Starts adding an account. */
    void onAuthenticatorActivityAddAccount(AuthenticatorActivity activity);

    /** True when the scanned URI was handled here and needs no further work. */
    boolean interpretScanResult(Context context, Uri scanResult);

    /** The dialog for the id, or null when this build has none. */
    Dialog onAuthenticatorActivityCreateDialog(AuthenticatorActivity activity, int id);

    CharSequence appendDataImportLearnMoreLink(Context context, String text);

    void onAuthenticatorActivityGetNextOtpFailed(
            AuthenticatorActivity activity, String account, OtpSourceException exception);

    void onDataImportedFromOldApp(AuthenticatorActivity activity);
}

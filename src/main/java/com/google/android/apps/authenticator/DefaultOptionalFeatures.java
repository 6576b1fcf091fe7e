/*
 * Fills the OptionalFeatures hooks with fixed behaviour. Adding an account opens LoginActivity
 * with a string flag, and a failed code shows a long toast naming the account. Scan results are
 * never claimed, no id gets a dialog, and link text comes back unchanged. The other hooks return
 * at once.
 */
package com.google.android.apps.authenticator;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.google.android.apps.authenticator.safe.LoginActivity;
import com.sswl.safe.vivo.R;

/**
 * The app's features: an account is added by binding it after a login; a failed next code is
 * shown as a toast; the other hooks add nothing.
 */
public class DefaultOptionalFeatures implements OptionalFeatures {

    @Override
    public void onAuthenticatorActivityCreated(AuthenticatorActivity activity) {
    }

    @Override
    public void onAuthenticatorActivityAccountSaved(Context context, String account) {
    }

    @Override
    public void onAuthenticatorActivityAddAccount(AuthenticatorActivity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The flag is the string "1" and not a boolean extra, so whoever reads it must fetch it as
        // a string.
        intent.putExtra("openLoginLayoutBackButton", "1");
        activity.startActivity(intent);
    }

    @Override
    public boolean interpretScanResult(Context context, Uri scanResult) {
        // False for every URI, so the caller always handles the scan itself.
        return false;
    }

    @Override
    public Dialog onAuthenticatorActivityCreateDialog(AuthenticatorActivity activity, int id) {
        // Null for every id, so this build supplies no dialog.
        return null;
    }

    @Override
    public CharSequence appendDataImportLearnMoreLink(Context context, String text) {
        return text;
    }

    @Override
    public void onAuthenticatorActivityGetNextOtpFailed(
            AuthenticatorActivity activity, String account, OtpSourceException exception) {
        // The account name fills the format argument of next_code_failed; the exception's message
        // is not shown.
        Toast.makeText(activity, activity.getString(R.string.next_code_failed, account),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public void onDataImportedFromOldApp(AuthenticatorActivity activity) {
    }
}

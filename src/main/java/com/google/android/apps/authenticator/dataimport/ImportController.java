package com.google.android.apps.authenticator.dataimport;

import android.content.Context;
import android.content.Intent;

/**
 * Imports the accounts of the old app, when it is there.
 */
public interface ImportController {

    /** Runs an import, telling the listener of its steps; onFinished comes in every case. */
    void start(Context context, Listener listener);

    /** Hears how an import goes. */
    interface Listener {
        /** The old app may now go; the intent uninstalls it. */
        void onOldAppUninstallSuggested(Intent uninstallIntent);

        void onDataImported();

        void onFinished();
    }
}

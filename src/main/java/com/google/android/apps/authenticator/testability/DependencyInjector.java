/*
 * Builds each shared collaborator on its first get and keeps it in a static field until setContext
 * clears them all. The OTP source is made through getAccountDb, so it works on the same database
 * instance that callers get. getAccountDb builds from whatever context was last set, so setContext
 * has to come first. Every method locks the class, so two threads asking at once still share one
 * instance.
 */
package com.google.android.apps.authenticator.testability;

import android.content.Context;

import com.google.android.apps.authenticator.AccountDb;
import com.google.android.apps.authenticator.DefaultOptionalFeatures;
import com.google.android.apps.authenticator.OptionalFeatures;
import com.google.android.apps.authenticator.OtpProvider;
import com.google.android.apps.authenticator.OtpSource;
import com.google.android.apps.authenticator.TotpClock;
import com.google.android.apps.authenticator.dataimport.ImportController;
import com.google.android.apps.authenticator.dataimport.OldAppImportController;

/**
 * Hands out the app's single AccountDb, OtpSource, OptionalFeatures and ImportController,
 * each made on first use from the context that the application sets at start.
 */
public final class DependencyInjector {
    private static Context sContext;
    private static AccountDb sAccountDb;
    private static OtpSource sOtpProvider;
    private static OptionalFeatures sOptionalFeatures;
    private static ImportController sDataImportController;

    private DependencyInjector() {
    }

    /** Sets the application context; what was made from an earlier one is dropped. */
    public static synchronized void setContext(Context context) {
        // The old database is closed before it is dropped, so the next getAccountDb opens a new
        // one on the new context.
        if (sAccountDb != null) {
            sAccountDb.close();
        }
        sContext = context;
        sAccountDb = null;
        // Cleared along with the database because it holds the AccountDb it was built over.
        sOtpProvider = null;
        sOptionalFeatures = null;
        sDataImportController = null;
    }

    public static synchronized AccountDb getAccountDb() {
        if (sAccountDb == null) {
            sAccountDb = new AccountDb(sContext);
        }
        return sAccountDb;
    }

    public static synchronized OtpSource getOtpProvider() {
        if (sOtpProvider == null) {
            // Calling getAccountDb here while holding the class lock is fine: the lock is
            // reentrant, so the provider shares the cached database.
            sOtpProvider = new OtpProvider(getAccountDb(), new TotpClock());
        }
        return sOtpProvider;
    }

    public static synchronized OptionalFeatures getOptionalFeatures() {
        if (sOptionalFeatures == null) {
            sOptionalFeatures = new DefaultOptionalFeatures();
        }
        return sOptionalFeatures;
    }

    public static synchronized ImportController getDataImportController() {
        if (sDataImportController == null) {
            sDataImportController = new OldAppImportController();
        }
        return sDataImportController;
    }
}

package com.google.android.apps.authenticator.dataimport;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.android.apps.authenticator.AccountDb;
import com.google.android.apps.authenticator.testability.DependencyInjector;

/**
 * Reads the accounts that the old app serves on its content provider and adds each one whose
 * name isn't in AccountDb yet. When it added any, it reports the import and suggests
 * uninstalling the old app.
 */
public class OldAppImportController implements ImportController {
    static final String OLD_APP_PACKAGE = "com.google.android.apps.authenticator";
    static final Uri ACCOUNTS_URI = Uri.parse("content://" + OLD_APP_PACKAGE + ".accounts/accounts");
    static final String NAME_COLUMN = "name";
    static final String SECRET_COLUMN = "secret";
    /** 0 for TOTP, 1 for HOTP. */
    static final String TYPE_COLUMN = "type";
    static final String COUNTER_COLUMN = "counter";

    @Override
    public void start(Context context, Listener listener) {
        Cursor cursor = context.getContentResolver().query(ACCOUNTS_URI,
                new String[] {NAME_COLUMN, SECRET_COLUMN, TYPE_COLUMN, COUNTER_COLUMN},
                null, null, null);
        int imported = 0;
        if (cursor != null) {
            try {
                AccountDb accountDb = DependencyInjector.getAccountDb();
                while (cursor.moveToNext()) {
                    String name = cursor.getString(0);
                    if (!accountDb.nameExists(name)) {
                        accountDb.update(name, cursor.getString(1), name,
                                AccountDb.OtpType.values()[cursor.getInt(2)], cursor.getInt(3));
                        imported++;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        if (imported > 0) {
            listener.onDataImported();
            listener.onOldAppUninstallSuggested(
                    new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + OLD_APP_PACKAGE)));
        }
        listener.onFinished();
    }
}

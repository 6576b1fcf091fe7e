package com.google.android.apps.authenticator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Takes the bound account and its secret (extras "account" and "key"), saves them as a TOTP
 * account and as the current one ("CurrentTokenUserName": currentUserName, key), then opens the
 * token page. With no key (never bound) it saves nothing and opens the page as unbound.
 */
public class EnterKeyActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra("account");
        String key = getIntent().getStringExtra("key");
        Intent intent = new Intent(this, AuthenticatorActivity.class);
        if (key == null || key.isEmpty()) {
            intent.putExtra("comeFormNoBound", "1");
        } else {
            AuthenticatorActivity.saveSecret(this, account, key, null, AccountDb.OtpType.TOTP,
                    AccountDb.DEFAULT_HOTP_COUNTER);
            getSharedPreferences("CurrentTokenUserName", MODE_PRIVATE).edit()
                    .putString("currentUserName", account)
                    .putString("key", key)
                    .commit();
        }
        startActivity(intent);
        finish();
    }
}

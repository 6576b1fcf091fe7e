package com.google.android.apps.authenticator;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.google.android.apps.authenticator.testability.DependencyInjector;
import com.sswl.safe.vivo.R;

/**
 * Shows the check code of an HOTP account (extra "user"): its code at counter 0, which the
 * account's issuer can compare to confirm that the secret was entered right.
 */
public class CheckCodeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_code);
        String user = getIntent().getStringExtra("user");
        String secret = DependencyInjector.getAccountDb().getSecret(user);
        ((TextView) findViewById(R.id.check_code_user)).setText(user);
        ((TextView) findViewById(R.id.check_code_value))
                .setText(OtpProvider.computeCode(AccountDb.getSigningOracle(secret), 0));
    }
}

package com.google.android.apps.authenticator;

/**
 * The clock that TOTP codes are computed from.
 */
public class TotpClock {

    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}

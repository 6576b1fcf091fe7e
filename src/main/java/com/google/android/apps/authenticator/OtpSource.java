package com.google.android.apps.authenticator;

/**
 * Gives the one-time codes of the accounts.
 */
public interface OtpSource {

    /**
     * The account's current code: the TOTP code of now, or for an HOTP account the code of its
     * next counter value (the stored counter counts up).
     */
    String getNextCode(String user) throws OtpSourceException;

    TotpCounter getTotpCounter();

    TotpClock getTotpClock();
}

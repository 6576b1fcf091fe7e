package com.google.android.apps.authenticator;

/**
 * Thrown when an account, or its secret, can't give a code.
 */
public class OtpSourceException extends Exception {

    public OtpSourceException(String message) {
        super(message);
    }
}

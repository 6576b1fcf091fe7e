/*
 * Returns a new random UUID in its standard hyphenated text form.
 */
package com.google.android.apps.authenticator.safe.util;

import java.util.UUID;

public class UUIDFactory {

    public static String generateUUID() {
        return UUID.randomUUID().toString();
    }
}

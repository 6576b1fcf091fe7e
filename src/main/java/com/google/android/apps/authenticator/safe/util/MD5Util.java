package com.google.android.apps.authenticator.safe.util;

public class MD5Util {

    /**
     * @return MessageDigestHelper.MD5_DIGEST_HEX(text); its first 16 characters of the IMEI's
     * digest are the device serial
     */
    public static String encrypt(String text) {
        return MessageDigestHelper.MD5_DIGEST_HEX(text);
    }
}

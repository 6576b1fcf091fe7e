package com.google.android.apps.authenticator.safe.dutil.Utils;

public class Utils {

    /**
     * The share of total that current makes, as a percentage from 0 to 100.
     */
    public static float getPercentage(int current, int total) {
        return current * 100f / total;
    }
}

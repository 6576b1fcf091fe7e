package com.google.android.apps.authenticator.safe.util;

import android.content.Context;

/** Looks up this package's resources by name; 0 when there is none. */
public class ResourceUtil {

    public static int getLayoutIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getIdIdentifier(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}

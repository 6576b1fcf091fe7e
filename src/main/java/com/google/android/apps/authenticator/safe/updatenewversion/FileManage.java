package com.google.android.apps.authenticator.safe.updatenewversion;

import android.content.Context;

public class FileManage {

    /**
     * The app's own files folder, ending in a slash.
     */
    public static String getRootPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/";
    }
}

/*
 * Static entry point that hands out new builders. init needs a Context for the download builder,
 * while the two upload builders are created without one. Each call returns a fresh instance, so
 * builders obtained here share no state.
 */
package com.google.android.apps.authenticator.safe.dutil;

import android.content.Context;

import com.google.android.apps.authenticator.safe.dutil.download.DBuilder;
import com.google.android.apps.authenticator.safe.dutil.upload.DirectUploadBuilder;
import com.google.android.apps.authenticator.safe.dutil.upload.FormUploadBuilder;

/**
 * Download & Upload Util Class to be an entrance
 */
public class DUtil {

    public static DBuilder init(Context context) {
        return new DBuilder(context);
    }

    public static DirectUploadBuilder initUpload() {
        return new DirectUploadBuilder();
    }

    public static FormUploadBuilder initFormUpload() {
        return new FormUploadBuilder();
    }
}

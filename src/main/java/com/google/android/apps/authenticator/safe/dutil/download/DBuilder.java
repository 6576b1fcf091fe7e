package com.google.android.apps.authenticator.safe.dutil.download;

import android.content.Context;

/**
 * Download builder handed out by DUtil.init.
 */
public class DBuilder {

    public DBuilder(Context context) {
    }
}

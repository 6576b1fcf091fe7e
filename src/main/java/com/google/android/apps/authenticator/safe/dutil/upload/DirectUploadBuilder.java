package com.google.android.apps.authenticator.safe.dutil.upload;

/**
 * Upload builder handed out by DUtil.initUpload.
 */
public class DirectUploadBuilder {

    public DirectUploadBuilder() {
    }
}

package com.google.android.apps.authenticator.safe.dutil.upload;

/**
 * Form upload builder handed out by DUtil.initFormUpload.
 */
public class FormUploadBuilder {

    public FormUploadBuilder() {
    }
}

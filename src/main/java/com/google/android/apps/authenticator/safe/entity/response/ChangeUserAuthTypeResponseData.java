/*
 * Adds no fields; only ResponseData's state, code and msg are read.
 */
package com.google.android.apps.authenticator.safe.entity.response;

public class ChangeUserAuthTypeResponseData extends ResponseData {

    public ChangeUserAuthTypeResponseData(String responseData) {
        super(responseData);
    }
}

/*
 * Holds nothing beyond the state, code and msg that ResponseData parses.
 */
package com.google.android.apps.authenticator.safe.entity.response;

public class ChangePasswordResponseData extends ResponseData {

    public ChangePasswordResponseData(String responseData) {
        super(responseData);
    }
}

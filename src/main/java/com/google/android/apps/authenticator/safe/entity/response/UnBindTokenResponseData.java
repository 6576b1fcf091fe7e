/*
 * Only the state, code and msg that ResponseData reads matter here.
 */
package com.google.android.apps.authenticator.safe.entity.response;

public class UnBindTokenResponseData extends ResponseData {

    public UnBindTokenResponseData(String responseData) {
        super(responseData);
    }
}

/*
 * Adds nothing; callers check getSuccess and getMsg from ResponseData.
 */
package com.google.android.apps.authenticator.safe.entity.response;

public class FreezeResponseData extends ResponseData {

    public FreezeResponseData(String responseData) {
        super(responseData);
    }
}

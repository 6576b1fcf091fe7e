/*
 * Adds no fields; results come from ResponseData's state, code and msg.
 */
package com.google.android.apps.authenticator.safe.entity.response;

public class UnfreezeResponseData extends ResponseData {

    public UnfreezeResponseData(String responseData) {
        super(responseData);
    }
}

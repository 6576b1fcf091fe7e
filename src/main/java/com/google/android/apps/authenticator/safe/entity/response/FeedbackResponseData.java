/*
 * Carries only the state, code and msg that ResponseData reads.
 */
package com.google.android.apps.authenticator.safe.entity.response;

public class FeedbackResponseData extends ResponseData {

    public FeedbackResponseData(String responseData) {
        super(responseData);
    }
}

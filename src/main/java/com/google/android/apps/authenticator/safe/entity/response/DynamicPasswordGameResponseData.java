/*
 * No fields of its own; state, code and msg come from ResponseData.
 */
package com.google.android.apps.authenticator.safe.entity.response;

public class DynamicPasswordGameResponseData extends ResponseData {

    public DynamicPasswordGameResponseData(String responseData) {
        super(responseData);
    }
}

/*
 * Only state, code and msg are read; any data is left unparsed.
 */
package com.google.android.apps.authenticator.safe.entity.response;

public class DynamicPasswordGameAllResponseData extends ResponseData {

    public DynamicPasswordGameAllResponseData(String responseData) {
        super(responseData);
    }
}

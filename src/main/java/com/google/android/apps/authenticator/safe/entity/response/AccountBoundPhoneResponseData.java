/*
 * Only ResponseData's state, code and msg are read; data is ignored.
 */
package com.google.android.apps.authenticator.safe.entity.response;

public class AccountBoundPhoneResponseData extends ResponseData {

    public AccountBoundPhoneResponseData(String responseData) {
        super(responseData);
    }
}

/*
 * No fields of its own; callers use ResponseData's state, code and msg.
 */
package com.google.android.apps.authenticator.safe.entity.response;

public class AccountGetCodeResponseData extends ResponseData {

    public AccountGetCodeResponseData(String responseData) {
        super(responseData);
    }
}

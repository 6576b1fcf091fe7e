/*
 * Adds nothing to ResponseData; callers read the result through getSuccess and getCode.
 */
package com.google.android.apps.authenticator.safe.entity.response;

public class AccountCheckCodeResponseData extends ResponseData {

    public AccountCheckCodeResponseData(String responseData) {
        super(responseData);
    }
}

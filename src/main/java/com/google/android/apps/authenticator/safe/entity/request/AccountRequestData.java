/*
 * Requests user info from the getUserInfo endpoint, sending the base parameters from RequestData
 * plus the token.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class AccountRequestData extends RequestData {

    private String token;
    public AccountRequestData(Context context, String token) {
        super(context);
        this.token = token;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> params = super.buildRequestParams();
        // A token entry already set by the parent map is replaced here.
        params.put("token",token);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/user/getUserInfo";
    }
}

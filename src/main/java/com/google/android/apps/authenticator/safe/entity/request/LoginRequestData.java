/*
 * Builds the login call: the device and app fields from RequestData plus the given username and
 * password, sent to SDKConstants.API_LOGIN.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import com.google.android.apps.authenticator.safe.config.SDKConstants;

import java.util.Map;

public class LoginRequestData extends RequestData {

    private String username;
    private String password;

    public LoginRequestData(Context context, String username, String password) {
        super(context);
        this.username = username;
        this.password = password;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        // Starting from the base map keeps the device fields, and NetworkUtil sends a null
        // username or password as an empty value.
        Map<String, String> params = super.buildRequestParams();
        params.put(SDKConstants._USERNAME,username);
        params.put(SDKConstants._PASSWORD,password);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return SDKConstants.API_LOGIN;
    }
}

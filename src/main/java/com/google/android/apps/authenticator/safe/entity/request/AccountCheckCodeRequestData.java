/*
 * Holds a token, phone number and code and turns them into parameters for the checkSms endpoint,
 * on top of what RequestData.buildRequestParams supplies.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class AccountCheckCodeRequestData extends RequestData {

    private String token;
    private String phone;
    private String code;
    public AccountCheckCodeRequestData(Context context, String token,String phone,String code) {
        super(context);
        this.token = token;
        this.phone = phone;
        this.code = code;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        // Extends the parent's map instead of building a new one, so the shared parameters go out
        // with every call.
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("phone",phone);
        params.put("code",code);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/Sys/checkSms";
    }
}

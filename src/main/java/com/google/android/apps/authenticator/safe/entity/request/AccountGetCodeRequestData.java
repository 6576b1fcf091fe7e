/*
 * Builds the request to the sendSms endpoint: token, phone and type are added to the base
 * parameters from RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class AccountGetCodeRequestData extends RequestData {

    private String token;
    private String phone;
    private String type;
    public AccountGetCodeRequestData(Context context, String token,String phone,String type) {
        super(context);
        this.token = token;
        this.phone = phone;
        this.type = type;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("phone",phone);
        // type is sent as given, with no check on its value here.
        params.put("type",type);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/Sys/sendSms";
    }
}

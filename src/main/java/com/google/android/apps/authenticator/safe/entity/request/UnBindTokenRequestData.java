/*
 * Builds the unbind call: the RequestData device fields plus token, sn and uid under literal keys,
 * sent to SDKConstants.API_UnBindToken.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import com.google.android.apps.authenticator.safe.config.SDKConstants;

import java.util.Map;

public class UnBindTokenRequestData extends RequestData {

    private String token;
    private String sn;
    private String uid;

    public UnBindTokenRequestData(Context context, String token, String sn, String uid) {
        super(context);
        this.token = token;
        this.sn = sn;
        this.uid = uid;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        // These puts come after the base fields, so they win over any base key with the same name,
        // and NetworkUtil sends null values as empty ones.
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("sn",sn);
        params.put("uid",uid);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return SDKConstants.API_UnBindToken;
    }
}

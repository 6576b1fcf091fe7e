/*
 * Sends token, sn and uid, on top of the base parameters from RequestData, to the
 * UserDynamicPassword bind endpoint.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class BindTokenRequestData extends RequestData {

    private String token;
    private String sn;
    private String uid;
    public BindTokenRequestData(Context context, String token,String sn,String uid) {
        super(context);
        this.token = token;
        this.sn = sn;
        this.uid = uid;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        // Adds to the parent's map, so a parent entry with the same key is replaced.
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("sn",sn);
        params.put("uid",uid);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/UserDynamicPassword/bind";
    }
}

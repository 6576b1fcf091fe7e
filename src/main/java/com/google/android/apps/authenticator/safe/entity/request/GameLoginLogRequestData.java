/*
 * Calls the GameLoginLog endpoint, sending token and uid with the base parameters from
 * RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class GameLoginLogRequestData extends RequestData {

    private String token;
    private String uid;
    public GameLoginLogRequestData(Context context, String token,String uid) {
        super(context);
        this.token = token;
        this.uid = uid;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        // The parent's parameters come first; put replaces any parent entry named token or uid.
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("uid",uid);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/User/GameLoginLog";
    }
}

/*
 * Calls the DynamicPasswordGame getList endpoint, sending token and uid along with the base
 * parameters from RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class GameSafeListRequestData extends RequestData {

    private String token;
    private String uid;
    /**
     * Arguments are token then uid, the reverse of GetUnreadMessageNumRequestData.
     */
    public GameSafeListRequestData(Context context, String token,String uid) {
        super(context);
        this.token = token;
        this.uid = uid;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("uid",uid);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/DynamicPasswordGame/getList";
    }
}

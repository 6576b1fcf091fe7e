/*
 * Sends token, uid and a status to the closeAll endpoint, added to the base parameters from
 * RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class DynamicPasswordGameAllRequestData extends RequestData {

    private String token;
    private String uid;
    private String gameStatus;
    public DynamicPasswordGameAllRequestData(Context context, String token,String uid,String gameStatus) {
        super(context);
        this.token = token;
        this.uid = uid;
        this.gameStatus = gameStatus;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("uid",uid);
        // gameStatus goes out under the key "status"; this class differs from
        // DynamicPasswordGameListRequestData only in its URL and in having no app_id.
        params.put("status",gameStatus);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/DynamicPasswordGame/closeAll";
    }
}

/*
 * Sends token, uid, a status and an app id to the close endpoint, added to the base parameters
 * from RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class DynamicPasswordGameListRequestData extends RequestData {

    private String token;
    private String uid;
    private String gameStatus;
    private String appid;
    /**
     * The app_id argument is kept in appid and sent under the key "app_id".
     */
    public DynamicPasswordGameListRequestData(Context context, String token,String uid,String gameStatus,String app_id) {
        super(context);
        this.token = token;
        this.uid = uid;
        this.gameStatus = gameStatus;
        this.appid = app_id;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("uid",uid);
        // gameStatus is sent under the key "status".
        params.put("status",gameStatus);
        params.put("app_id",appid);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/DynamicPasswordGame/close";
    }
}

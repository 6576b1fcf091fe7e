/*
 * Sends token, uid and a status value to the changeUserAuthType endpoint, on top of the base
 * parameters from RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class ChangeUserAuthTypeRequestData extends RequestData{

    private String token;
    private String uid;
    private String Status;
    public ChangeUserAuthTypeRequestData(Context context, String token,String uid,String status) {
        super(context);
        this.token = token;
        this.uid = uid;
        this.Status = status;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("uid",uid);
        // The Status field goes out under the lowercase key "status", and its value is not checked
        // here.
        params.put("status",Status);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/DynamicPasswordGame/changeUserAuthType";
    }
}

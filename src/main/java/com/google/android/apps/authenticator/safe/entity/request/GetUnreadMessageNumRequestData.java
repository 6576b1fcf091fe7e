/*
 * Requests the unread message count from getUnreadMessageNum, sending uid and token with the base
 * parameters from RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class GetUnreadMessageNumRequestData extends RequestData {

    /**
     * These fields are package-private, so code in this package can change them before
     * buildRequestParams reads them.
     */
    String currentUid;
    String token;

    public GetUnreadMessageNumRequestData(Context context,String currentUid,String token) {
        super(context);
        this.currentUid = currentUid;
        this.token = token;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> params = super.buildRequestParams();
        params.put("uid",currentUid);
        params.put("token",token);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/User/getUnreadMessageNum";
    }
}

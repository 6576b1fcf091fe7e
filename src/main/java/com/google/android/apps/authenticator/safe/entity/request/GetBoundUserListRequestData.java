/*
 * Queries the UserDynamicPassword getList endpoint with a token and an sn, added to the base
 * parameters from RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class GetBoundUserListRequestData extends RequestData {

    private String token;
    private String sn;
    public GetBoundUserListRequestData(Context context, String token,String sn) {
        super(context);
        this.token = token;
        this.sn = sn;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        // Unlike most sibling requests, no uid is sent; only token and sn are added.
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("sn",sn);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/UserDynamicPassword/getList";
    }
}

/*
 * Builds its parameters from RequestData plus uid and token, and points the request at
 * SDKConstants.API_GetUserEncryptedInfo.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import com.google.android.apps.authenticator.safe.config.SDKConstants;

import java.util.Map;

public class GetUserEncryptedInfoRequestData extends RequestData {

    private String uid;
    private String token;

    public GetUserEncryptedInfoRequestData(Context context, String uid, String token) {
        super(context);
        this.uid = uid;
        this.token = token;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        // Writes into the base class's map, so that map must be mutable; put replaces existing uid
        // or token keys, and nulls are stored as they are.
        Map<String, String> params = super.buildRequestParams();
        params.put("uid",uid);
        params.put("token",token);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return SDKConstants.API_GetUserEncryptedInfo;
    }
}

/*
 * Carries the inputs for binding a phone to a user: token, uid, phone and code are added to the
 * base parameters from RequestData and sent to the bindPhone endpoint.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class AccountBoundPhoneRequestData extends RequestData {

    private String token;
    private String phone;
    private String code;
    private String uid;
    /**
     * Argument order is uid before token, unlike most sibling request classes.
     */
    public AccountBoundPhoneRequestData(Context context,String uid,String token,String phone,String code) {
        super(context);
        this.token = token;
        this.phone = phone;
        this.code = code;
        this.uid = uid;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        // Starts from the parent's map so its shared parameters are kept; put replaces any parent
        // entry with one of these four keys.
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("uid",uid);
        params.put("phone",phone);
        params.put("code",code);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/User/bindPhone";
    }
}

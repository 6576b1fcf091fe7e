/*
 * Builds the parameters for the ChangeEncrypted endpoint: token, uid, phone, code, type and a new
 * value, added to the base parameters from RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class ChangeEncryptedRequestData extends RequestData{

    private String token;
    private String phone;
    private String code;
    private String type;
    private String uid;
    private String new_val;

    /**
     * The constructor takes uid second and stores its last argument, value, as new_val, which is
     * sent under the key "new_val".
     */
    public ChangeEncryptedRequestData(Context context,String token,String uid,String phone,String code,String type,String value) {
        super(context);
        this.token = token;
        this.phone = phone;
        this.code = code;
        this.type = type;
        this.uid = uid;
        this.new_val = value;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> params = super.buildRequestParams();
        params.put("token",token);
        params.put("phone",phone);
        params.put("code",code);
        // type is sent as given, with no check here.
        params.put("type",type);
        params.put("uid",uid);
        params.put("new_val",new_val);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/User/ChangeEncrypted";
    }
}

/*
 * Builds the resetPwd request: uid, token, both password entries, phone and code are added to the
 * base parameters from RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class ChangePasswordRequestData extends RequestData {

    private String uid;
    private String token;
    private String New_pwd;
    private String re_pwd;
    private String Phone;
    private String Code;

    /**
     * password and repassword are stored separately and both sent, as new_pwd and re_pwd; nothing
     * here compares them.
     */
    public ChangePasswordRequestData(Context context,String uid,String token,String password,String repassword,String phone,String code) {
        super(context);
        this.uid = uid;
        this.token = token;
        this.New_pwd = password;
        this.re_pwd = repassword;
        this.Phone = phone;
        this.Code = code;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> params = super.buildRequestParams();
        params.put("uid",uid);
        params.put("token",token);
        // Fields are capitalised (New_pwd, Phone, Code), but the map keys are all lowercase.
        params.put("new_pwd",New_pwd);
        params.put("re_pwd",re_pwd);
        params.put("phone",Phone);
        params.put("code",Code);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/User/resetPwd";
    }
}

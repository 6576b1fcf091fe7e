/*
 * Reads phone, email, weixin and qq from data when data is a JSON object. Each getter returns null
 * when data is not an object, and an empty string when its own key is missing.
 */
package com.google.android.apps.authenticator.safe.entity.response;

import org.json.JSONObject;

public class GetUserEncryptedInfoResponseData extends ResponseData {

    private String phone;
    private String email;
    private String weixin;
    private String qq;

    public GetUserEncryptedInfoResponseData(String responseData) {
        super(responseData);
    }

    @Override
    protected void parseDataJSON(JSONObject obj) {
        phone = obj.optString("phone");
        email = obj.optString("email");
        weixin = obj.optString("weixin");
        qq = obj.optString("qq");
    }

    public String getphone() {
        return phone;
    }

    public String getemail() {
        return email;
    }

    public String getWeixin() {
        return weixin;
    }

    public String getQQ() {
        return qq;
    }
}

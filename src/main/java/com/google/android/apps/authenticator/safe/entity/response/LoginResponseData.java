/*
 * Reads the login result from data when data is a JSON object: uid is stored as userId and
 * username as userName, alongside token, phone and bind. Every field stays null when data is not
 * an object, and is an empty string when its key is missing.
 */
package com.google.android.apps.authenticator.safe.entity.response;

import org.json.JSONObject;

public class LoginResponseData extends ResponseData {

    private String token;
    private String userId;
    private String userName;
    private String phone;
    private String bind;

    public LoginResponseData(String responseData) {
        super(responseData);
    }

    @Override
    protected void parseDataJSON(JSONObject obj) {
        token = obj.optString("token");
        userId = obj.optString("uid");
        userName = obj.optString("username");
        phone = obj.optString("phone");
        bind = obj.optString("bind");
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getPhone() {
        return phone;
    }

    public String getBind() {
        return bind;
    }
}

/*
 * Reads a user profile out of a response: parseDataString parses the text, takes its "data" member
 * as a string, parses that again and copies nine profile fields for the getters. parseDataJSON
 * does nothing, so only the string path fills these fields.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import com.google.android.apps.authenticator.safe.entity.response.ResponseData;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountResponseData extends ResponseData {

    private String username;
    private String headimg;
    private String phone;
    private String qq;
    private String weixin;
    private String email;
    private String name;
    private String idcard;
    private String datas;
    private String level;

    public AccountResponseData(String responseData) {
        super(responseData);
    }

    @Override
    protected void parseDataJSON(JSONObject obj) {

    }

    @Override
    protected void parseDataString(String text) {
        try {
            JSONObject jsonObject = new JSONObject(text);
            // If "data" is absent, getString throws, every assignment below is skipped and all
            // fields stay null; a nested object comes back as JSON text and is parsed again on the
            // next line.
            datas = jsonObject.getString("data");
            JSONObject object = new JSONObject(datas);
            // optString gives an empty string for a missing key, so one absent field reads as ""
            // rather than null.
            username = object.optString("username");
            headimg = object.optString("headimg");
            qq = object.optString("qq");
            weixin = object.optString("weixin");
            email = object.optString("email");
            name = object.optString("name");
            idcard = object.optString("idcard");
            phone = object.optString("phone");
            level = object.optString("level");

        } catch (JSONException e) {
            // Failures are only printed, so the caller gets no signal.
            e.printStackTrace();
        }
    }

    public String getQQ(){
        return qq;
    }

    public String getWeixin(){
        return weixin;

    }

    public String getEmail(){
        return email;
    }

    public String getName(){
        return name;
    }

    public String getIdcard(){
        return idcard;
    }

    public String getUsername() { return username; }

    public String getHeadimg() { return headimg; }

    public String getPhone() { return phone; }

    public String getLevel(){
        return level;
    }

}

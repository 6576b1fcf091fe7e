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
    protected void parseDataString(String obj) {
        try {
            JSONObject jsonObject = new JSONObject(obj);
            // getString returns a nested object as its JSON text, so data may arrive either as an
            // object or as a string holding JSON; both parse below.
            datas = jsonObject.getString("data");
            JSONObject object = new JSONObject(datas);
            // getString throws on any missing key, which ends parsing: fields read before it keep
            // their values, the rest stay null.
            username = object.getString("username");
            headimg = object.getString("headimg");
            qq = object.getString("qq");
            weixin = object.getString("weixin");
            email = object.getString("email");
            name = object.getString("name");
            idcard = object.getString("idcard");
            phone = object.getString("phone");
            level = object.getString("level");

        } catch (JSONException e) {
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

/*
 * Turns the data array of a login-history response into seven parallel arrays, where index i of
 * each array describes the same login. ResponseData's constructor always calls parseDataString,
 * and dataItems always returns an array. So once construction succeeds, every getter returns an
 * array: empty rather than null when the text has no data array or cannot be read.
 */
package com.google.android.apps.authenticator.safe.entity.response;

import org.json.JSONObject;

/**
 * The account's game logins: data is [{app_id, app_name, icon_image, device_name, login_ip,
 * login_time (Unix seconds), login_area}], read into parallel arrays.
 */
public class GameLoginLogResponseData extends ResponseData {

    private String[] appId;
    private String[] deviceName;
    private String[] loginIp;
    private long[] loginTime;
    private String[] appName;
    private String[] iconImage;
    private String[] loginArea;

    public GameLoginLogResponseData(String responseData) {
        super(responseData);
    }

    @Override
    protected void parseDataString(String text) {
        // A data entry that is not an object comes back as an empty object. Its slot then holds
        // empty strings and 0, and the later entries keep their positions.
        JSONObject[] list = dataItems(text);
        appId = new String[list.length];
        deviceName = new String[list.length];
        loginIp = new String[list.length];
        loginTime = new long[list.length];
        appName = new String[list.length];
        iconImage = new String[list.length];
        loginArea = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            JSONObject item = list[i];
            appId[i] = item.optString("app_id");
            deviceName[i] = item.optString("device_name");
            loginIp[i] = item.optString("login_ip");
            // optLong gives 0 when login_time is missing or is not a number.
            loginTime[i] = item.optLong("login_time");
            appName[i] = item.optString("app_name");
            iconImage[i] = item.optString("icon_image");
            loginArea[i] = item.optString("login_area");
        }
    }

    public String[] getAppId() {
        return appId;
    }

    public String[] getDeviceName() {
        return deviceName;
    }

    public String[] getLoginIp() {
        return loginIp;
    }

    public long[] getLoginTime() {
        return loginTime;
    }

    public String[] getAppName() {
        return appName;
    }

    public String[] getIconImage() {
        return iconImage;
    }

    public String[] getLoginArea() {
        return loginArea;
    }
}

/*
 * Holds one login-record entry as plain mutable data. Every field is public and also has a
 * matching getter and setter, so writing a field directly and calling its setter have the same
 * effect. Nothing is validated or defaulted, so null strings pass straight through.
 */
package com.google.android.apps.authenticator.safe.bean;

public class MyTrackItemBean {

    public String app_id;
    public String device_name;
    public String login_ip;
    /**
     * Stored exactly as given. This class fixes no unit or epoch for the value, so whoever fills
     * it and whoever formats it must agree on one.
     */
    public long login_time;
    public String app_name;
    public String icon_image;
    public String login_area;

    /**
     * Arguments are assigned in the same order as the fields. Six of the seven are Strings, so
     * swapping two of them still compiles.
     */
    public MyTrackItemBean(String app_id, String device_name, String login_ip, long login_time, String app_name, String icon_image, String login_area) {
        this.app_id = app_id;
        this.device_name = device_name;
        this.login_ip = login_ip;
        this.login_time = login_time;
        this.app_name = app_name;
        this.icon_image = icon_image;
        this.login_area = login_area;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getDevice_name() {
        return device_name;
    }

    public void setDevice_name(String device_name) {
        this.device_name = device_name;
    }

    public String getLogin_ip() {
        return login_ip;
    }

    public void setLogin_ip(String login_ip) {
        this.login_ip = login_ip;
    }

    public long getLogin_time() {
        return login_time;
    }

    public void setLogin_time(long login_time) {
        this.login_time = login_time;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getIcon_image() {
        return icon_image;
    }

    public void setIcon_image(String icon_image) {
        this.icon_image = icon_image;
    }

    public String getLogin_area() {
        return login_area;
    }

    public void setLogin_area(String login_area) {
        this.login_area = login_area;
    }
}

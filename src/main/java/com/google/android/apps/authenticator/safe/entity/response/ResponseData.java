package com.google.android.apps.authenticator.safe.entity.response;

import com.google.android.apps.authenticator.safe.config.SDKConstants;
import com.google.android.apps.authenticator.safe.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One answer of the API: {"state": 1|0, "code": "...", "msg": "...", "data": object or array}.
 * Subclasses read their fields from data in parseDataJSON (data is an object) or parseDataString
 * (the whole text). They run inside this constructor, so subclass fields they set must have no
 * initializer.
 */
public class ResponseData {

    private String responses;
    private String states = "";
    private String code = "";
    private String msg = "";

    public ResponseData(String responseData) {
        this.responses = responseData;
        JSONObject data = null;
        try {
            JSONObject json = new JSONObject(responseData);
            states = json.optString(SDKConstants._STATE);
            code = json.optString(SDKConstants._CODE);
            msg = json.optString(SDKConstants._MSG);
            data = json.optJSONObject(SDKConstants._DATA);
        } catch (JSONException e) {
            Logger.e("unreadable response: " + responseData);
        }
        parseDataString(responseData);
        if (data != null) {
            parseDataJSON(data);
        }
    }

    /** Called with data when it is an object. */
    protected void parseDataJSON(JSONObject obj) {
    }

    /** Called with the whole response text, readable or not. */
    protected void parseDataString(String text) {
    }

    /**
     * The entries of a response text's data array; empty when the text holds none, and an entry
     * that is no object reads as an empty one.
     */
    protected static JSONObject[] dataItems(String text) {
        JSONArray array = null;
        try {
            array = new JSONObject(text).optJSONArray(SDKConstants._DATA);
        } catch (JSONException e) {
            Logger.e("unreadable response: " + text);
        }
        JSONObject[] items = new JSONObject[array == null ? 0 : array.length()];
        for (int i = 0; i < items.length; i++) {
            JSONObject item = array.optJSONObject(i);
            items[i] = item == null ? new JSONObject() : item;
        }
        return items;
    }

    public String getResponses() {
        return responses;
    }

    public String getStates() {
        return states;
    }

    public boolean getSuccess() {
        return String.valueOf(SDKConstants.STATE_SUCCESS).equals(states);
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getMmessage() {
        return msg;
    }
}

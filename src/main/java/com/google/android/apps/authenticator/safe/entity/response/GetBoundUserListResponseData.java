/*
 * Reads the accounts bound on the device into parallel uid, username and secret arrays, with index
 * i belonging to one account. parseDataString always allocates the arrays, and they are empty when
 * the text holds no data array.
 */
package com.google.android.apps.authenticator.safe.entity.response;

import org.json.JSONObject;

/**
 * The accounts bound on a device: data is [{uid, username, secret}], read into parallel arrays.
 */
public class GetBoundUserListResponseData extends ResponseData {

    private String[] uid;
    private String[] username;
    private String[] secret;

    public GetBoundUserListResponseData(String responseData) {
        super(responseData);
    }

    @Override
    protected void parseDataString(String text) {
        // An entry that is not an object becomes an empty object, so its three slots hold empty
        // strings and the indices stay aligned.
        JSONObject[] list = dataItems(text);
        uid = new String[list.length];
        username = new String[list.length];
        secret = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            JSONObject item = list[i];
            uid[i] = item.optString("uid");
            username[i] = item.optString("username");
            secret[i] = item.optString("secret");
        }
    }

    public String[] getUid() {
        return uid;
    }

    public String[] getUsername() {
        return username;
    }

    public String[] getSecret() {
        return secret;
    }
}

/*
 * Reads secret from data when data is a JSON object; getSecret stays null otherwise and returns an
 * empty string when the key is missing.
 */
package com.google.android.apps.authenticator.safe.entity.response;

import org.json.JSONObject;

public class BindTokenResponseData extends ResponseData {

    private String secret;

    public BindTokenResponseData(String responseData) {
        super(responseData);
    }

    @Override
    protected void parseDataJSON(JSONObject obj) {
        secret = obj.optString("secret");
    }

    public String getSecret() {
        return secret;
    }
}

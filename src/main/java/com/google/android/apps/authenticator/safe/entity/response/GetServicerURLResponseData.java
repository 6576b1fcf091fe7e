/*
 * Reads url from data when data is a JSON object; getUrl returns null otherwise and an empty
 * string when the key is missing.
 */
package com.google.android.apps.authenticator.safe.entity.response;

import org.json.JSONObject;

public class GetServicerURLResponseData extends ResponseData {

    private String url;

    public GetServicerURLResponseData(String responseData) {
        super(responseData);
    }

    @Override
    protected void parseDataJSON(JSONObject obj) {
        url = obj.optString("url");
    }

    public String getUrl() {
        return url;
    }
}

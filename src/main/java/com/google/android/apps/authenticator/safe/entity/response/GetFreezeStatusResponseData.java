/*
 * Reads status as text when data is a JSON object; it is null when data is not an object and empty
 * when the key is missing.
 */
package com.google.android.apps.authenticator.safe.entity.response;

import org.json.JSONObject;

public class GetFreezeStatusResponseData extends ResponseData {

    private String status;

    public GetFreezeStatusResponseData(String responseData) {
        super(responseData);
    }

    @Override
    protected void parseDataJSON(JSONObject obj) {
        status = obj.optString("status");
    }

    public String getStatus() {
        return status;
    }
}

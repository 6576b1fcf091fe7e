/*
 * Reads num as text when data is a JSON object, so callers must parse it themselves; it is null
 * when data is not an object.
 */
package com.google.android.apps.authenticator.safe.entity.response;

import org.json.JSONObject;

public class GetUnreadMessageNumResponseData extends ResponseData {

    private String num;

    public GetUnreadMessageNumResponseData(String responseData) {
        super(responseData);
    }

    @Override
    protected void parseDataJSON(JSONObject obj) {
        num = obj.optString("num");
    }

    public String getNum() {
        return num;
    }
}

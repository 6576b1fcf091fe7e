/*
 * Reads version and apk_url from data when data is a JSON object. Both stay null when it is not,
 * and are empty strings when their keys are missing.
 */
package com.google.android.apps.authenticator.safe.entity.response;

import org.json.JSONObject;

public class CheckVersionResponseData extends ResponseData {

    private String version;
    private String apkUrl;

    public CheckVersionResponseData(String responseData) {
        super(responseData);
    }

    @Override
    protected void parseDataJSON(JSONObject obj) {
        version = obj.optString("version");
        apkUrl = obj.optString("apk_url");
    }

    public String getVersion() {
        return version;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}

/*
 * Asks the getVersion endpoint for version data using only the base parameters from RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class CheckVersionRequestData extends RequestData {

    public CheckVersionRequestData(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> buildRequestParams() {
        // Adds nothing, so the request carries exactly what the parent builds.
        Map<String, String> params = super.buildRequestParams();
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/Sys/getVersion";
    }
}

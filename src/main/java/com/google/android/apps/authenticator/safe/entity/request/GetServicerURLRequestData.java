/*
 * Calls the getOnlineKefuUrl endpoint with only the base parameters from RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class GetServicerURLRequestData extends RequestData {

    public GetServicerURLRequestData(Context context) {
        super(context);
    }

    @Override
    public Map<String, String> buildRequestParams() {
        // Adds no parameters of its own, so the parent's map is returned as is.
        Map<String, String> params = super.buildRequestParams();
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/Sys/getOnlineKefuUrl";
    }
}

/*
 * Reads the list of protected games from data into three parallel arrays, where index i of appId,
 * name and statusList is the same game. parseDataString runs for every response, so the arrays are
 * empty rather than null when data is missing or is not an array.
 */
package com.google.android.apps.authenticator.safe.entity.response;

import org.json.JSONObject;

/**
 * The games under dynamic-password protection: data is [{app_id, name, status}], read into
 * parallel arrays.
 */
public class GameSafeListResponseData extends ResponseData {

    private String[] appId;
    private String[] name;
    private String[] statusList;

    public GameSafeListResponseData(String responseData) {
        super(responseData);
    }

    @Override
    protected void parseDataString(String text) {
        // Entries that are not objects read as empty objects, so a bad entry leaves empty strings
        // at its own index instead of shifting the rest.
        JSONObject[] list = dataItems(text);
        appId = new String[list.length];
        name = new String[list.length];
        statusList = new String[list.length];
        for (int i = 0; i < list.length; i++) {
            JSONObject item = list[i];
            appId[i] = item.optString("app_id");
            name[i] = item.optString("name");
            statusList[i] = item.optString("status");
        }
    }

    public String[] getAppId() {
        return appId;
    }

    public String[] getName() {
        return name;
    }

    public String[] getStatusList() {
        return statusList;
    }
}

/*
 * Gives each API call the shared device and app fields and the URL that NetworkUtil posts to.
 * Every buildRequestParams call reads the device again into a new HashMap. A subclass that calls
 * super and then puts its own keys therefore owns that map, and its values replace any base value
 * stored under the same key.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import com.google.android.apps.authenticator.safe.config.SDKConstants;
import com.google.android.apps.authenticator.safe.util.AssetsUtil;
import com.google.android.apps.authenticator.safe.util.DeviceUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * One API call: the form fields NetworkUtil posts and the URL it posts them to. Subclasses add
 * their own fields on top of the device fields built here.
 */
public abstract class RequestData {

    /**
     * Read on each buildRequestParams call rather than at construction, so the fields reflect the
     * device when buildRequestParams runs.
     */
    protected Context mContext;

    public RequestData(Context context) {
        this.mContext = context;
    }

    public Map<String, String> buildRequestParams() {
        Map<String, String> params = new HashMap<String, String>();
        params.put(SDKConstants._PLATFORM, SDKConstants.PLATFORM);
        params.put(SDKConstants._SYSTEM_VERSION, DeviceUtil.getSystemVersion());
        params.put(SDKConstants._IMEI, DeviceUtil.getIMEI(mContext));
        params.put(SDKConstants._IMSI, DeviceUtil.getIMSI(mContext));
        params.put(SDKConstants._DEVICE_ID, DeviceUtil.getDeviceId(mContext));
        params.put(SDKConstants._SCREEN_SIZE, DeviceUtil.getScreenSize(mContext));
        params.put(SDKConstants._APP_NAME, DeviceUtil.getAppName(mContext));
        params.put(SDKConstants._PACKAGE_NAME, DeviceUtil.getPackageName(mContext));
        params.put(SDKConstants._APP_VERSION, DeviceUtil.getAppVersionCode(mContext));
        params.put(SDKConstants._APP_CHANNEL, AssetsUtil.getChannelId(mContext));
        return params;
    }

    /**
     * NetworkUtil turns this into a URL, so it must be an absolute address with a scheme;
     * otherwise the request returns null.
     */
    public abstract String getRequestUrl();
}

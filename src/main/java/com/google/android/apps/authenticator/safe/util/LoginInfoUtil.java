package com.google.android.apps.authenticator.safe.util;

import android.content.Context;

import java.util.Map;

public class LoginInfoUtil {

    /**
     * @return every entry of the "LoginInfo" preferences, which LoginActivity and AddBoundActivity
     * fill with "&lt;username&gt;_uid" keys; empty before the first login on this device
     */
    public static Map<String, ?> getLoginInfo(Context context) {
        return context.getSharedPreferences("LoginInfo", Context.MODE_PRIVATE).getAll();
    }
}

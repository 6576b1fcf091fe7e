package com.google.android.apps.authenticator.safe.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import java.io.File;

public class DeviceUtil {


    public static String getAppVersionCode(Context context) {
        int versionCode = -1;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode + "";
    }

    /**
     * 获取本APP包名
     *
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        String packName = "";
        try {
            packName = context.getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return packName;
    }

    /**
     * 得到分辨率宽高
     *
     * @param context context
     * @return 分辨率
     */
    public static String getScreenSize(Context context) {
        //分辨率   高*宽
        String screenPx = "";
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenPx = dm.heightPixels + "*" + dm.widthPixels;
        return screenPx;
    }

    /**
     * 获取app name
     *
     * @param context 上下文
     * @return name
     */
    public static String getAppName(Context context) {
        final PackageManager pm = context.getPackageManager();
        ApplicationInfo ai = null;
        String appName = "";
        try {
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            ai = packageInfo.applicationInfo;
            appName = ai.loadLabel(pm).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return appName;
    }

    public static String getIMSI(Context context) {
        //手机运营商ID
        String imsi = "";
        if (PermissionUtil.isReadPhoneStatePermissionGranted(context)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                        .TELEPHONY_SERVICE);
                imsi = telephonyManager.getSubscriberId();
            } catch (Exception e) {
                imsi = "";
                e.printStackTrace();
            }
            imsi = imsi == null ? "" : imsi;
        }

        return imsi;
    }

    public static String getIMEI(Context context) {
        //手机设备ID
        String imei = "";
        if (PermissionUtil.isReadPhoneStatePermissionGranted(context)) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context
                        .TELEPHONY_SERVICE);
                imei = telephonyManager.getDeviceId();
            } catch (Exception e) {
                imei = "";
                e.printStackTrace();
            }
        }
        imei = imei == null ? "" : imei;
        return imei;
    }

    /**
     * 获取设备唯一标识(使用存储在本地的 deviceId)
     *
     * @param context 上下文
     * @return deviceId
     */
    public static String getDeviceId(Context context) {

        String deviceId = getDeviceIdFromLocal(context);
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = UUIDFactory.generateUUID();
        }
        saveDeviceIdToLocal(context, deviceId);
        return deviceId;
    }

    /**
     * 判断是否新设备
     *
     * @param context
     * @return
     */
    public static boolean isNewDevice(Context context) {
        return LoginInfoUtil.getLoginInfo(context).size() == 0;
    }

    /**
     * 从本地获取设备ID
     *
     * @param context 上下文
     * @return
     */
    private static String getDeviceIdFromLocal(Context context) {
        String deviceIdKey = MessageDigestHelper.MD5_DIGEST_HEX("min77_sdk_deviceId");
        String fileName = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + deviceIdKey;

        String deviceId = AppFileHelper.getContent(context, deviceIdKey);
        //为空就取旧的
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = SdCardFileHelper.getContent(context, fileName);
        }
        return deviceId;
    }

    /**
     * 保存 设备ID
     *
     * @param context
     * @param deviceId
     */
    private static void saveDeviceIdToLocal(Context context, String deviceId) {
        String deviceIdKey = MessageDigestHelper.MD5_DIGEST_HEX("min77_sdk_deviceId");
        String fileName = "Android" + File.separator + "min77" + File.separator + context.getPackageName() + File.separator + deviceIdKey;
        // 同时保存到 app 私有文件和 sdcard 文件中
        AppFileHelper.saveContent(context, deviceIdKey, deviceId);
        SdCardFileHelper.saveContent(context, fileName, deviceId);
    }

    /**
     * 获取系统版本
     *
     * @return
     */
    public static String getSystemVersion() {
        String version = "";
        try {
            version = Build.VERSION.RELEASE;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取机器型号
     *
     * @return
     */
    public static String getModel() {
        String model = "";
        try {
            model = Build.MODEL;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return model;
    }


}

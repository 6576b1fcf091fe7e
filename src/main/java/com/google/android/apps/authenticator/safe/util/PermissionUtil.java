package com.google.android.apps.authenticator.safe.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

/**
 * Runtime permissions: asks for a set under a request code and reports its result to a callback.
 */
public class PermissionUtil {

    public interface PermissionCallback {
        void onGranted();

        void onDeny();
    }

    /** The request code of the last requestPermissions call; results under another code are not ours. */
    private static int sRequestCode = -1;

    public static boolean hasSelfPermission(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (!isGranted(activity, permission)) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        sRequestCode = requestCode;
        activity.requestPermissions(permissions, requestCode);
    }

    /**
     * Reports the result of the request made under requestCode: onGranted when every permission
     * was granted, onDeny otherwise. Results for other request codes are ignored.
     *
     * @param unused callers pass null
     */
    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults, Object unused, PermissionCallback callback) {
        if (requestCode != sRequestCode) {
            return;
        }
        sRequestCode = -1;
        // An interrupted request comes back with no results: nothing was granted.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            callback.onGranted();
        } else {
            callback.onDeny();
        }
    }

    public static boolean isReadPhoneStatePermissionGranted(Context context) {
        return isGranted(context, Manifest.permission.READ_PHONE_STATE);
    }

    private static boolean isGranted(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid())
                == PackageManager.PERMISSION_GRANTED;
    }
}

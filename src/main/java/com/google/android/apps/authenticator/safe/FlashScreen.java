/*
 * Launch screen that first makes sure storage and phone-state permissions are granted. If they are
 * denied, it sends the user to the home screen and kills its own process. Once they are granted,
 * startApp reads the stored flags and after one second routes the user. A first launch goes to the
 * AppStartViewPager guide; otherwise APPPasswordActivity opens with an openType chosen by the
 * gesture switch. onModelSuccesses also handles a bound-user-list response. It either opens
 * EnterKeyActivity for one account or opens LoginActivity with a flag for its back button. getSn
 * derives a 16-character value from the device IMEI.
 */
package com.google.android.apps.authenticator.safe;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.google.android.apps.authenticator.EnterKeyActivity;
import com.google.android.apps.authenticator.safe.entity.response.GetBoundUserListResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.guidePage.AppStartViewPager;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.DeviceUtil;
import com.google.android.apps.authenticator.safe.util.Logger;
import com.google.android.apps.authenticator.safe.util.MD5Util;
import com.google.android.apps.authenticator.safe.util.PermissionUtil;
import com.sswl.safe.vivo.R;

public class FlashScreen extends Activity implements BasePresent {
    /**
     * Reused for two preference files: startApp points it first at "appPassword" and then at
     * "Authenticator".
     */
    SharedPreferences share;
    String token;
    private String gestureSwitch;
    private String openType;

    private String password;

    /**
     * Parallel arrays from the bound-user-list response; secret[i] is the key for username[i].
     */
    private String[] secret;
    private String[] username;

    private String currentName;
    /**
     * The empty string marks that no stored name matched, which triggers the fall-back to the
     * first account.
     */
    private String confirmCurrentName = "";

    private String key;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_screen);
        // Routing waits for permissions: startApp runs from here only if they are already held,
        // and otherwise from the permission-result callback.
        requestAllPermissions();
    }


    public void startApp(){
        share = getSharedPreferences("appPassword", MODE_PRIVATE);
        password = share.getString("password", "");

        SharedPreferences share1 = getSharedPreferences("safeToken", MODE_PRIVATE);
        token = share1.getString("token", "");

        share = getSharedPreferences("Authenticator", MODE_PRIVATE);
        // Both flags default to "0" when absent, so a fresh install counts as a first launch with
        // the gesture switch off.
        gestureSwitch = share.getString("gestureSwitch", "0");

        isFirstLogin = share.getString("isFirstLogin", "0");
        // The one-second delay keeps the splash layout on screen before it is replaced.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                if (isFirstLogin.equals("0")) {
                    Intent intent = new Intent(FlashScreen.this, AppStartViewPager.class);
                    startActivity(intent);
                    finish();
                } else {
                    // A gesture switch of "0" opens the password screen with openType "4"; any
                    // other value opens it with "3".
                    if (gestureSwitch.equals("0")) {
                        Intent intent = new Intent(FlashScreen.this, APPPasswordActivity.class);
                        intent.putExtra("openType", "4");
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    } else {
                        Intent intent = new Intent(FlashScreen.this, APPPasswordActivity.class);
                        intent.putExtra("openType", "3");
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        finish();
                    }
                }
            }
        }, 1000);
    }



    /**
     * Every permission in this list must be held before startApp runs. A request for them uses
     * code 10000.
     */
    private static final String[] requestPermissions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    public void requestAllPermissions() {
        if (!PermissionUtil.hasSelfPermission(this, requestPermissions)) {
            PermissionUtil.requestPermissions(this,
                    requestPermissions,
                    10000);
        } else {
            // 开始流程
            startApp();
        }

    }


    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // PermissionUtil interprets the grant results and calls back either onGranted or onDeny.
        PermissionUtil.onRequestPermissionsResult(this, requestCode, permissions, grantResults, null, new PermissionUtil.PermissionCallback() {
            @Override
            public void onGranted() {
                Logger.i("已授权");
                startApp();
            }

            @Override
            public void onDeny() {
                Logger.e("未授权");
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                // The home intent is started before the process is killed, so the user lands on
                // the launcher instead of an empty task.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                android.os.Process.killProcess(android.os.Process.myPid());//结束当前进程
            }
        });
    }


    private BaseModel mGetBoundUserListModel;
    private String isFirstLogin;

    @Override
    public void onModelSuccesses(ResponseData data, String responseName) {
        if (responseName.equals("GetBoundUserListResponseData")) {
            GetBoundUserListResponseData mResponseData = (GetBoundUserListResponseData) data;
            if (mResponseData.getResponses().indexOf("uid") != -1 && mResponseData.getCode().equals("0")) {
                secret = mResponseData.getSecret();
                username = mResponseData.getUsername();
                SharedPreferences share = getSharedPreferences("CurrentTokenUserName", MODE_PRIVATE);
                // The stored name defaults to username[0], so this branch needs a non-empty list.
                // The loop keeps the last index whose name matches.
                currentName = share.getString("currentUserName", username[0]);
                for (int i = 0; i < username.length; i++) {
                    if (currentName.equals(username[i])) {
                        confirmCurrentName = username[i];
                        key = secret[i];
                    }
                }
                // Example: with usernames ["a","b"], a stored "b" selects secret[1], while a
                // stored "c" matches nothing and falls back to "a" with secret[0].
                if (confirmCurrentName.equals("")) {
                    confirmCurrentName = username[0];
                    key = secret[0];
                }
                Intent intent = new Intent(this, EnterKeyActivity.class);
                intent.putExtra("account", confirmCurrentName);
                intent.putExtra("key", key);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
                // The literal-first equals calls tolerate a null openType. "1" and "2" choose
                // their own messages, and any other value shows the generic login-success text.
                if ("1".equals(openType)) {
                    Toast.makeText(this, "密码设置成功", Toast.LENGTH_SHORT).show();
                } else if ("2".equals(openType)) {
                    Toast.makeText(this, "密码修改成功", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, "登录成功", Toast.LENGTH_SHORT).show();
                }
            } else if (mResponseData.getResponses().indexOf("uid") == -1 && mResponseData.getCode().equals("0")) {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("openLoginLayoutBackButton", "1");
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            } else if (mResponseData.getCode().equals("-1")) {
                // For code "-1", a message containing "TOKEN" sends the user to login. The message
                // is also shown unless it is exactly the empty-token text, so both can happen
                // together.
                if (mResponseData.getMsg().indexOf("TOKEN") != -1) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("openLoginLayoutBackButton", "0");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                    finish();
                }
                if (!mResponseData.getMsg().equals("TOKEN不能为空")) {
                    Toast.makeText(this, mResponseData.getMsg(), Toast.LENGTH_LONG).show();
                }
            } else {
                Intent intent = new Intent(this, LoginActivity.class);
                intent.putExtra("openLoginLayoutBackButton", "0");
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }
        }

    }


    @Override
    public void onModelSuccess(ResponseData data) {

    }

    @Override
    public void onModelFail(Error error) {

    }

    @Override
    public void cancelTask(int tag) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    public String getSn() {
        // Hashes the IMEI with MD5Util.encrypt and keeps the first 16 characters of the result.
        return MD5Util.encrypt(DeviceUtil.getIMEI(getApplicationContext())).substring(0, 16);
    }
}

/*
 * Signs a user in against a remote service and sends them on, depending on the login reply, to
 * phone binding, code entry or the key entry screen. Button taps build request objects and hand
 * them to model objects whose executeTask replies come back through onModelSuccesses, told apart
 * by the response type's name. A successful login stores the token and a per-username uid in
 * shared preferences, then starts binding, asks for the bound user list, or shows a bind prompt.
 * The bound-user-list reply picks the secret that matches the typed account and opens
 * EnterKeyActivity. The same screen serves as an "add binding" screen when the launching intent
 * carries a flag.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.EnterKeyActivity;
import com.google.android.apps.authenticator.safe.callback.RemoveActivityCallback;
import com.google.android.apps.authenticator.safe.config.SDKConstants;
import com.google.android.apps.authenticator.safe.entity.request.GetBoundUserListRequestData;
import com.google.android.apps.authenticator.safe.entity.request.GetServicerURLRequestData;
import com.google.android.apps.authenticator.safe.entity.request.LoginRequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetBoundUserListResponseData;
import com.google.android.apps.authenticator.safe.entity.response.GetServicerURLResponseData;
import com.google.android.apps.authenticator.safe.entity.response.LoginResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.GetBoundUserListModel;
import com.google.android.apps.authenticator.safe.model.GetServicerURLModel;
import com.google.android.apps.authenticator.safe.model.LoginModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.DeviceUtil;
import com.google.android.apps.authenticator.safe.util.MD5Util;
import com.sswl.safe.vivo.R;

public class LoginActivity extends Activity implements BasePresent,RemoveActivityCallback {

    private BaseModel mLoginModel;
    private Button login;
    TextView zxkf_tv;//在线客服
    private EditText account_et;
    private EditText password_et;
    ImageView lock_iv;
    LinearLayout lock_ll;
    private BaseModel mGetServicerURLModel;
    private BaseModel mAccountModel;
    TextView deny_tv;
    TextView yes_tv;
    private BaseModel mGetBoundUserListModel;
    String token;
    /**
     * Last login reply; the yes_tv handler reads it, and that dialog only becomes visible from
     * inside the login-reply branch, so it is set by then.
     */
    LoginResponseData mLoginResponseData;
    /**
     * Parallel arrays from the bound-user-list reply; index j of username pairs with index j of
     * secret.
     */
    private String[] secret;
    private String[] username;
    private String key;
    private String currentName; //登录成功后用户输入的用户名
    String uid;
    /**
     * Starts empty so the check after the matching loop can tell that no listed username equalled
     * the typed account.
     */
    private String confirmCurrentName="";//与currentName进行比较得到的用户名
    TextView title_text;
    LinearLayout title_back;
    /**
     * Only the value "1" switches the screen into add-binding mode; see the end of onCreate.
     */
    String openLoginLayoutBackButton; //判断是直接登录还是账户附加绑定跳转登录
    LinearLayout if_bind_dialog;
    /**
     * False means the password is currently masked; each tap on lock_ll flips it.
     */
    private boolean mbDisplayFlg = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        if_bind_dialog=(LinearLayout)findViewById(R.id.if_bind_dialog);
        yes_tv=(TextView) findViewById(R.id.yes_tv);
        yes_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same routing as a login reply with bind "0": an empty phone goes to
                // BindPhoneActivity to add a number, otherwise GetCodeActivity gets the known
                // phone to send a code.
                if(mLoginResponseData.getPhone().equals("")){
                    BindPhoneActivity.BindPhoneOnClinet(LoginActivity.this);
                    Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                    intent.putExtra("uid", mLoginResponseData.getUserId());
                    intent.putExtra("account",account_et.getText().toString());
                    intent.putExtra("token",token);
                    startActivity(intent);
                }else{
                    GetCodeActivity.GetCodeOnClinet(LoginActivity.this);
                    Intent intent = new Intent(LoginActivity.this, GetCodeActivity.class);
                    intent.putExtra("phone", mLoginResponseData.getPhone());
                    intent.putExtra("account",account_et.getText().toString());
                    intent.putExtra("uid", mLoginResponseData.getUserId());
                    intent.putExtra("token",token);
                    startActivity(intent);
                }
            }
        });
        deny_tv=(TextView) findViewById(R.id.deny_tv);
        deny_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if_bind_dialog.setVisibility(View.GONE);
            }
        });

        // Empty string when nothing was saved yet; a successful login overwrites both this field
        // and the stored value.
        SharedPreferences sp1 = getSharedPreferences("safeToken", MODE_PRIVATE);
        token = sp1.getString("token", "");
        account_et=(EditText)findViewById(R.id.edit_text1);
        password_et=(EditText)findViewById(R.id.edit_text2);
        title_text=(TextView)findViewById(R.id.title_text);
        zxkf_tv=(TextView)findViewById(R.id.zxkf_tv);
        zxkf_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new request and model are built on every tap; the reply arrives in the
                // GetServicerURLResponseData branch of onModelSuccesses.
                GetServicerURLRequestData geturlrequestData = new GetServicerURLRequestData(LoginActivity.this);
                mGetServicerURLModel = new GetServicerURLModel(LoginActivity.this, geturlrequestData);
                mGetServicerURLModel.executeTask();
            }
        });
        lock_iv=(ImageView)findViewById(R.id.lock_iv);
        lock_ll=(LinearLayout)findViewById(R.id.lock_ll);
        lock_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mbDisplayFlg){
                    // Swapping the transformation method moves the cursor, so setSelection puts it
                    // back at the end of the text.
                    password_et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    password_et.setSelection(password_et.getText().length());
                    lock_iv.setImageResource(R.drawable.eys_open);
                }else {
                    password_et.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    password_et.setSelection(password_et.getText().length());
                    lock_iv.setImageResource(R.drawable.eys_close);
                }
                mbDisplayFlg = !mbDisplayFlg;
                password_et.postInvalidate();
            }
        });
        title_back=(LinearLayout)findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        login=(Button)findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed text is sent as is; empty fields are not checked here and are left for
                // the service to reject.
                LoginRequestData requestData = new LoginRequestData(LoginActivity.this,account_et.getText().toString(),password_et.getText().toString());
                mLoginModel = new LoginModel(LoginActivity.this, requestData);
                mLoginModel.executeTask();
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            openLoginLayoutBackButton = intent.getStringExtra("openLoginLayoutBackButton");
        }
        // "1".equals also copes with a missing extra (null), which falls to the plain login layout
        // without a back button.
        if ("1".equals(openLoginLayoutBackButton)){
            title_back.setVisibility(View.VISIBLE);
            title_text.setText("添加绑定");
            login.setText("确定");
        }else {
            title_back.setVisibility(View.GONE);
            title_text.setText("登录");
            login.setText("登录");
        }
    }

    /**
     * Attach view
     * @param view
     */
    @Override
    public void attachView(View view) {

    }

    /**
     * Detach view
     */
    @Override
    public void detachView() {

    }

    /**
     * Is view attached
     * @return Always false
     */
    @Override
    public boolean isViewAttached() {
        return false;
    }

    /**
     * On model fail
     * @param error The error
     */
    @Override
    public void onModelFail(Error error) {

    }

    /**
     * Cancel task
     * @param modelId Model ID
     */
    @Override
    public void cancelTask(int modelId) {

    }

    @Override
    public void onModelSuccess(ResponseData data) {

    }

    /**
     * On model successes
     * @param data Response data
     * @param responseName Name of the response type
     */

    @Override
    public void onModelSuccesses(ResponseData data, String responseName) {
        // Dispatch is by the response class name passed in; any other name is ignored.
        if (responseName.equals("LoginResponseData")) {
            mLoginResponseData = (LoginResponseData) data;
            // States "1" marks success; any other value only shows the server message in a toast.
            if (mLoginResponseData.getStates().equals("1")) {
                // The token is kept in SDKConstants, in this field and in "safeToken" preferences,
                // which MySecretActivity reads on start.
                SDKConstants.setToken(mLoginResponseData.getToken());
                uid = mLoginResponseData.getUserId();
                token = mLoginResponseData.getToken();
                SharedPreferences spp = getSharedPreferences("LoginInfo", MODE_PRIVATE);
                SharedPreferences.Editor editor = spp.edit();
                // The key combines the returned username with a suffix, for example user "abc" is
                // stored under "abc_uid".
                editor.putString(mLoginResponseData.getUserName() + "_uid", mLoginResponseData.getUserId());
                editor.commit();
                SharedPreferences shared = getSharedPreferences("safeToken", MODE_PRIVATE);
                SharedPreferences.Editor sharedA = shared.edit();
                sharedA.putString("token", token);
                sharedA.commit();
                //0表示没有绑定手机号获取激活码
                if (mLoginResponseData.getBind().equals("0")) {
                    if(mLoginResponseData.getPhone().equals("")){
                        BindPhoneActivity.BindPhoneOnClinet(LoginActivity.this);
                        Intent intent = new Intent(LoginActivity.this, BindPhoneActivity.class);
                        intent.putExtra("uid", mLoginResponseData.getUserId());
                        intent.putExtra("account",account_et.getText().toString());
                        intent.putExtra("token",token);
                        startActivity(intent);
                    }else{
                        GetCodeActivity.GetCodeOnClinet(LoginActivity.this);
                        Intent intent = new Intent(LoginActivity.this, GetCodeActivity.class);
                        intent.putExtra("phone", mLoginResponseData.getPhone());
                        intent.putExtra("account",account_et.getText().toString());
                        intent.putExtra("uid", mLoginResponseData.getUserId());
                        intent.putExtra("token",token);
                        startActivity(intent);
                    }
                } else if (mLoginResponseData.getBind().equals("1")) {

                    // The list request carries the fresh token and the device serial from getSn.
                    GetBoundUserListRequestData requestData = new GetBoundUserListRequestData(LoginActivity.this, token, getSn());
                    mGetBoundUserListModel = new GetBoundUserListModel(LoginActivity.this, requestData);
                    mGetBoundUserListModel.executeTask();
                } else if (mLoginResponseData.getBind().equals("-1")) {
                    if_bind_dialog.setVisibility(View.VISIBLE);
                }
            } else {
                Toast.makeText(LoginActivity.this, mLoginResponseData.getMsg(), Toast.LENGTH_LONG).show();

            }
        }else if(responseName.equals("GetBoundUserListResponseData")){
            GetBoundUserListResponseData responseData=(GetBoundUserListResponseData)data;
            // Requires the raw reply text to contain "uid" and code "0"; code "-1" shows the
            // message, other codes are silent.
            if(responseData.getResponses().indexOf("uid")!=-1 && responseData.getCode().equals("0")){
                secret=responseData.getSecret();
                username=responseData.getUsername();
                currentName=account_et.getText().toString();
                // If several entries match, the last one wins because the loop does not stop
                // early.
                for(int j=0;j<username.length;j++){
                    if(currentName.equals(username[j])){
                        confirmCurrentName=username[j];
                        key=secret[j];
                    }
                }
                // With no match the first listed account and its secret are used, so the list must
                // hold at least one entry here.
                if(confirmCurrentName.equals("")){
                    confirmCurrentName=username[0];
                    key=secret[0];
                }
                // uid was set during the login reply; MySecretActivity reads this "currentUid"
                // entry to know whose info to fetch.
                SharedPreferences spp = getSharedPreferences("CurrentTokenUserName", MODE_PRIVATE);
                SharedPreferences.Editor editor = spp.edit();
                editor.putString("currentUid", uid);
                editor.commit();
                Intent intent = new Intent(LoginActivity.this, EnterKeyActivity.class);
                intent.putExtra("account", confirmCurrentName);
                intent.putExtra("key", key);
                startActivity(intent);
                // Fade animation, then finish, so Back from the key screen does not return to
                // login.
                overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                finish();
            }else if(responseData.getCode().equals("-1")){
                Toast.makeText(LoginActivity.this, responseData.getMsg(), Toast.LENGTH_LONG).show();

            }



        }else if(responseName.equals("GetServicerURLResponseData")){
            GetServicerURLResponseData responseData = (GetServicerURLResponseData)data;
            if(responseData.getStates().equals("1")){
                Intent mIntent =new Intent();

                // ACTION_VIEW with the returned URL lets the system pick a handler such as a
                // browser.
                mIntent.setAction("android.intent.action.VIEW");

                Uri content_url = Uri.parse(responseData.getUrl());

                mIntent.setData(content_url);

                startActivity(mIntent);
            }else {
                Toast.makeText(LoginActivity.this, responseData.getMsg(), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Lets other screens close this login screen through the callback interface.
     */
    @Override
    public void onRemoveActivity() {
        finish();
    }

    /**
     * Hashes the identifier from DeviceUtil.getIMEI with MD5Util.encrypt and keeps the first 16
     * characters, so the hash string must be at least 16 long or substring throws.
     */
    public String getSn(){
        String imei = MD5Util.encrypt(DeviceUtil.getIMEI(getApplicationContext()));
        return imei.substring(0, 16);
    }
}

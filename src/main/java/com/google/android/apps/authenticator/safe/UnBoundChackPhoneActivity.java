/*
 * Drives the phone-verification step for unbinding this device's token from an account. The user
 * requests an SMS code, which starts a button countdown, and then submits it. Each model reports
 * back through onModelSuccesses with a TAG, and each success reply triggers the next request:
 * check code, then unbind token, then fetch bound user list. The final reply opens
 * EnterKeyActivity for a remaining account or AuthenticatorActivity when none is bound. In both
 * cases the static callback is notified and this screen finishes. The token and current uid are
 * read from SharedPreferences, and the serial from getSn identifies the device.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.AuthenticatorActivity;
import com.google.android.apps.authenticator.EnterKeyActivity;
import com.google.android.apps.authenticator.safe.callback.UnBoundActivityCallback;
import com.google.android.apps.authenticator.safe.config.SDKConstants;
import com.google.android.apps.authenticator.safe.entity.request.AccountCheckCodeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.AccountGetCodeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.GetBoundUserListRequestData;
import com.google.android.apps.authenticator.safe.entity.request.UnBindTokenRequestData;
import com.google.android.apps.authenticator.safe.entity.response.AccountCheckCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.AccountGetCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.GetBoundUserListResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.entity.response.UnBindTokenResponseData;
import com.google.android.apps.authenticator.safe.model.AccountCheckCodeModel;
import com.google.android.apps.authenticator.safe.model.AccountGetCodeModel;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.ChangePasswordModel;
import com.google.android.apps.authenticator.safe.model.GetBoundUserListModel;
import com.google.android.apps.authenticator.safe.model.UnBindTokenModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.DeviceUtil;
import com.google.android.apps.authenticator.safe.util.MD5Util;
import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.google.android.apps.authenticator.testability.DependencyInjector;
import com.sswl.safe.vivo.R;

public class UnBoundChackPhoneActivity extends Activity implements  BasePresent {
    TextView next_tv;
    TextView phone_number_et;
    EditText get_phone_et;
    EditText get_code_et;
    TextView get_code_tv;
    /**
     * Replaced in onCreate by the intent extra of the same name, and used both for the masked
     * display and as the number in the code requests.
     */
    String haveBoundPhoneNamber="";
    String et_new_pwd1 = "";
    String et_new_pwd = "";
    LinearLayout title_back;
    String token;
    private ChangePasswordModel mChangePasswordModel;
    private BaseModel mAccountCheckCodeModel;
    private BaseModel mUnBindTokenModel;
    private BaseModel mGetBoundUserListModel;
    String currentUid;
    private BaseModel mAccountGetCodeModel;
    private BaseModel mChangeEncryptedModel;
    /**
     * The runnable, handler and Codei together hold the resend-button countdown; Codei is the
     * number of seconds still to show.
     */
    private Runnable runnable;
    private Handler handler;
    private int Codei;

    /**
     * Static, so a listener registered once is shared by every instance. Both final branches of
     * the bound-list reply call it, so a listener is expected to be set before that reply arrives.
     */
    static UnBoundActivityCallback mUnBoundActivityCallback ;
    public static void setOnUnBoundActivityCallbackListon(UnBoundActivityCallback listener){
        mUnBoundActivityCallback = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_chack_phone);

        phone_number_et=(TextView)findViewById(R.id.phone_number_et);
        get_code_et=(EditText)findViewById(R.id.get_code_et);
        get_phone_et=(EditText)findViewById(R.id.get_phone_et);

        SharedPreferences userInfo = UnBoundChackPhoneActivity.this.getSharedPreferences("CurrentTokenUserName",
                MODE_PRIVATE);
        // The default is the field's own value, which is still null at this point, so a missing
        // key leaves currentUid null.
        currentUid= userInfo.getString("currentUid", currentUid);

        Intent intent = getIntent();
        if(intent!=null){
            haveBoundPhoneNamber = intent.getStringExtra("haveBoundPhoneNamber");
            et_new_pwd1 = intent.getStringExtra("et_new_pwd1");
            et_new_pwd = intent.getStringExtra("et_new_pwd");

        }

        phone_number_et.setText(StringEditUtil.hideMiddleOfString(haveBoundPhoneNamber));
        next_tv=(TextView)findViewById(R.id.next_tv);

        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty code entry only produces a toast; a non-empty one is sent with the
                // token and the bound phone number for server-side checking.
                if (!(get_code_et.getText().toString().equals(""))) {
                    AccountCheckCodeRequestData requestData = new AccountCheckCodeRequestData(UnBoundChackPhoneActivity.this,
                            token, haveBoundPhoneNamber, get_code_et.getText().toString());
                    mAccountCheckCodeModel = new AccountCheckCodeModel(UnBoundChackPhoneActivity.this, requestData);
                    mAccountCheckCodeModel.executeTask();

                } else {
                    Toast.makeText(UnBoundChackPhoneActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();

                }
            }
        });

        title_back=(LinearLayout)findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        SharedPreferences tokenUserInfo = this.getSharedPreferences("safeToken",
                MODE_PRIVATE);
        // Read after the listeners are registered, but the listeners read the token field only
        // when clicked, so they see this value.
        token = tokenUserInfo.getString("token", "");

        get_code_tv=(TextView)findViewById(R.id.get_code_tv);
        get_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Requests an SMS code for the bound number with the purpose string "bind_token";
                // the reply comes back under the AccountGetCodeResponseData tag.
                AccountGetCodeRequestData accountGetCodeRequestData = new AccountGetCodeRequestData(UnBoundChackPhoneActivity.this,
                        token, haveBoundPhoneNamber,"bind_token");

                mAccountGetCodeModel = new AccountGetCodeModel(UnBoundChackPhoneActivity.this, accountGetCodeRequestData);
                mAccountGetCodeModel.executeTask();

            }
        });

    }

    /**
     * The plain success callback does nothing; a failed request shows a network message and leaves
     * the screen unchanged.
     */
    @Override
    public void onModelSuccess(ResponseData data) {

    }


    @Override
    public void onModelSuccesses(ResponseData data,String TAG) {
        // Replies are dispatched by comparing the TAG string, and each branch casts data to the
        // matching response type.
        if (TAG.equals("AccountGetCodeResponseData")){
            AccountGetCodeResponseData mData =(AccountGetCodeResponseData) data;
            if (mData.getMsg().equals("发送成功")){
                // Shows the starting value at once and then counts down once per second. For a
                // start of 3: "3s" is shown now and Codei becomes 2. After one second "2s" is
                // shown and Codei becomes 1. After two seconds "1s" is shown, Codei reaches 0, and
                // the button reverts to its original label and background.
                Codei = SDKConstants.DISABLE_CODE_BTN_TIME;
                get_code_tv.setBackgroundResource(R.drawable.hqyzm);
                get_code_tv.setBackgroundResource(R.drawable.an_3);
                get_code_tv.setText(Codei-- + "s");
                // Cancels a countdown still pending from an earlier send, so a repeated successful
                // send does not run two tickers on the same button.
                if (handler != null) {
                    handler.removeCallbacks(runnable);
                }
                handler = new Handler();
                runnable = new Runnable() {

                    @Override
                    public void run() {
                        // The next tick is posted before the zero check, so the removeCallbacks
                        // below cancels that pending tick. If the two were swapped, the countdown
                        // would continue into negative numbers.
                        handler.postDelayed(this, 1000);
                        get_code_tv.setText(Codei-- + "s");
                        get_code_tv.setBackgroundResource(R.drawable.an_3);
                        if(Codei==0){
                            handler.removeCallbacks(runnable);
                            get_code_tv.setTextColor(Color.WHITE);
                            get_code_tv.setText("获取验证码");
                            get_code_tv.setBackgroundResource(R.drawable.dl);

                        }
                    }
                };
                handler.postDelayed(runnable, 1000);
            }else {
                Toast.makeText(UnBoundChackPhoneActivity.this,mData.getMsg(), Toast.LENGTH_LONG).show();

            }

        }
        else if (TAG.equals("AccountCheckCodeResponseData")){
            SharedPreferences userInfo = UnBoundChackPhoneActivity.this.getSharedPreferences("CurrentTokenUserName",
                    MODE_PRIVATE);
            AccountCheckCodeResponseData mData =(AccountCheckCodeResponseData) data;
            // The code check and the unbind response below both treat the same message text as
            // success.
            if (mData.getMsg().equals("验证成功")){
                // The uid is read again from preferences here rather than taken from the field,
                // and is sent with the token and the undashed device serial to unbind.
                String savedUid= userInfo.getString("currentUid", "");
                UnBindTokenRequestData unBindTokenRequestData =new UnBindTokenRequestData(UnBoundChackPhoneActivity.this,
                        token,getSn(),savedUid);
                mUnBindTokenModel=new UnBindTokenModel(UnBoundChackPhoneActivity.this,unBindTokenRequestData);
                mUnBindTokenModel.executeTask();

            }else {
                Toast.makeText(UnBoundChackPhoneActivity.this,mData.getMsg(), Toast.LENGTH_SHORT).show();

            }

        }
        else if (TAG.equals("UnBindTokenResponseData")){
            UnBindTokenResponseData mData =(UnBindTokenResponseData) data;
            if (mData.getMsg().equals("验证成功")){
                // After the server confirms the unbind, the local account stored under the saved
                // current user name is deleted, and the list is then refreshed from the server.
                DependencyInjector.getAccountDb().delete(getSharedPreferences("CurrentTokenUserName",
                        MODE_PRIVATE).getString("currentUserName", ""));
                GetBoundUserListRequestData boundUserListRequestData = new GetBoundUserListRequestData(UnBoundChackPhoneActivity.this,
                        token, getSn());
                mGetBoundUserListModel = new GetBoundUserListModel(UnBoundChackPhoneActivity.this, boundUserListRequestData);
                mGetBoundUserListModel.executeTask();
                Toast.makeText(UnBoundChackPhoneActivity.this,"解绑成功",Toast.LENGTH_SHORT).show();

            }else {
                Toast.makeText(UnBoundChackPhoneActivity.this,mData.getMsg(), Toast.LENGTH_SHORT).show();

            }


        }else if (TAG.equals("GetBoundUserListResponseData")){
            GetBoundUserListResponseData mData =(GetBoundUserListResponseData) data;
            // Treated as still bound only when the raw response text contains "uid" and the code
            // is "0"; otherwise the app goes to AuthenticatorActivity.
            if(mData.getResponses().indexOf("uid") != -1 && mData.getCode().equals("0")){
                String[] secret = mData.getSecret();
                String[] username = mData.getUsername();
                String[] uid = mData.getUid();
                SharedPreferences userInfo = UnBoundChackPhoneActivity.this.getSharedPreferences("CurrentTokenUserName", MODE_PRIVATE);
                // The loop compares against username[0], so index 0 always matches. The values
                // taken are those of the last entry whose name equals the first name, which sets
                // currentUid, the secret and the account name together.
                String currentUserName = username[0];
                String currentSecret = "";
                String currentUordname =  "";
                for (int i = 0; i<username.length;i++){
                    if (currentUserName.equals(username[i])){
                        currentUordname=username[i];
                        currentSecret = secret[i];
                        currentUid = uid[i];
                    }
                }
                // commit writes the chosen uid synchronously before the next screen starts, so
                // that screen can read it from the same preferences.
                SharedPreferences.Editor editor = userInfo.edit();
                editor.putString("currentUid", currentUid);
                editor.commit();
                // The account name is still empty only when username[0] itself is empty; in that
                // case the first entry's name and secret are used.
                if (currentUordname.equals("")){
                    currentUordname = username[0];
                    currentSecret = secret[0];
                }

                // The selected account name and its secret are passed as the "account" and "key"
                // extras.
                Intent intent = new Intent(UnBoundChackPhoneActivity.this, EnterKeyActivity.class);
                intent.putExtra("account",currentUordname);
                intent.putExtra("key", currentSecret);
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                mUnBoundActivityCallback.onFinishActivity();
                finish();
            }
            else{
                // The "comeFormNoBound" extra set to "1" tells AuthenticatorActivity that no bound
                // account remains for this device.
                Intent intent = new Intent(UnBoundChackPhoneActivity.this, AuthenticatorActivity.class);
                intent.putExtra("comeFormNoBound","1");
                startActivity(intent);
                overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                mUnBoundActivityCallback.onFinishActivity();
                finish();
            }

        }
    }

    @Override
    public void onModelFail(Error e) {
        Toast.makeText(UnBoundChackPhoneActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_LONG).show();
    }

    /**
     * Same derivation as the serial screen but without dashes: the first 16 characters of
     * MD5Util.encrypt(IMEI). These identify the device in the unbind and bound-list requests.
     */
    public String getSn() {
        String imei = DeviceUtil.getIMEI(this.getApplicationContext());
        String message = MD5Util.encrypt(imei);
        return message.substring(0,16);
    }


    @Override
    public void cancelTask(int requestCode) {

    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public boolean isViewAttached() {
        // Always reports false, and attachView and detachView keep no view reference.
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes any pending countdown tick so the runnable does not update the button after the
        // activity is destroyed.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
    }
}

/*
 * Second step of a password change: it shows the user's bound phone number masked, lets the user
 * request an SMS verification code to that number, and submits the new password together with the
 * entered code. Its values come from the launching intent (the phone number and two password
 * values) and from two SharedPreferences stores (current uid and token). Clicks start model tasks
 * that report back through onModelSuccesses, which tells responses apart by the simple class name
 * of the response type. A successful code send starts a one-second countdown on the code button,
 * and a successful change closes the screen.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.Context;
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

import com.google.android.apps.authenticator.safe.config.SDKConstants;
import com.google.android.apps.authenticator.safe.entity.request.AccountGetCodeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.ChangePasswordRequestData;
import com.google.android.apps.authenticator.safe.entity.response.AccountCheckCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.AccountGetCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ChangePasswordResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.AccountGetCodeModel;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.ChangePasswordModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.sswl.safe.vivo.R;

public class ChangePasswordChackPhoneActivity extends Activity implements BasePresent {
    String currentUid;
    LinearLayout title_back;
    TextView phone_number_et;
    EditText get_phone_et;
    String token;
    //    用户绑定手机号码
    String haveBoundPhoneNamber="";
    TextView get_code_tv;
    EditText get_code_et;
    String et_new_pwd1="";
    String et_new_pwd="";
//    获取验证码
    private BaseModel mAccountGetCodeModel;
    private BaseModel mAccountCheckCodeModel;
    private BaseModel mChangeEncryptedModel;
    private ChangePasswordModel mChangePasswordModel;
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left on the code-button countdown; it is decremented right after each label update,
     * so it always sits one below the number shown.
     */
    private int Codei;
    TextView next_tv;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_chack_phone);
        phone_number_et=findViewById(R.id.phone_number_et);
        get_code_et=findViewById(R.id.get_code_et);
        get_phone_et=findViewById(R.id.get_phone_et);
        SharedPreferences preferences = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
        // The default passed is the field itself, which is still null at this point, so a missing
        // entry leaves currentUid null.
        currentUid = preferences.getString("currentUid", currentUid);
        Intent intent=getIntent();
        if(intent != null){
            haveBoundPhoneNamber=intent.getStringExtra("haveBoundPhoneNamber");//手机号
            et_new_pwd1=intent.getStringExtra("et_new_pwd1");//密码
            et_new_pwd=intent.getStringExtra("et_new_pwd");//密码

        }
        // Only the masked form is displayed; the full number stays in haveBoundPhoneNamber and is
        // what gets sent with both the code request and the change request.
        phone_number_et.setText(StringEditUtil.hideMiddleOfString(haveBoundPhoneNamber));
        next_tv=findViewById(R.id.next_tv);
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code is rejected locally with a toast and no request is made; any
                // non-empty text is sent as typed, with no length or format check.
                if(!get_code_et.getText().toString().equals("")) {//验证码不为空
//            手机号，验证验证码，修改密码异步
                    ChangePasswordRequestData mChangePasswordRequestData= new ChangePasswordRequestData(ChangePasswordChackPhoneActivity.this,currentUid
                            ,token,et_new_pwd
                            ,et_new_pwd1,haveBoundPhoneNamber,get_code_et.getText().toString());
                    // A new model is built on every click, so repeated taps start separate
                    // requests; the answer arrives as a ChangePasswordResponseData in
                    // onModelSuccesses.
                    mChangePasswordModel = new ChangePasswordModel(ChangePasswordChackPhoneActivity.this, mChangePasswordRequestData);
                    mChangePasswordModel.executeTask();
                }else{
                    Toast.makeText(ChangePasswordChackPhoneActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();

                }

            }
        });
        title_back=findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePasswordChackPhoneActivity.this.finish();
            }
        });

//  获取token
        SharedPreferences sharedPreferences = getSharedPreferences("safeToken", Context.MODE_PRIVATE);
        // token is read after the click listeners are set, which works because the listeners read
        // the field only when clicked; an absent entry yields an empty string.
        token=sharedPreferences.getString("token","");
        get_code_tv=findViewById(R.id.get_code_tv);
        get_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Requests a code for the stored bound number rather than anything the user typed,
                // with the fixed purpose string bind_token.
                AccountGetCodeRequestData mAccountGetCodeRequestData=new AccountGetCodeRequestData(ChangePasswordChackPhoneActivity.this,token, haveBoundPhoneNamber,"bind_token");
                mAccountGetCodeModel=new AccountGetCodeModel(ChangePasswordChackPhoneActivity.this,mAccountGetCodeRequestData);
                mAccountGetCodeModel.executeTask();
            }
        });


    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public boolean isViewAttached() {
        // Always reports that no view is attached; the other BasePresent view hooks in this class
        // do nothing.
        return false;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void onModelSuccess(ResponseData data) {

    }

    @Override
    public void onModelSuccesses(ResponseData data, String responseName) {
        // Each branch compares the name passed by the model with a response class's simple name; a
        // name matching none of them is ignored.
        if(responseName.equals(AccountGetCodeResponseData.class.getSimpleName())){
            AccountGetCodeResponseData mAccountGetCodeResponseData=(AccountGetCodeResponseData)data;
            // Success is decided by exact equality with the server's message text; any other
            // message, including an error, is shown to the user as a long toast.
            if(mAccountGetCodeResponseData.getMsg().equals("发送成功")){
                Codei=SDKConstants.DISABLE_CODE_BTN_TIME;
                get_code_tv.setBackgroundResource(R.drawable.hqyzm);
                get_code_tv.setBackgroundResource(R.drawable.an_3);
                // Shows the full limit and post-decrements, so with a limit of 60 the label reads
                // 60s and Codei becomes 59.
                get_code_tv.setText(Codei--+"s");
                if(handler != null) {
                    // Cancels a countdown still pending from an earlier send, so two runnables
                    // never tick the same label at once.
                    handler.removeCallbacks(runnable);
                }
                handler=new Handler();
                runnable = new Runnable() {
                    public void run() {
                        // Reschedules itself first; when Codei reaches zero, the removeCallbacks
                        // below cancels that just-posted tick.
                        handler.postDelayed(this, 1000);
                        get_code_tv.setText(Codei--+"s");
                        get_code_tv.setBackgroundResource(R.drawable.an_3);
                        // Checked after the decrement, so with a limit of 60 the label goes 60s,
                        // 59s … 2s, and on the tick that would show 1s Codei hits 0 and the button
                        // is reset in the same run.
                        if(Codei==0){
                            handler.removeCallbacks(runnable);
                            get_code_tv.setTextColor(Color.WHITE);
                            get_code_tv.setText("获取验证码");
                            get_code_tv.setBackgroundResource(R.drawable.dl);
                        }
                    }
                };
                handler.postDelayed(runnable, 1000);
            }else{
                Toast.makeText(this,mAccountGetCodeResponseData.getMsg(),Toast.LENGTH_LONG).show();

            }
        }else if(responseName.equals(AccountCheckCodeResponseData.class.getSimpleName())){
            AccountCheckCodeResponseData mAccountCheckCodeResponseData=(AccountCheckCodeResponseData)data;
            if(mAccountCheckCodeResponseData.getMsg().equals("验证成功")) {
                Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                ChangePasswordChackPhoneActivity.this.finish();

            }else{
                Toast.makeText(this,mAccountCheckCodeResponseData.getMsg(),Toast.LENGTH_SHORT).show();

            }
        }else if(responseName.equals(ChangePasswordResponseData.class.getSimpleName())) {
            // 修改密码
            ChangePasswordResponseData mChangePasswordResponseData = (ChangePasswordResponseData) data;
            // Only the exact verification-success message closes the screen; anything else is
            // shown and the user stays to retry.
            if (mChangePasswordResponseData.getMsg().equals("验证成功")) {
                Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                ChangePasswordChackPhoneActivity.this.finish();

            } else {
                Toast.makeText(this, mChangePasswordResponseData.getMsg(), Toast.LENGTH_SHORT).show();

            }

        }
    }

    @Override
    public void cancelTask(int eventTag) {

    }

    @Override
    public void onModelFail(Error error) {
        // Every failure gets the same generic network message; the Error's details are not shown.
        Toast.makeText(ChangePasswordChackPhoneActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Stops the countdown so the runnable does not keep firing and updating views of a
            // destroyed activity.
            handler.removeCallbacks(runnable);
        }
    }
}

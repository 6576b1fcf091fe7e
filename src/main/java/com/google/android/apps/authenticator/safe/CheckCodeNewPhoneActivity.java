/*
 * Binds a phone number typed by the user to the current account, or replaces the bound number,
 * after SMS verification. The intent's bindNewPhone flag picks the path: "1" sends a bind request,
 * and any other value sends a change request that also carries the intent's type extra. Both the
 * code request and the final submit read the number from the text field at click time, so editing
 * it between the two steps sends a different number in each. Results come back through
 * onModelSuccesses, keyed by response class simple name, and a successful code send starts a
 * one-second countdown on the code button.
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
import com.google.android.apps.authenticator.safe.entity.request.AccountBoundPhoneRequestData;
import com.google.android.apps.authenticator.safe.entity.request.AccountGetCodeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.ChangeEncryptedRequestData;
import com.google.android.apps.authenticator.safe.entity.response.AccountBoundPhoneResponseData;
import com.google.android.apps.authenticator.safe.entity.response.AccountCheckCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.AccountGetCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.AccountBoundPhoneModel;
import com.google.android.apps.authenticator.safe.model.AccountGetCodeModel;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.ChangeEncryptedModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.sswl.safe.vivo.R;

public class CheckCodeNewPhoneActivity extends Activity implements BasePresent {
    String currentUid;
    LinearLayout title_back;
    EditText get_phone_et;
    String token;
    String phoneNamber="";
    TextView get_code_tv;
    EditText get_code_et;
    //    获取验证码
    private BaseModel mAccountGetCodeModel;
    private BaseModel mAccountCheckCodeModel;
    private BaseModel mChangeEncryptedModel;
    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left on the code-button countdown, kept one below the value currently displayed
     * because each update post-decrements it.
     */
    private int Codei;
    String bindNewPhone="0";  //"1" 表示绑定新手机，否则更换绑定手机
     String type="";

    TextView next_tv;
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_code_new_phonen_amber);
        get_code_et=findViewById(R.id.get_code_et);
        get_phone_et=findViewById(R.id.get_phone_et);
        SharedPreferences preferences = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
        // The default is the field's own still-null value, so a missing preference leaves
        // currentUid null.
        currentUid = preferences.getString("currentUid", currentUid);
        Intent intent=getIntent();
        if(intent != null){
            bindNewPhone=intent.getStringExtra("bindNewPhone");
            type=intent.getStringExtra("type");
        }
        next_tv=findViewById(R.id.next_tv);
        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The number is read again on submit instead of reusing the one from the code
                // request, so the field's current content is what gets bound.
                phoneNamber=get_phone_et.getText().toString();
                    // Checks run in order: empty number first, then empty code, each with its own
                    // toast and no request sent.
                    if(!phoneNamber.equals("")) {//手机号不为空
                        if(!get_code_et.getText().toString().equals("")) {//验证码不为空
                            // Compared with equals, so only the exact string "1" selects binding;
                            // every other value goes to the change branch.
                            if(bindNewPhone.equals("1")) {
//                                绑定新手机
                                AccountBoundPhoneRequestData mAccountBoundPhoneRequestData = new AccountBoundPhoneRequestData(CheckCodeNewPhoneActivity.this, currentUid, token, phoneNamber, get_code_et.getText().toString());
                                // The bind model is held in mAccountCheckCodeModel, and its result
                                // arrives as AccountBoundPhoneResponseData.
                                mAccountCheckCodeModel = new AccountBoundPhoneModel(CheckCodeNewPhoneActivity.this, mAccountBoundPhoneRequestData);
                                mAccountCheckCodeModel.executeTask();
                            }else{
//                                更换绑定手机
                                ChangeEncryptedRequestData  mChangeEncryptedRequestData= new ChangeEncryptedRequestData(CheckCodeNewPhoneActivity.this, token
                                        ,currentUid,phoneNamber,get_code_et.getText().toString(),type,phoneNamber);
                                mChangeEncryptedModel = new ChangeEncryptedModel(CheckCodeNewPhoneActivity.this, mChangeEncryptedRequestData);
                                mChangeEncryptedModel.executeTask();
                            }
                        }else{
                            Toast.makeText(CheckCodeNewPhoneActivity.this,"验证码不能为空",Toast.LENGTH_SHORT).show();

                        }

                }else{
                    Toast.makeText(CheckCodeNewPhoneActivity.this,"手机号码不能为空",Toast.LENGTH_SHORT).show();

                }

            }
        });
        title_back=findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CheckCodeNewPhoneActivity.this.finish();
            }
        });

//  获取token
        SharedPreferences sharedPreferences = getSharedPreferences("safeToken", Context.MODE_PRIVATE);
        // Loaded after the listeners are registered; they read token only at click time, and an
        // absent entry gives an empty string.
        token=sharedPreferences.getString("token","");
        get_code_tv=findViewById(R.id.get_code_tv);
        get_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneNamber=get_phone_et.getText().toString();
                // Only emptiness is checked before asking for a code; the number's format is not
                // validated here.
                if(!phoneNamber.equals("")) {

                // Uses the same bind_token purpose string as the password screen, but with the
                // number typed in the field.
                AccountGetCodeRequestData mAccountGetCodeRequestData=new AccountGetCodeRequestData(CheckCodeNewPhoneActivity.this,token,phoneNamber,"bind_token");
                mAccountGetCodeModel=new AccountGetCodeModel(CheckCodeNewPhoneActivity.this,mAccountGetCodeRequestData);
                mAccountGetCodeModel.executeTask();
                }else{
                    Toast.makeText(CheckCodeNewPhoneActivity.this,"手机号码不能为空",Toast.LENGTH_SHORT).show();

                }

            }
        });


    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public boolean isViewAttached() {
        // Always false; attachView and detachView are empty, so no view state is tracked.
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
        // Dispatch is by the model-supplied name matched against each response class's simple
        // name; unmatched names fall through with no effect.
        if(responseName.equals(AccountGetCodeResponseData.class.getSimpleName())){
            AccountGetCodeResponseData mAccountGetCodeResponseData=(AccountGetCodeResponseData)data;
            // Only an exact match with the send-success message starts the countdown; any other
            // message is shown as a long toast and the button stays usable.
            if(mAccountGetCodeResponseData.getMsg().equals("发送成功")){
                Codei=SDKConstants.DISABLE_CODE_BTN_TIME;
                get_code_tv.setBackgroundResource(R.drawable.hqyzm);
                get_code_tv.setBackgroundResource(R.drawable.an_3);
                // Displays the full limit, then post-decrements, so a limit of 60 shows 60s and
                // leaves Codei at 59.
                get_code_tv.setText(Codei--+"s");
                if(handler != null) {
                    // Clears any countdown left from an earlier send before a fresh Handler
                    // replaces the old one.
                    handler.removeCallbacks(runnable);
                }
                handler=new Handler();
                runnable = new Runnable() {
                    public void run() {
                        // Posting before the zero check means the final tick has already queued
                        // another run, which the removeCallbacks below cancels.
                        handler.postDelayed(this, 1000);
                        get_code_tv.setText(Codei--+"s");
                        get_code_tv.setBackgroundResource(R.drawable.an_3);
                        // With a limit of 60 the label shows 60s down to 2s; on the next tick
                        // Codei becomes 0 and the text is reset to the request label with the
                        // original background.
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
                    CheckCodeNewPhoneActivity.this.finish();
                    Toast.makeText(this,"修改成功",Toast.LENGTH_SHORT).show();
                }else{
                    Toast.makeText(this,mAccountCheckCodeResponseData.getMsg(),Toast.LENGTH_SHORT).show();
                }

        }else if(responseName.equals(AccountBoundPhoneResponseData.class.getSimpleName())){
            AccountBoundPhoneResponseData mAccountBoundPhoneResponseData=(AccountBoundPhoneResponseData)data;
            // Success closes the screen; any other server message is shown and the screen stays
            // open so the user can correct the code or number.
            if(mAccountBoundPhoneResponseData.getMsg().equals("验证成功")) {
                CheckCodeNewPhoneActivity.this.finish();
                Toast.makeText(this,"绑定成功",Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(this,mAccountBoundPhoneResponseData.getMsg(),Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void cancelTask(int eventTag) {

    }

    @Override
    public void onModelFail(Error error) {
        // A single generic network message covers every failure, whatever the Error holds.
        Toast.makeText(CheckCodeNewPhoneActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_LONG).show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removes pending ticks so the countdown cannot touch views after the activity is
            // destroyed.
            handler.removeCallbacks(runnable);
        }
    }
}

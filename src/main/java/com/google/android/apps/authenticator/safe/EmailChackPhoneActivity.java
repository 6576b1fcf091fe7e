/*
 * Lets the user confirm a change by entering an SMS code sent to their already-bound phone number.
 * onCreate reads the user id and token from shared preferences and the bound number, type and
 * InputValue from the launching intent. It shows the number masked and wires three buttons.
 * Get-code sends an AccountGetCodeModel request; a successful send starts a one-second countdown
 * on that button. Next sends the typed code with the other values through ChangeEncryptedModel.
 * Model results come back through the BasePresent callbacks, which dispatch on the response name.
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

import com.google.android.apps.authenticator.safe.config.SDKConstants;
import com.google.android.apps.authenticator.safe.entity.request.AccountGetCodeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.ChangeEncryptedRequestData;
import com.google.android.apps.authenticator.safe.entity.response.AccountCheckCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.AccountGetCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.AccountGetCodeModel;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.ChangeEncryptedModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.sswl.safe.vivo.R;

public class EmailChackPhoneActivity extends Activity implements BasePresent {
    /**
     * Read from the "safeToken" preferences near the end of onCreate. Both click handlers read it
     * only when clicked, which is after onCreate has set it.
     */
    String token;
    String currentUid;
    String type = "";
    String haveBoundPhoneNamber = "";
    /**
     * Forwarded unchanged into the change request, together with type.
     */
    String InputValue = "";

    TextView phone_number_et;
    EditText get_code_et;
    EditText get_phone_et;

    private BaseModel mChangeEncryptedModel;

    TextView next_tv;
    LinearLayout title_back;

    TextView get_code_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.email_chack_phone);
        phone_number_et = findViewById(R.id.phone_number_et);
        get_code_et = findViewById(R.id.get_code_et);
        get_phone_et = findViewById(R.id.get_phone_et);

        SharedPreferences share = getSharedPreferences("CurrentTokenUserName", MODE_PRIVATE);
        // The default is the field's own current value, so a missing key leaves currentUid null.
        currentUid = share.getString("currentUid", currentUid);

        Intent intent = getIntent();
        if (null != intent) {
            // getStringExtra returns null for an absent extra, so each of these three fields can
            // become null and replace its "" initializer.
            haveBoundPhoneNamber = intent.getStringExtra("haveBoundPhoneNamber");
            type = intent.getStringExtra("type");
            InputValue = intent.getStringExtra("InputValue");
        }


        phone_number_et.setText(StringEditUtil.hideMiddleOfString(haveBoundPhoneNamber));


        next_tv = (TextView) findViewById(R.id.next_tv);

        next_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; whitespace or any other text is sent to
                // the server as the code.
                if (!get_code_et.getText().toString().equals("")) {
                    ChangeEncryptedRequestData mRequestData = new ChangeEncryptedRequestData(EmailChackPhoneActivity.this, token, currentUid, haveBoundPhoneNamber, get_code_et.getText().toString(), type, InputValue);
                    mChangeEncryptedModel = new ChangeEncryptedModel(EmailChackPhoneActivity.this, mRequestData);
                    mChangeEncryptedModel.executeTask();
                } else {
                    Toast.makeText(EmailChackPhoneActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
                }

            }
        });

        title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        SharedPreferences share1 = getSharedPreferences("safeToken", MODE_PRIVATE);
        token = share1.getString("token", "");
        get_code_tv = findViewById(R.id.get_code_tv);
        get_code_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is requested for the unmasked bound number held in the field, not for
                // the masked text shown on screen.
                AccountGetCodeRequestData mRequestData = new AccountGetCodeRequestData(EmailChackPhoneActivity.this, token, haveBoundPhoneNamber, "bind_token");
                mAccountGetCodeModel = new AccountGetCodeModel(EmailChackPhoneActivity.this, mRequestData);
                mAccountGetCodeModel.executeTask();
            }
        });

    }

    private Handler handler;
    private Runnable runnable;
    /**
     * Seconds left in the get-code countdown. The runnable decrements it once per tick, and the
     * countdown ends when it reaches 0.
     */
    private int Codei;
    private BaseModel mAccountGetCodeModel;
    private BaseModel mAccountCheckCodeModel;

    @Override
    public void onModelSuccesses(ResponseData data, String responseName) {
        if (responseName.equals("AccountGetCodeResponseData")) {
            AccountGetCodeResponseData mResponseData = (AccountGetCodeResponseData) data;
            if (mResponseData.getMsg().equals("发送成功")) {
                // Countdown trace with N = DISABLE_CODE_BTN_TIME: the next lines show "N s" at
                // once and leave Codei at N-1. Each tick then shows N-1, N-2 and so on down to
                // "1s", and that last post-decrement makes Codei 0 and ends the countdown. With N
                // = 60 the label reads 60s, 59s ... 1s and then goes back to the prompt.
                Codei = SDKConstants.DISABLE_CODE_BTN_TIME;
                //将倒计时的时间设置为60S
                get_code_tv.setBackgroundResource(R.drawable.hqyzm);
                //设置按钮为灰色
                get_code_tv.setBackgroundResource(R.drawable.an_3);
                get_code_tv.setText(Codei-- + "s");
                //设置按钮显示读秒效果
                if (handler != null) {
                    // A second successful send would otherwise leave the earlier runnable posted,
                    // and two runnables would both decrement Codei.
                    handler.removeCallbacks(runnable);
                }
                handler = new Handler();
                runnable = new Runnable() {
                    @Override
                    public void run() {
                        // The runnable reposts itself before checking the counter, so the
                        // removeCallbacks below is what cancels that already-queued next tick.
                        handler.postDelayed(this, 1000);
                        get_code_tv.setText(Codei-- + "s");
                        get_code_tv.setBackgroundResource(R.drawable.an_3);
                        if (Codei == 0) {
                            handler.removeCallbacks(runnable);
                            get_code_tv.setTextColor(Color.WHITE);
                            get_code_tv.setText("获取验证码");
                            get_code_tv.setBackgroundResource(R.drawable.dl);
                        }
                    }
                };
                handler.postDelayed(runnable, 1000);
            } else {
                Toast.makeText(this, mResponseData.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else if (responseName.equals("AccountCheckCodeResponseData")) {
            AccountCheckCodeResponseData mResponseData = (AccountCheckCodeResponseData) data;
            // Success is detected only by an exact match on the server's message text. Any other
            // message is shown to the user as-is, and the screen stays open.
            if (mResponseData.getMsg().equals("验证成功")) {
                Toast.makeText(this, "设置成功", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                Toast.makeText(this, mResponseData.getMsg(), Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onModelSuccess(ResponseData data) {

    }

    @Override
    public void onModelFail(Error error) {
        // Any model failure produces this one generic network message; the error itself is not
        // inspected.
        Toast.makeText(EmailChackPhoneActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_LONG).show();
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            // Removing the pending tick stops the countdown from updating get_code_tv after the
            // activity is destroyed.
            handler.removeCallbacks(runnable);
        }
    }
}

/*
 * Verifies an SMS code sent to the account's current phone number before moving on to
 * CheckCodeNewPhoneActivity. The number comes from the "phoneNamber" extra and is shown masked,
 * and the token comes from the "safeToken" preferences. Tapping get code runs AccountGetCodeModel
 * and tapping next runs AccountCheckCodeModel. Both report back through onModelSuccesses, which
 * tells them apart by the type string and drives a once-a-second countdown on the get-code button.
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
import com.google.android.apps.authenticator.safe.entity.request.AccountCheckCodeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.AccountGetCodeRequestData;
import com.google.android.apps.authenticator.safe.entity.response.AccountCheckCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.AccountGetCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.AccountCheckCodeModel;
import com.google.android.apps.authenticator.safe.model.AccountGetCodeModel;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.sswl.safe.vivo.R;

public class SecureCheckActivity extends Activity implements BasePresent {
	TextView get_code_tv;
	TextView next_tv;
	TextView phone_number_et;
	EditText get_code_et;
	private int countdownSeconds;
	private Handler handler;
	private Runnable runnable;
	LinearLayout title_back;
	String token;
	String phoneNamber = "";
	private BaseModel mAccountGetCodeModel;
	private BaseModel mAccountCheckCodeModel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_code_old_phone_namber);
		get_code_et = ((EditText) findViewById(R.id.get_code_et));
		phone_number_et = ((TextView) findViewById(R.id.phone_number_et));
		Intent intent = getIntent();
		if (intent != null) {
			// phoneNamber takes whatever the extra holds, null included, and that value is sent in
			// both requests.
			phoneNamber = intent.getStringExtra("phoneNamber");
			phone_number_et.setText(StringEditUtil.hideMiddleOfString(phoneNamber));
		}
		next_tv = ((TextView) findViewById(R.id.next_tv));
		next_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty code is rejected locally with a toast and no request is made; anything
				// else, spaces included, is sent as typed.
				if (!get_code_et.getText().toString().equals("")) {
					AccountCheckCodeRequestData mCheckCodeRequestData = new AccountCheckCodeRequestData(SecureCheckActivity.this,token, phoneNamber,get_code_et.getText().toString());
					mAccountCheckCodeModel = new AccountCheckCodeModel(SecureCheckActivity.this,mCheckCodeRequestData);
					mAccountCheckCodeModel.executeTask();
				} else {
					Toast.makeText(SecureCheckActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				}
			}
		});
		title_back = ((LinearLayout) findViewById(R.id.title_back));
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		SharedPreferences safeTokenPreferences = getSharedPreferences("safeToken", MODE_PRIVATE);
		// The click handlers read token when tapped, so loading it after they are set still gives
		// them the stored value.
		token = safeTokenPreferences.getString("token", "");
		get_code_tv = ((TextView) findViewById(R.id.get_code_tv));
		get_code_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap builds a new request and model with the purpose "bind_token".
				AccountGetCodeRequestData GetCodeRequestData = new AccountGetCodeRequestData(SecureCheckActivity.this,token, phoneNamber,"bind_token");
				mAccountGetCodeModel = new AccountGetCodeModel(SecureCheckActivity.this,GetCodeRequestData);
				mAccountGetCodeModel.executeTask();
			}
		});
	}

	@Override
	public void onModelSuccesses(ResponseData responseData, String type) {
		if (type.equals("AccountGetCodeResponseData")) {
			AccountGetCodeResponseData mGetCodeResponseData = (AccountGetCodeResponseData) responseData;
			// Success is decided by the exact message text: only "发送成功" starts the countdown, and
			// any other message is shown as a long toast.
			if (mGetCodeResponseData.getMsg().equals("发送成功")) {
				countdownSeconds = SDKConstants.DISABLE_CODE_BTN_TIME;
				get_code_tv.setBackgroundResource(R.drawable.hqyzm);
				get_code_tv.setBackgroundResource(R.drawable.an_3);
				// The button shows the starting value at once and the counter drops by one, so the
				// first tick a second later shows one less.
				get_code_tv.setText(countdownSeconds-- + "s");
				// Cancels a countdown left running from an earlier send before starting a fresh
				// one, so two runnables never tick the same counter.
				if (handler != null) {
					handler.removeCallbacks(runnable);
				}
				handler = new Handler();
				runnable = new Runnable() {
					@Override
					public void run() {
						// The runnable reposts itself before updating, and when the counter
						// reaches 0 the removeCallbacks below cancels that just-posted tick.
						// Starting from N, the button reads Ns, then N-1s a second later, down to
						// 1s, when the counter hits 0 and the button goes back to its get-code
						// text and background.
						handler.postDelayed(this, 1000);

						get_code_tv.setText(countdownSeconds-- + "s");
						get_code_tv.setBackgroundResource(R.drawable.an_3);
						if (countdownSeconds == 0) {
							handler.removeCallbacks(runnable);
							get_code_tv.setTextColor(Color.WHITE);
							get_code_tv.setText("获取验证码");
							get_code_tv.setBackgroundResource(R.drawable.dl);// 到达指定时间，停止倒计时
						}
					}
				};
				handler.postDelayed(runnable, 1000);
			} else {
				Toast.makeText(this, mGetCodeResponseData.getMsg(), Toast.LENGTH_LONG).show();
			}
		}else if (type.equals("AccountCheckCodeResponseData")){
			AccountCheckCodeResponseData mAccountCheckCodeResponseData = (AccountCheckCodeResponseData)responseData;
			// As with sending, only the exact text "验证成功" counts as success; the next screen gets
			// bindNewPhone "0" and type "phone", and finishing here keeps back from returning to
			// this step.
			if (mAccountCheckCodeResponseData.getMsg().equals("验证成功")){
				Intent intent = new Intent(SecureCheckActivity.this, CheckCodeNewPhoneActivity.class);
				intent.putExtra("bindNewPhone","0");
				intent.putExtra("type","phone");
				startActivity(intent);
				finish();
			}else {
				Toast.makeText(this, mAccountCheckCodeResponseData.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public void attachView(View view) {

	}

	@Override
	public void detachView() {

	}

	@Override
	public boolean isViewAttached() {
		return false;
	}

	@Override
	public void onModelSuccess(ResponseData object) {

	}

	@Override
	public void onModelFail(Error error) {
		// Failures reported by either model land here and show one fixed network-error toast.
		Toast.makeText(SecureCheckActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_LONG).show();
	}

	@Override
	public void cancelTask(int requestCode) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no tick touches the views after the activity is destroyed;
		// handler stays null if no code was ever sent.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}
}

/*
 * Binds a token to an account after the user verifies a phone number by SMS code, then hands the
 * returned secret to EnterKeyActivity. onCreate takes uid, account and token from the intent and
 * wires the buttons. get_code_tv requests a code, and check_code submits the phone number and the
 * code. A successful check reveals comfirm_ll, whose yes button sends the bind request with the
 * device sn. Each request runs through a model that reports back to this activity as a
 * BasePresent, and onModelSuccesses branches on the response type name. Two Handler countdowns
 * drive the notice dialog and the resend delay on the get-code button.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.EnterKeyActivity;
import com.google.android.apps.authenticator.safe.callback.RemoveActivityCallback;
import com.google.android.apps.authenticator.safe.config.SDKConstants;
import com.google.android.apps.authenticator.safe.entity.request.AccountBoundPhoneRequestData;
import com.google.android.apps.authenticator.safe.entity.request.AccountGetCodeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.BindTokenRequestData;
import com.google.android.apps.authenticator.safe.entity.response.AccountBoundPhoneResponseData;
import com.google.android.apps.authenticator.safe.entity.response.AccountGetCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.BindTokenResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.AccountBoundPhoneModel;
import com.google.android.apps.authenticator.safe.model.AccountGetCodeModel;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.BindTokenModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.DeviceUtil;
import com.google.android.apps.authenticator.safe.util.MD5Util;
import com.sswl.safe.vivo.R;

public class BindPhoneActivity extends Activity implements BasePresent {
	TextView get_code_tv, confirm_tv, yes_tv, deny_tv;
	String uid, _account, token;
	EditText phone_number_et, get_code_et;
	LinearLayout title_back, comfirm_ll, relieve_token_ll_dialog;
	Button check_code, read;
	private Handler handler, handler2;
	/**
	 * Seconds left before get_code_tv can be used again; runnable lowers it by one on each tick.
	 */
	private int countdown;
	private Runnable runnable, runnable2;
	/**
	 * Seconds the notice dialog counts down. It is never reset, so a second press of read starts
	 * at 0 and shows the final text at once.
	 */
	int read_time = 10;
	/**
	 * String flags: "0" unlocks the get-code, check-code and dialog-confirm buttons, and "1" keeps
	 * them locked.
	 */
	String get_code_tv_lock = "1", check_code_lock = "1",
			confirm_tv_lock = "1";
	private BaseModel mAccountCheckCodeModel;
	private BaseModel mAccountGetCodeModel;
	private BaseModel mBindTokenModel;
	/**
	 * Static, so a caller can register it before this activity starts. It is called without a null
	 * check after a successful bind, so it must be set through BindPhoneOnClinet first.
	 */
	public static RemoveActivityCallback mRemoveActivityCallbacks;

	public static void BindPhoneOnClinet(RemoveActivityCallback RemoveActivityStateCallback) {
		mRemoveActivityCallbacks = RemoveActivityStateCallback;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_phone);
		Intent intent = getIntent();
		if (intent != null) {
			uid = intent.getStringExtra("uid");
			_account = intent.getStringExtra("account");
			token = intent.getStringExtra("token");
		}
		phone_number_et = (EditText) findViewById(R.id.phone_number_et);
		get_code_et = (EditText) findViewById(R.id.get_code_et);
		deny_tv = (TextView) findViewById(R.id.deny_tv);
		deny_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		yes_tv = (TextView) findViewById(R.id.yes_tv);
		yes_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The bind request carries the token from the intent, the 16-character device sn
				// and the uid. The reply comes back as a BindTokenResponseData.
				BindTokenRequestData mBindTokenRequestData = new BindTokenRequestData(BindPhoneActivity.this, token, getSn(), uid);
				mBindTokenModel = new BindTokenModel(BindPhoneActivity.this, mBindTokenRequestData);
				mBindTokenModel.executeTask();
			}
		});
		relieve_token_ll_dialog = (LinearLayout) findViewById(R.id.relieve_token_ll_dialog);
		// Setting a click listener makes the overlay clickable, so taps on it are consumed instead
		// of reaching the views beneath. comfirm_ll does the same.
		relieve_token_ll_dialog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
		confirm_tv = (TextView) findViewById(R.id.confirm_tv);
		confirm_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The notice dialog can be dismissed only once this lock is "0".
				if (confirm_tv_lock.equals("0")) {
					relieve_token_ll_dialog.setVisibility(LinearLayout.GONE);
				}
			}
		});
		comfirm_ll = (LinearLayout) findViewById(R.id.comfirm_ll);
		comfirm_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		read = (Button) findViewById(R.id.read);
		read.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				handler2 = new Handler();
				runnable2 = new Runnable() {
					@Override
					public void run() {

						// The next tick is queued first and then removed in the final branch. With
						// read_time at 10, the button shows 10 down to 1 over ten seconds, then
						// shows the final text on the eleventh run.
						handler2.postDelayed(this, 1000);

						if (read_time > 0) {
							confirm_tv.setText("" + read_time);
							read_time--;
						} else {
							confirm_tv.setText("朕知道了");
							handler2.removeCallbacks(runnable2);
							get_code_tv.setBackgroundResource(R.drawable.dl);
							check_code.setBackgroundResource(R.drawable.an_2);
							get_code_tv_lock = "0";
							check_code_lock = "0";
							confirm_tv_lock = "0";
						}
					}
				};
				handler2.postDelayed(runnable2, 0);
				relieve_token_ll_dialog.setVisibility(LinearLayout.VISIBLE);
			}
		});

		get_code_tv = (TextView) findViewById(R.id.get_code_tv);
		get_code_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (get_code_tv_lock.equals("0")) {
					// The phone number is sent exactly as typed, with no local format check,
					// together with the fixed value "bind_token".
					AccountGetCodeRequestData mAccountGetCodeRequestData = new AccountGetCodeRequestData(BindPhoneActivity.this, token, phone_number_et.getText().toString(), "bind_token");
					mAccountGetCodeModel = new AccountGetCodeModel(BindPhoneActivity.this, mAccountGetCodeRequestData);
					mAccountGetCodeModel.executeTask();
				} else {
					Toast.makeText(BindPhoneActivity.this, "亲，请先阅读注意事项哦^-^", Toast.LENGTH_SHORT).show();
				}
			}
		});
		check_code = (Button) findViewById(R.id.check_code);
		check_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (check_code_lock.equals("0")) {
					// The phone number and the entered code both go to the server; only the
					// server's reply message decides whether the check succeeded.
					AccountBoundPhoneRequestData mAccountBoundPhoneRequestData = new AccountBoundPhoneRequestData(BindPhoneActivity.this, uid, token, phone_number_et.getText().toString(), get_code_et.getText().toString());
					mAccountCheckCodeModel = new AccountBoundPhoneModel(BindPhoneActivity.this, mAccountBoundPhoneRequestData);
					mAccountCheckCodeModel.executeTask();
				} else {
					Toast.makeText(BindPhoneActivity.this, "亲，请先阅读注意事项哦^-^", Toast.LENGTH_SHORT).show();
				}
			}
		});
		title_back = (LinearLayout) findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// All three locks are cleared at the end of onCreate, so the get-code and check-code
		// buttons respond before the notice countdown has finished.
		get_code_tv.setBackgroundResource(R.drawable.dl);
		check_code.setBackgroundResource(R.drawable.dl);
		get_code_tv_lock = "0";
		check_code_lock = "0";
		confirm_tv_lock = "0";
	}

	@Override
	public void attachView(View view) {
	}

	@Override
	public void onModelSuccess(ResponseData mResponseData) {

	}

	@Override
	public void onModelFail(Error error) {
		// Every failed request shows the same network error, whichever model it came from.
		Toast.makeText(BindPhoneActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_LONG).show();
	}

	@Override
	public void onModelSuccesses(ResponseData mResponseData, String responseType) {
		// The response class name reported by the model selects the branch. A name that matches
		// none of the three is ignored.
		if (responseType.equals("AccountGetCodeResponseData")) {
			AccountGetCodeResponseData mAccountGetCodeResponseData = (AccountGetCodeResponseData) mResponseData;
			// Success is recognised only by an exact match on the server message; any other
			// message is shown to the user.
			if(mAccountGetCodeResponseData.getMsg().equals("发送成功")){
				countdown = SDKConstants.DISABLE_CODE_BTN_TIME;
				get_code_tv.setBackgroundResource(R.drawable.hqyzm);
				get_code_tv.setBackgroundResource(R.drawable.an_3);
				// The first value appears immediately, then the runnable ticks once a second. For
				// example, with a constant of 3 the button shows 3s, then 2s. On the third tick it
				// writes 1s, countdown reaches 0, and the label is restored in that same tick.
				get_code_tv.setText((countdown--) + "s");
				// Any earlier countdown is stopped before a new one starts, so two runnables never
				// lower the same counter.
				if (handler != null) {
					handler.removeCallbacks(runnable);
				}
				handler = new Handler();
				runnable = new Runnable() {
					@Override
					public void run() {
						handler.postDelayed(this, 1000);
						get_code_tv.setText((countdown--) + "s");
						get_code_tv.setBackgroundResource(R.drawable.an_3);
						if (countdown == 0) {
							handler.removeCallbacks(runnable);
							get_code_tv.setTextColor(Color.WHITE);
							get_code_tv.setText("获取验证码");
							get_code_tv.setBackgroundResource(R.drawable.dl);
						}
					}
				};
				handler.postDelayed(runnable, 1000);
			}else {
				Toast.makeText(BindPhoneActivity.this, mAccountGetCodeResponseData.getMsg(), Toast.LENGTH_LONG)
					.show();
			}
		}else if(responseType.equals("AccountBoundPhoneResponseData")){
			AccountBoundPhoneResponseData mAccountBoundPhoneResponseData = (AccountBoundPhoneResponseData) mResponseData;
			if(mAccountBoundPhoneResponseData.getMsg().equals("验证成功")){
				comfirm_ll.setVisibility(LinearLayout.VISIBLE);
			}else {
				Toast.makeText(BindPhoneActivity.this, mAccountBoundPhoneResponseData.getMsg(), Toast.LENGTH_SHORT)
					.show();
			}
		}else if(responseType.equals("BindTokenResponseData")){
			BindTokenResponseData mBindTokenResponseData = (BindTokenResponseData) mResponseData;
			// A states value of "1" means success. The uid is saved under currentUid in the
			// CurrentTokenUserName preferences, and the secret is passed on as the key extra.
			if(mBindTokenResponseData.getStates().equals("1")){
				SharedPreferences preferences = getSharedPreferences("CurrentTokenUserName",MODE_PRIVATE);
				Editor editor = preferences.edit();
				editor.putString("currentUid",uid);
				editor.commit();
				Intent intent = new Intent(BindPhoneActivity.this, EnterKeyActivity.class);
				intent.putExtra("account",_account);
				intent.putExtra("key",mBindTokenResponseData.getSecret());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// The registered callback is notified before this activity finishes.
				mRemoveActivityCallbacks.onRemoveActivity();
				finish();
			}else {
				Toast.makeText(BindPhoneActivity.this,
						mBindTokenResponseData.getMsg(), Toast.LENGTH_SHORT)
				.show();
			}
		}
	}
//获取sn
	public String getSn() {
		// sn is the first 16 characters of MD5Util.encrypt applied to the IMEI. substring throws
		// if that result is shorter than 16 characters.
		String sn = MD5Util.encrypt(DeviceUtil.getIMEI(getApplicationContext()));
		return sn.substring(0, 16);
	}
	
	@Override
	public void detachView() {
	}

	@Override
	public boolean isViewAttached() {
		return false;
	}

	@Override
	public void cancelTask(int taskId) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the resend countdown so it no longer posts updates to this activity's views after
		// it is destroyed.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}
}

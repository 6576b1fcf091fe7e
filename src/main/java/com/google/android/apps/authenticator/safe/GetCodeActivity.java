/*
 * Runs the step that confirms the account's protection phone by SMS code and then binds a token to
 * this device. onCreate reads the phone, account, uid and token from the Intent, shows the masked
 * phone and wires the buttons. "Get code" and "check code" each start a model request, and the yes
 * button starts the bind request. Every model reports back through onModelSuccesses, keyed by a
 * type string. A successful bind saves the uid, opens EnterKeyActivity with the returned secret,
 * calls the static callback and finishes; the three string locks gate the buttons throughout.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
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
import com.google.android.apps.authenticator.safe.entity.request.AccountCheckCodeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.AccountGetCodeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.BindTokenRequestData;
import com.google.android.apps.authenticator.safe.entity.response.AccountCheckCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.AccountGetCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.BindTokenResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.AccountCheckCodeModel;
import com.google.android.apps.authenticator.safe.model.AccountGetCodeModel;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.BindTokenModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.DeviceUtil;
import com.google.android.apps.authenticator.safe.util.MD5Util;
import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.sswl.safe.vivo.R;

public class GetCodeActivity extends Activity implements BasePresent{
	LinearLayout title_back;
	TextView get_code_tv;
	Button check_code;
	EditText get_code_et;
	Button read;
	TextView deny_tv,yes_tv;
	TextView confirm_tv;
	
	String _phone,_account;
	TextView teb_sand_message;
	LinearLayout comfirm_ll;
	LinearLayout relieve_token_ll_dialog;
	/**
	 * Each lock is "0" when its button may act; any other value makes the click show a toast
	 * instead.
	 */
	String get_code_tv_lock = "1";
	String check_code_lock = "1";
	String confirm_tv_lock = "1";
	
	private Handler handler;
	private Runnable runnable;
	private Handler handler2;
	private Runnable runnable2;
	/**
	 * Seconds the notice dialog counts down before its label changes and the locks are set to "0"
	 * again; it is never reset.
	 */
	int read_time = 10;
	
	//账号获取验证码
	private BaseModel mAccountGetCodeModel;
	//校验验证码
	private BaseModel mAccountCheckCodeModel;

	String token,uid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.get_code);
		teb_sand_message = (TextView) findViewById(R.id.teb_sand_message);
		
		Intent intent_2 = getIntent();
     	// The phone extra must hold at least four characters, because phoneProgress slices it from
     	// both ends.
     	if (intent_2 != null) {
     		_phone = intent_2.getStringExtra("phone");
     		_account = intent_2.getStringExtra("account");
     		uid = intent_2.getStringExtra("uid");
     		
     		// The phone is masked twice, first by phoneProgress and then by hideMiddleOfString,
     		// and shown in red through Html.fromHtml.
     		String _sand_message = "我们将向您的密保手机：<font color='#ff0000'>"+StringEditUtil.hideMiddleOfString(phoneProgress(_phone)) +"</font> 发送验证短信，确认手机可用请点击获取验证码";
     		
     		teb_sand_message.setText(Html.fromHtml(_sand_message));
     		token = intent_2.getStringExtra("token");
     	}

		get_code_et = (EditText) findViewById(R.id.get_code_et);
		deny_tv = (TextView) findViewById(R.id.deny_tv);
		deny_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		yes_tv = (TextView) findViewById(R.id.yes_tv);
		yes_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				//绑定Token
				BindTokenRequestData mBindTokenRequestData = new BindTokenRequestData(GetCodeActivity.this,token,getSn(),uid);
				// Sends the token from the Intent, the device serial from getSn and the uid; the
				// reply arrives in onModelSuccesses as "BindTokenResponseData".
				mBindTokenModel = new BindTokenModel(GetCodeActivity.this, mBindTokenRequestData);
				mBindTokenModel.executeTask();
			}
		});
		
		relieve_token_ll_dialog = (LinearLayout) findViewById(R.id.relieve_token_ll_dialog);
		// An empty listener makes the overlay clickable, so taps on it are consumed and do not
		// reach views behind it.
		relieve_token_ll_dialog.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {}
		});
		
		comfirm_ll = (LinearLayout) findViewById(R.id.comfirm_ll);
		comfirm_ll.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {}
		});
		
		read = (Button) findViewById(R.id.read);
		read.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				
				// Each click builds a fresh Handler and Runnable and posts immediately, so the
				// first tick shows "10".
				handler2 = new Handler();
				runnable2 = new Runnable() {
					public void run() {
						// The runnable reposts before it checks the count, so the removeCallbacks
						// in the else branch is what ends the loop by cancelling that repost. With
						// read_time 10, ticks show 10 down to 1, and the eleventh tick shows the
						// final label; a later click skips straight to it, because read_time stays
						// 0.
						handler2.postDelayed(this, 1000);
						if (read_time > 0) {
							confirm_tv.setText(read_time+"");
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
				relieve_token_ll_dialog.setVisibility(View.VISIBLE);
			}
			
		});
		
		confirm_tv = (TextView) findViewById(R.id.confirm_tv);
		confirm_tv.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Hides the notice dialog only while its lock is open.
				if(confirm_tv_lock.equals("0")){
					relieve_token_ll_dialog.setVisibility(View.GONE);
				}
			}
		});
			
		get_code_tv = (TextView) findViewById(R.id.get_code_tv);
		get_code_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(get_code_tv_lock.equals("0")){
					//发送验证码
					AccountGetCodeRequestData mAccountGetCodeRequestData = new AccountGetCodeRequestData(GetCodeActivity.this,token,_phone,"bind_token");
					mAccountGetCodeModel = new AccountGetCodeModel(GetCodeActivity.this, mAccountGetCodeRequestData);
					mAccountGetCodeModel.executeTask();
				}else{
					Toast.makeText(GetCodeActivity.this, "亲，请先阅读注意事项哦^-^", Toast.LENGTH_SHORT).show();
				}
			}
		});

		check_code = (Button) findViewById(R.id.check_code);
		check_code.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(check_code_lock.equals("0")){
					// An empty code is rejected locally and no request is sent.
					if(!get_code_et.getText().toString().equals("")){
						AccountCheckCodeRequestData mAccountCheckCodeRequestData = new AccountCheckCodeRequestData(GetCodeActivity.this,token,_phone,get_code_et.getText().toString());
						mAccountCheckCodeModel = new AccountCheckCodeModel(GetCodeActivity.this, mAccountCheckCodeRequestData);
						mAccountCheckCodeModel.executeTask();
					}else{
						Toast.makeText(GetCodeActivity.this, "验证码不能为空", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(GetCodeActivity.this, "亲，请先阅读注意事项哦^-^", Toast.LENGTH_SHORT).show();
				}
			}
		});
		
		title_back = (LinearLayout) findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		// All three locks are opened here at startup, so every button works without the notice
		// countdown; that countdown later gives check_code the an_2 background instead of dl.
		get_code_tv.setBackgroundResource(R.drawable.dl);
		check_code.setBackgroundResource(R.drawable.dl);
		get_code_tv_lock = "0";
		check_code_lock = "0";
		confirm_tv_lock = "0";
	}

	/**
	 * Seconds left on the resend countdown, shared between onModelSuccesses and its runnable.
	 */
	private int Codei;
	
	@Override
	public void onModelSuccess(ResponseData data) {
		
		
	}
	
	@Override
	public void onModelSuccesses(ResponseData data,String Type) {
		
		//获取验证码
		if(Type.equals("AccountGetCodeResponseData")){
			AccountGetCodeResponseData _AccountGetCodeResponseData = (AccountGetCodeResponseData)data;
			// Success is decided by an exact match on the server message; any other message is
			// shown as a toast.
			if(_AccountGetCodeResponseData.getMsg().equals("发送成功")){
				
				// The setText below shows "60s" and leaves 59. Each tick a second later shows the
				// value, then decrements it. The tick that shows "1s" brings Codei to 0, and the
				// label is replaced straight away, so "1s" is never visible.
				Codei = SDKConstants.DISABLE_CODE_BTN_TIME;
				
				//倒计时
				get_code_tv.setBackgroundResource(R.drawable.hqyzm);
				get_code_tv.setBackgroundResource(R.drawable.an_3);
				get_code_tv.setText(Codei--+"s");
				// Cancels any running countdown first, so two runnables never decrement Codei
				// together.
				if (handler != null) {
					handler.removeCallbacks(runnable);
				}
				handler = new Handler();
				runnable = new Runnable() {
					public void run() {
						handler.postDelayed(this, 1000);
						get_code_tv.setText(Codei--+"s");
		    			get_code_tv.setBackgroundResource(R.drawable.an_3);
						// Removing the callback here cancels the repost made at the top of this
						// run, which stops the countdown and restores the label.
						if (Codei == 0) {
							handler.removeCallbacks(runnable);
							get_code_tv.setTextColor(Color.WHITE);
		    				get_code_tv.setText("获取验证码");
		    				get_code_tv.setBackgroundResource(R.drawable.dl);
						} 
					}
				};

				handler.postDelayed(runnable, 1000);
			}else{
				
				Toast.makeText(GetCodeActivity.this, _AccountGetCodeResponseData.getMsg(), Toast.LENGTH_LONG).show();
			}
		}
		
		//校验验证码
		if(Type.equals("AccountCheckCodeResponseData")){
			AccountCheckCodeResponseData  _AccountCheckCodeResponseData = (AccountCheckCodeResponseData)data;
			// A matching message reveals the confirm panel; any other text is shown to the user.
			if(_AccountCheckCodeResponseData.getMsg().equals("验证成功")){
				comfirm_ll.setVisibility(View.VISIBLE);
			}else{
				Toast.makeText(GetCodeActivity.this, _AccountCheckCodeResponseData.getMsg(), Toast.LENGTH_SHORT).show();
			}	
		}
		
		//绑定令牌
		if(Type.equals("BindTokenResponseData")){
			BindTokenResponseData  mBindTokenResponseData = (BindTokenResponseData)data;
			
			// A state of "1" marks a successful bind.
			if (mBindTokenResponseData.getStates().equals("1")) {
				
				SharedPreferences mCurrentTokenUserName;
		     	// commit writes synchronously, so the uid is stored before EnterKeyActivity
		     	// starts.
		     	mCurrentTokenUserName = getSharedPreferences("CurrentTokenUserName", MODE_PRIVATE);
		        SharedPreferences.Editor editor= mCurrentTokenUserName.edit();
		        editor.putString("currentUid", uid);
		        editor.commit();  
		        
		     	Intent intent = new Intent(GetCodeActivity.this,EnterKeyActivity.class);
				intent.putExtra("account",_account);
				// The bound secret from the response is handed on as "key" together with the
				// account name.
				intent.putExtra("key",mBindTokenResponseData.getSecret());
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// The static callback is called without a check, so GetCodeOnClinet must have set
				// it before a bind succeeds.
				mRemoveActivityCallbacks.onRemoveActivity();
				finish();
			} else {
				Toast.makeText(GetCodeActivity.this, mBindTokenResponseData.getMsg(),
						Toast.LENGTH_SHORT).show();
			}

		}
		
	}
	
	@Override
	public void onModelFail(Error mError) {
		// The same toast is shown whichever of the three requests failed.
		Toast.makeText(GetCodeActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_LONG).show();
	}

	@Override
	public void attachView(View mView) {}

	@Override
	public void detachView() {}

	@Override
	public boolean isViewAttached() {
		return false;
	}

	@Override
	public void cancelTask(int requestType) {
		
	}
	
	private BaseModel mBindTokenModel;
	/**
	 * Static, so the callback set by GetCodeOnClinet is shared by every instance of this activity.
	 */
	public static RemoveActivityCallback mRemoveActivityCallbacks;
	public static void GetCodeOnClinet(RemoveActivityCallback mRemoveActivityCallback) {
		mRemoveActivityCallbacks = mRemoveActivityCallback;
	}

	public String getSn() {
		// Takes the first 16 characters of MD5Util.encrypt applied to the IMEI, so that result
		// must be at least 16 characters long.
		String _MD5IMEI = MD5Util.encrypt(DeviceUtil
				.getIMEI(getApplicationContext()));
		return _MD5IMEI.substring(0, 16);
	}
	
	/**
	 * 保留手机号前三位和后四位，中间用星号代替
	 */
	public String phoneProgress(String phoneNamber){
		// Worked example: "13812345678" becomes "138******5678". Input shorter than four
		// characters throws StringIndexOutOfBoundsException.
		String before = phoneNamber.substring(0, 3);
		String behind = phoneNamber.substring(phoneNamber.length()-4);
		return before+"******"+behind;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the resend countdown is stopped here, so it does not keep updating views after the
		// activity is destroyed.
		if (handler != null) {
			handler.removeCallbacks(runnable);
		}
	}
}

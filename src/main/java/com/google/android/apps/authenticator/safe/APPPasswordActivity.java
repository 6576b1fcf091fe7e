/*
 * Gates entry to the token screen through the openType intent extra, which picks one of five
 * modes: set a six-digit numeric password (1), change it (2), check it (3), or go straight to the
 * server lookup behind a splash panel (4) or a guide panel (5). Passwords are saved and compared
 * only as MessageDigestHelper MD5 hex strings in the appPassword preferences. Modes 1 and 3 after
 * valid input, modes 4 and 5 at once, and a matching gesture in onComplete all request the
 * bound-user list with the safeToken token and the getSn serial, with this activity as callback.
 * onModelSuccesses then picks the current account and its secret and opens EnterKeyActivity, or
 * opens AuthenticatorActivity when nothing is bound. onModelFail falls back to the cached name and
 * key.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.AuthenticatorActivity;
import com.google.android.apps.authenticator.EnterKeyActivity;
import com.google.android.apps.authenticator.safe.callback.RemoveActivityCallback;
import com.google.android.apps.authenticator.safe.entity.request.GetBoundUserListRequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetBoundUserListResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.gesture.GestureLockView;
import com.google.android.apps.authenticator.safe.gesture.listener.OnGestureLockListener;
import com.google.android.apps.authenticator.safe.gesture.painter.JDFinancePainter;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.GetBoundUserListModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.DeviceUtil;
import com.google.android.apps.authenticator.safe.util.MD5Util;
import com.google.android.apps.authenticator.safe.util.MessageDigestHelper;
import com.sswl.safe.vivo.R;

public class APPPasswordActivity extends Activity implements BasePresent,RemoveActivityCallback,OnGestureLockListener{
	private LinearLayout app_password_change_ll,app_password_login_ll,title_back,flash_screen_ll;
	private EditText edit_text1 ,edit_text2;
	private Button  app_password_login_bt;
	private BaseModel mGetBoundUserListModel;
	private TextView tip_tv;
	private RelativeLayout guide_page_rl;
	String token;
	private String openType;
	/**
	 * Parallel arrays from the bound-user reply: index a of secret, username and uid describe the
	 * same account, which the matching loop in onModelSuccesses relies on.
	 */
	private String[] secret;
	private String[] username;
	private String key;
	/**
	 * Stays empty unless the stored current user name is found among the returned usernames; empty
	 * makes onModelSuccesses fall back to the first account.
	 */
	private String confirmCurrentName = "";
	private String[] uid;
	private String currentName;
	private String currentUid;
	Button confirm_bt;
	TextView mCurrentPassword ;
	GestureLockView mGestureLockView;
	private ImageView title_back_iv;
	private String password = "";
	/**
	 * Saved password digest, read once when mode 3 is set up; later changes are not seen by this
	 * instance.
	 */
	private String SharedPreferencesPassword;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_password_layout);
		mGestureLockView = (GestureLockView) findViewById(R.id.glv);
		// Painter and listener are set before any drawing, so every finished pattern reaches
		// onComplete.
		mGestureLockView.setPainter(new JDFinancePainter());
		mGestureLockView.setGestureLockListener(this);
		app_password_change_ll = (LinearLayout) findViewById(R.id.app_password_change_ll);
		app_password_change_ll.setVisibility(View.GONE);
		// Registering a listener makes the panel clickable, so taps on it are consumed instead of
		// reaching the views underneath; the same holds for the other three panels below.
		app_password_change_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		app_password_login_ll = (LinearLayout) findViewById(R.id.app_password_login_ll);
		app_password_login_ll.setVisibility(View.GONE);
		app_password_login_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		flash_screen_ll = (LinearLayout) findViewById(R.id.flash_screen_ll);
		flash_screen_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		guide_page_rl = (RelativeLayout) findViewById(R.id.guide_page_rl);
		guide_page_rl.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});

		app_password_login_bt = (Button) findViewById(R.id.app_password_login_bt);
		title_back_iv = (ImageView) findViewById(R.id.title_back_iv);

		tip_tv = (TextView) findViewById(R.id.tip_tv);
		edit_text1 = (EditText) findViewById(R.id.edit_text1);
		edit_text2 = (EditText) findViewById(R.id.edit_text2);
		SharedPreferences preference = this.getSharedPreferences("safeToken",
				this.MODE_PRIVATE);
		// Token defaults to empty when none was saved and is sent unchanged with every lookup.
		token = preference.getString("token","");
		Intent intent = this.getIntent();
		if(intent!=null){
			// The mode comes only from this extra; each branch below shows one panel and wires one
			// flow.
			openType = intent.getStringExtra("openType");
		}

		// First-time setup has no back arrow; a valid entry is saved and then the lookup starts,
		// so success leads straight to the token screen.
		if(openType.equals("1")){
			app_password_change_ll.setVisibility(View.VISIBLE);
			app_password_login_ll.setVisibility(View.GONE);
			title_back_iv.setVisibility(View.GONE);
			tip_tv.setText("请设置“安全令牌”应用的登录密码，应用将使用此密码进行登录，请注意保管好登录密码");
			edit_text1.setHint("请设置6位数字密码");
			confirm_bt = (Button) findViewById(R.id.confirm_bt);
			confirm_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					password = edit_text1.getText().toString();
					// Needs exactly six characters, all digits: 123456 passes, 12345 fails on
					// length, 12345a fails isNumeric.
					if(password.length()==6&&isNumeric(password)){
						Toast.makeText(APPPasswordActivity.this, "设置中...", Toast.LENGTH_SHORT).show();
						SharedPreferences.Editor editor = getSharedPreferences("appPassword", MODE_PRIVATE).edit();
						// Only the MD5 hex digest is kept, and mode 3 hashes its input the same
						// way before comparing, so both places must use the same digest.
						editor.putString("password", MessageDigestHelper.MD5_DIGEST_HEX(edit_text1.getText().toString()));
						// commit writes synchronously, so the digest is on disk before the lookup
						// starts.
						editor.commit();
						GetBoundUserListRequestData getBoundUserListRequestData = new GetBoundUserListRequestData(APPPasswordActivity.this,token, getSn());
						mGetBoundUserListModel = new GetBoundUserListModel(APPPasswordActivity.this, getBoundUserListRequestData);
						mGetBoundUserListModel.executeTask();
					}else {
						Toast.makeText(APPPasswordActivity.this, "请输入6位纯数字", Toast.LENGTH_LONG).show();
					}

				}
			});

		}else if(openType.equals("2")){
			// Change mode shows the back arrow, saves the new digest and finishes without any
			// network call.
			app_password_change_ll.setVisibility(View.VISIBLE);
			app_password_login_ll.setVisibility(View.GONE);
			title_back_iv.setVisibility(View.VISIBLE);
			tip_tv.setText("请输入您需要修改的登录密码");
			edit_text1.setHint("请设置6位数字密码");
			title_back = (LinearLayout) findViewById(R.id.title_back);
			title_back.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					APPPasswordActivity.this.finish();
				}
			});
			confirm_bt = (Button) findViewById(R.id.confirm_bt);
			confirm_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					password = edit_text1.getText().toString();
					if(password.length()==6&&isNumeric(password)){
						SharedPreferences.Editor editor = getSharedPreferences("appPassword", MODE_PRIVATE).edit();
						editor.putString("password",MessageDigestHelper.MD5_DIGEST_HEX(edit_text1.getText().toString()));
						editor.commit();
						APPPasswordActivity.this.finish();
						Toast.makeText(APPPasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
					}else {
						Toast.makeText(APPPasswordActivity.this, "请输入6位纯数字", Toast.LENGTH_LONG).show();
					}
				}
			});

		}else if(openType.equals("3")){
			app_password_change_ll.setVisibility(View.GONE);
			app_password_login_ll.setVisibility(View.VISIBLE);
			SharedPreferences Preferences = this.getSharedPreferences("appPassword", Context.MODE_PRIVATE);
			// Empty when no password was ever saved.
			SharedPreferencesPassword = Preferences.getString("password", "");
			app_password_login_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					password = edit_text2.getText().toString();
					// A malformed entry and a wrong one get the same error toast.
					if(password.length()==6&&isNumeric(password)){
						password = MessageDigestHelper.MD5_DIGEST_HEX(edit_text2.getText().toString());
						// Compares digest with digest; the plain entry is never compared.
						if(SharedPreferencesPassword.equals(password)){
							Toast.makeText(APPPasswordActivity.this, "登录中...", Toast.LENGTH_SHORT).show();
							GetBoundUserListRequestData getBoundUserListRequestData = new GetBoundUserListRequestData(APPPasswordActivity.this,token, getSn());
							mGetBoundUserListModel = new GetBoundUserListModel(APPPasswordActivity.this, getBoundUserListRequestData);
							mGetBoundUserListModel.executeTask();
						}else{
							Toast.makeText(APPPasswordActivity.this, "密码错误", Toast.LENGTH_LONG).show();
						}
					}else{
						Toast.makeText(APPPasswordActivity.this, "密码错误", Toast.LENGTH_LONG).show();
					}
				}
			});

		}else if(openType.equals("4")){
			// No password check here: the splash panel shows while the lookup runs, and the reply
			// alone decides the next screen.
			app_password_change_ll.setVisibility(View.GONE);
			app_password_login_ll.setVisibility(View.GONE);
			flash_screen_ll.setVisibility(View.VISIBLE);
			GetBoundUserListRequestData getBoundUserListRequestData = new GetBoundUserListRequestData(APPPasswordActivity.this,token, getSn());
			mGetBoundUserListModel = new GetBoundUserListModel(APPPasswordActivity.this, getBoundUserListRequestData);
			mGetBoundUserListModel.executeTask();

		}else if(openType.equals("5")){
			app_password_change_ll.setVisibility(View.GONE);
			app_password_login_ll.setVisibility(View.GONE);
			// Same as mode 4 but with the guide panel visible.
			guide_page_rl.setVisibility(View.VISIBLE);
			GetBoundUserListRequestData getBoundUserListRequestData = new GetBoundUserListRequestData(APPPasswordActivity.this,token, getSn());
			mGetBoundUserListModel = new GetBoundUserListModel(APPPasswordActivity.this, getBoundUserListRequestData);
			mGetBoundUserListModel.executeTask();

		}
	}

	//获取SN
	public String getSn() {
		// Serial sent with each lookup: the first 16 characters of MD5Util.encrypt applied to the
		// device IMEI.
		return MD5Util.encrypt(DeviceUtil.getIMEI(getApplicationContext()))
				.substring(0, 16);

	}

	@Override
	public void onStarted() {

	}

	@Override
	public void onProgress(String tag) {

	}

	@Override
	public void onModelSuccess(ResponseData data) {

	}

	@Override
	public void onModelSuccesses(ResponseData data,String dataTag) {
		// Only replies tagged GetBoundUserListResponseData are handled; other tags are ignored.
		if(dataTag.equals("GetBoundUserListResponseData")){
			GetBoundUserListResponseData result = (GetBoundUserListResponseData)data;
			// Counts as bound only when the raw reply text contains uid and the code is "0";
			// anything else takes the unbound branch.
			if(!(result.getResponses().indexOf("uid")==-1)&&result.getCode().equals("0")){
				secret = result.getSecret();
				username	= result.getUsername();
				uid = result.getUid();
				//设置当前用户名
				String account;
				SharedPreferences sharedPreferencesTokenUserName;
				sharedPreferencesTokenUserName = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
				// The saved current name defaults to the first returned account; with no saved
				// name and accounts [a, b] it becomes a.
				currentName = sharedPreferencesTokenUserName.getString("currentUserName", username[0]);
				// Scans every account and takes the secret and uid at the matching index; if a
				// name repeats, the last match wins.
				for (int a=0;a<username.length;a++){
					if(currentName.equals(username[a])){
						confirmCurrentName=username[a];
				    	key = secret[a];
						currentUid = uid[a];
					}
				}

				SharedPreferences.Editor editor = sharedPreferencesTokenUserName.edit();
				// Saves the matched uid, or the first account's uid when the saved name is not in
				// the list.
				editor.putString("currentUid", currentUid != null ? currentUid : uid[0]);
				editor.commit();
				// No match means the first account is used for both name and secret.
				if(!confirmCurrentName.equals("")){
					account=confirmCurrentName;
				}else {
					confirmCurrentName=username[0];
					key = secret[0];
					account=username[0];
				}

				Intent intent = new Intent(APPPasswordActivity.this, EnterKeyActivity.class);
				intent.putExtra("account", account);
				intent.putExtra("key", key);
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				// Finishing after startActivity keeps Back from returning to this screen.
				finish();
				// Modes 3, 4, 5 and the gesture path all share the login message.
				if(openType.equals("1")){
					Toast.makeText(APPPasswordActivity.this, "密码设置成功", Toast.LENGTH_SHORT).show();
				}else if(openType.equals("2")){
					Toast.makeText(APPPasswordActivity.this, "密码修改成功", Toast.LENGTH_SHORT).show();
				}else {
					Toast.makeText(APPPasswordActivity.this, "登录成功", Toast.LENGTH_SHORT).show();
				}
			}else {

				//未绑定
				Intent intent = new Intent(APPPasswordActivity.this, AuthenticatorActivity.class);
				// Unbound reply: opens AuthenticatorActivity with comeFormNoBound set to 1 and
				// closes this screen.
				intent.putExtra("comeFormNoBound", "1");
				startActivity(intent);
				overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
				finish();
			}
		}
	}

	@Override
	public void onModelFail(Error error) {
		// On failure the last cached currentUserName and key are used instead; both are empty if
		// never saved, and EnterKeyActivity still opens.
		Toast.makeText(APPPasswordActivity.this, "网络请求失败，请检查网络", Toast.LENGTH_LONG).show();
		SharedPreferences sharedPreferences = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
		String currentUserName = sharedPreferences.getString("currentUserName", "");
		String currentUserKey = sharedPreferences.getString("key", "");
		Intent intent = new Intent(APPPasswordActivity.this, EnterKeyActivity.class);
		intent.putExtra("account", currentUserName);
		intent.putExtra("key", currentUserKey);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	@Override
	public void attachView(View view) {

	}

	@Override
	public void cancelTask(int tag) {

	}

	@Override
	public void detachView() {

	}

	@Override
	public boolean isViewAttached() {
		// Always reports no attached view; the attach and detach hooks are empty.
		return false;
	}

	@Override
	public void onRemoveActivity() {
		finish();
	}

	//判断字符串是否都是数字
	public static boolean isNumeric(String str) {
		// An empty string returns true, so callers check length separately; Character.isDigit also
		// accepts digits from scripts other than ASCII.
		for (int i = 0; i < str.length(); i++) {
			if (!Character.isDigit(str.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	@Override
	public void onComplete(String password) {
		SharedPreferences Preferences = this.getSharedPreferences("Authenticator", Context.MODE_PRIVATE);
		// The saved gesture code is compared as a plain string with the drawn one.
		String gesture = Preferences.getString("gestureCode", "");
		// An empty pattern is ignored with no feedback.
		if (TextUtils.isEmpty(password)) {

		} else {
			if(gesture.equals(password)){
				GetBoundUserListRequestData mGetBoundUserListRequestData = new GetBoundUserListRequestData(APPPasswordActivity.this, token,getSn());
				mGetBoundUserListModel = new GetBoundUserListModel(APPPasswordActivity.this,mGetBoundUserListRequestData);
				mGetBoundUserListModel.executeTask();
				// Clears the drawn pattern once the lookup has started.
				mGestureLockView.clearView();
			}else{
				Toast.makeText(APPPasswordActivity.this,"密码错误",Toast.LENGTH_SHORT).show();
				// Shows the view's error state and a toast, leaving the user to draw again.
				mGestureLockView.showErrorStatus(400);
			}
		}
	}
}

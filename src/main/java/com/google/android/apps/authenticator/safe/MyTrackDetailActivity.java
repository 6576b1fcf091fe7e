/*
 * Shows one login record passed in by MyTrackActivity as intent extras, with the game icon, time,
 * masked IP and device name, and offers a button that opens the password change screen for the
 * current user.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.android.apps.authenticator.ChangePasswordActivity;
import com.sswl.safe.vivo.R;

public class MyTrackDetailActivity extends Activity {
	LinearLayout title_back;
	TextView next_tv;
	TextView app_name;
	String appName;
	TextView login_time;
	String Login_time;
	TextView area_and_ip;
	String loginArea;
	String Login_ip;
	TextView device_name;
	String Device_name;
	String Icon_image;
	ImageView u_icon_iv;
	String username;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_track_detail);
		SharedPreferences shared1 = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE);
		// Read once here; the change-password button passes this name, or an empty string if none
		// is stored, as "currentUser".
		username = shared1.getString("currentUserName", "");
		next_tv = ((TextView) findViewById(R.id.next_tv));
		next_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(MyTrackDetailActivity.this, ChangePasswordActivity.class);
				intent.putExtra("currentUser", username);
				startActivity(intent);
			}
		});
		app_name = ((TextView) findViewById(R.id.app_name));
		login_time = ((TextView) findViewById(R.id.login_time));
		area_and_ip = ((TextView) findViewById(R.id.area_and_ip));
		device_name = ((TextView) findViewById(R.id.device_name));
		u_icon_iv = ((ImageView) findViewById(R.id.u_icon_iv));
		title_back = ((LinearLayout) findViewById(R.id.title_back));
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		// The extras are read as strings under the same keys MyTrackActivity writes, and the time
		// arrives already formatted.
		if (intent != null) {
			Icon_image = intent.getStringExtra("Icon_image");
			appName = intent.getStringExtra("appName");
			Login_time = intent.getStringExtra("Login_time");
			loginArea = intent.getStringExtra("loginArea");
			Login_ip = intent.getStringExtra("Login_ip");
			Device_name = intent.getStringExtra("Device_name");
		}
		app_name.setText(appName);
		login_time.setText(Login_time);
		// The regex replaces the last two digit runs and the one character between them with
		// "*.*", so a four-part dotted IP keeps its first two parts and ends in *.*.
		area_and_ip.setText(loginArea + "  (IP:" + Login_ip.replaceAll("\\d+.\\d+$","*.*") + ")");
		device_name.setText(Device_name);
		// Glide shows ph_loading while fetching, fades the image in, and shows ph_fail_load if the
		// load fails.
		Glide.with(this)
		        .load(Icon_image)
				.placeholder(R.drawable.ph_loading)//占位符
				.crossFade()//渐变
				.error(R.drawable.ph_fail_load)//加载失败时显示的图片
				.into(u_icon_iv);

	}
}

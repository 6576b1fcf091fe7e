/*
 * Settings screen for the gesture lock, backed by the private "Authenticator" preferences. A
 * stored "gestureCode" shows the on/off row and makes the label offer changing rather than setting
 * the gesture. The "gestureSwitch" value ("0" or "1") picks the off or on image. Tapping u_opem
 * opens GestureSettingPasActivity, and on return both values are read again so the screen shows
 * what that activity saved.
 */
package com.google.android.apps.authenticator.safe.gesture.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sswl.safe.vivo.R;

/*
 * 
 * 手势密码设置
 * 
 * */
public class GestureSettingListActivity extends Activity {
	SharedPreferences share;
	SharedPreferences.Editor edit;
	String gestureCode, gestureSwitch;
	LinearLayout title_back, open_gesture_ll, u_opem;
	ImageView mImage;
	TextView gesture_setting_tv;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_setting);

		title_back = (LinearLayout) findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		open_gesture_ll = (LinearLayout) findViewById(R.id.open_gesture_ll);
		gesture_setting_tv = (TextView) findViewById(R.id.gesture_setting_tv);

		u_opem = (LinearLayout) findViewById(R.id.u_opem);
		u_opem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(GestureSettingListActivity.this,
						GestureSettingPasActivity.class);
				startActivityForResult(intent, 1);
			}
		});

		// GestureSettingPasActivity writes this same file and these keys; the editor is made once
		// here and reused by every tap on the toggle.
		share = getSharedPreferences("Authenticator",
				MODE_PRIVATE);
		edit = share.edit();
		gestureCode = share.getString("gestureCode", "");
		// An empty code means none has been saved, so the on/off row is hidden and the label
		// offers to set one.
		if (gestureCode.equals("")) {
			open_gesture_ll.setVisibility(View.GONE);
			gesture_setting_tv.setText("设置手势密码");
		} else {
			open_gesture_ll.setVisibility(View.VISIBLE);
			gesture_setting_tv.setText("修改手势密码");
		}

		mImage = (ImageView) findViewById(R.id.mImage);
		mImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap reads the saved value, not the field, so it flips what is stored: "0"
				// becomes "1" with the on image, and any other value becomes "0".
				gestureSwitch = share.getString("gestureSwitch", "0");
				if (gestureSwitch.equals("0")) {
					mImage.setImageResource(R.drawable.on);
					edit.putString("gestureSwitch", "1");
					edit.commit();
				} else {
					mImage.setImageResource(R.drawable.off);
					edit.putString("gestureSwitch", "0");
					edit.commit();
				}
			}
		});

		gestureSwitch = share.getString("gestureSwitch", "0");
		if (gestureSwitch.equals("0")) {
			mImage.setImageResource(R.drawable.off);
		} else {
			mImage.setImageResource(R.drawable.on);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		gestureCode = share.getString("gestureCode", "");
		if (gestureCode.equals("")) {
			open_gesture_ll.setVisibility(View.GONE);
			gesture_setting_tv.setText("设置手势密码");
		} else {
			open_gesture_ll.setVisibility(View.VISIBLE);
			gesture_setting_tv.setText("修改手势密码");
		}

		gestureSwitch = share.getString("gestureSwitch", "0");
		if (gestureSwitch.equals("0")) {
			mImage.setImageResource(R.drawable.off);
		} else {
			mImage.setImageResource(R.drawable.on);
		}
	}

}

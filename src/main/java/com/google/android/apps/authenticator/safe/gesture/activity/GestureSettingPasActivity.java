/*
 * Records a new gesture code in steps driven by onComplete. If a code is already stored, the user
 * must first draw it, and a match clears oldGestureCode so later gestures count as new entries.
 * The next gesture becomes the first entry and the one after must equal it. On a match,
 * "gestureCode" and "gestureSwitch"="1" are committed and the screen closes; otherwise only the
 * second entry is reset, so the user retries against the same first entry.
 */
package com.google.android.apps.authenticator.safe.gesture.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.safe.gesture.GestureLockView;
import com.google.android.apps.authenticator.safe.gesture.listener.OnGestureLockListener;
import com.google.android.apps.authenticator.safe.gesture.painter.JDFinancePainter;
import com.sswl.safe.vivo.R;

/*
 * 
 * 手势密码设置
 * 
 * */
public class GestureSettingPasActivity extends Activity implements
		OnGestureLockListener {
	GestureLockView glv;
	SharedPreferences share;
	LinearLayout title_back;
	String oldGestureCode = "", newGestureCode1 = "", newGestureCode2 = "";
	TextView qsrssmm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gesture_setting_pas);

		glv = (GestureLockView) findViewById(R.id.glv);

		title_back = (LinearLayout) findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		qsrssmm = (TextView) findViewById(R.id.qsrssmm);

		glv = (GestureLockView) findViewById(R.id.glv);
		glv.setPainter(new JDFinancePainter());
		glv.setGestureLockListener(this);

		share = getSharedPreferences("Authenticator",
				MODE_PRIVATE);
		// An empty stored code skips the step of drawing the old gesture.
		oldGestureCode = share.getString("gestureCode", "");
		if (oldGestureCode.equals("")) {
			qsrssmm.setText("请输入新手势密码");
		}
	}

	@Override
	public void onStarted() {

	}

	@Override
	public void onProgress(String gestureCode) {

	}

	@Override
	public void onComplete(String gestureCode) {
		// Each branch clears the drawn pattern for the next attempt, and the return keeps a
		// verified old gesture from also becoming the first new entry.
		if (!oldGestureCode.equals("")) {
			if (oldGestureCode.equals(gestureCode)) {
				oldGestureCode = "";
				glv.clearView();
				qsrssmm.setText("请输入新手势密码");
			} else {
				Toast.makeText(this, "原手势密码错误，请重新输入",
						Toast.LENGTH_LONG).show();
				glv.clearView();
			}
			return;
		}
		if (newGestureCode1.equals("")) {
			newGestureCode1 = gestureCode;
			glv.clearView();

			qsrssmm.setText("请再次输入新手势密码");
		} else {
			if (newGestureCode2.equals("")) {
				newGestureCode2 = gestureCode;
				if (newGestureCode2.equals(newGestureCode1)) {
					SharedPreferences.Editor edit = share.edit();
					edit.putString("gestureCode", newGestureCode2);
					Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_LONG).show();
					glv.clearView();

					// Both puts land in the single commit below, so the code and the enabled
					// switch are saved together before finish hands control back to
					// GestureSettingListActivity.
					edit.putString("gestureSwitch", "1");
					edit.commit();

					finish();
				} else {
					Toast.makeText(this, "与第一次输入的手势密码不一致，请重新输入",
							Toast.LENGTH_LONG).show();
					qsrssmm.setTextColor(Color.RED);
					newGestureCode2 = "";
					glv.clearView();
				}
			}
		}
	}
}

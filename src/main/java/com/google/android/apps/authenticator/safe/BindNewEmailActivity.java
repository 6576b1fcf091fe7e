/*
 * Follows the same flow as BindEmailActivity, but for entering a replacement account. It reuses
 * the bind_email layout with prompts asking for a new email, WeChat or QQ account. It forwards the
 * entry, the bound phone number and the type to EmailChackPhoneActivity. onCreate reads
 * phoneNamber and type from the intent and sets the labels once. The next handler then validates
 * the input, launches the verification screen and finishes this one, so pressing back does not
 * return here.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.sswl.safe.vivo.R;

public class BindNewEmailActivity extends Activity {
	EditText get_code_et;
	TextView tib_tv,title_text;
	/**
	 * The intent extras replace these defaults. typeName stays empty unless type is email, weixin
	 * or qq, so toasts for other types have no label.
	 */
	String phoneNamber = "", type = "",typeName = "",InputValue = "";
	TextView next_tv;
	LinearLayout title_back;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bind_email);
		get_code_et = (EditText) findViewById(R.id.get_code_et);
		tib_tv = (TextView) findViewById(R.id.tib_tv);
		title_text = (TextView) findViewById(R.id.title_text);
		title_back = (LinearLayout) findViewById(R.id.title_back);
		title_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 类型 email weixin qq
		Intent intent = getIntent();
		if (intent != null) {
			phoneNamber = intent.getStringExtra("phoneNamber");
			type = intent.getStringExtra("type");
		}
		// Only the three known types change the prompt, hint and title. The titles are the same as
		// on the first bind screen, while the prompts ask for a new account.
		if (type.equals("email")) {
			tib_tv.setText("请输入新邮箱账号");
			get_code_et.setHint("请输入新邮箱账号");
			title_text.setText("邮箱密保");
			typeName = "邮箱账号";
		} else if (type.equals("weixin")) {
			tib_tv.setText("请输入新微信账号");
			get_code_et.setHint("请输入新微信账号");
			title_text.setText("微信密保");
			typeName = "微信账号";
		} else if (type.equals("qq")) {
			tib_tv.setText("请输入新QQ号");
			get_code_et.setHint("请输入新QQ号");
			title_text.setText("QQ密保");
			typeName = "QQ账号";
		}
		next_tv = (TextView) findViewById(R.id.next_tv);
		next_tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A bound phone number is required because it is passed on as
				// haveBoundPhoneNamber. Without one, the user is asked to bind phone security
				// first.
				if (!phoneNamber.equals("")) {
					InputValue = get_code_et.getText().toString();
					if (!InputValue.equals("")) {
						// An email entry is forwarded as typed, with no address format check.
						if(type.equals("email")){
							Intent intent = new Intent(BindNewEmailActivity.this,
									EmailChackPhoneActivity.class);
							intent.putExtra("haveBoundPhoneNamber", phoneNamber);
							intent.putExtra("InputValue", InputValue);
							intent.putExtra("type", type);
							startActivity(intent);
							finish();
						}else if(type.equals("qq")){
							// For example, "10001" (5 digits) and "123456789012" (12 digits) pass,
							// while "1234567890123" (13 digits) and "12a45" fail.
							String regex="^[0-9]\\d{4,11}$";
							boolean answer =InputValue.matches(regex);
							//5~12位的数字
							if(answer){
								Intent intent = new Intent(BindNewEmailActivity.this,EmailChackPhoneActivity.class);
								intent.putExtra("haveBoundPhoneNamber", phoneNamber);
								intent.putExtra("InputValue", InputValue);
								intent.putExtra("type", type);
								startActivity(intent);
								finish();
							}else{
								Toast.makeText(BindNewEmailActivity.this, typeName+"格式输入错误", Toast.LENGTH_SHORT).show();
							}
						}else{
							// WeChat and any unrecognised type are forwarded unchecked, as long as
							// the value is not empty.
							Intent intent = new Intent(BindNewEmailActivity.this,EmailChackPhoneActivity.class);
							intent.putExtra("haveBoundPhoneNamber", phoneNamber);
							intent.putExtra("InputValue", InputValue);
							intent.putExtra("type", type);
							startActivity(intent);
							finish();
						}
					}else{
						Toast.makeText(BindNewEmailActivity.this, typeName+"不能为空", Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(BindNewEmailActivity.this, "请先绑定手机密保", Toast.LENGTH_SHORT).show();
				}
			}
		});

	}
}

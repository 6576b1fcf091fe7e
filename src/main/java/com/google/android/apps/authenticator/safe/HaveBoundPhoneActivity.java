/*
 * Shows the already-bound phone number with its middle masked and lets the user start changing it.
 * onCreate fills the label from the "phoneNamber" extra, and the change button opens
 * SecureCheckActivity with that same number.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.sswl.safe.vivo.R;

public class HaveBoundPhoneActivity extends Activity {

    LinearLayout title_back;
    
    TextView change_phone,phoneNamber_tv;
    
    String phoneNamber = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.have_bound_phone);
        phoneNamber_tv = (TextView)findViewById(R.id.phoneNamber_tv);
        Intent intent = getIntent();
		if (intent != null) {
			// This replaces the "" default with the extra, which can be null if the extra is
			// absent, before it is masked.
			phoneNamber = intent.getStringExtra("phoneNamber");
			phoneNamber_tv.setText("手机号："+StringEditUtil.hideMiddleOfString(phoneNamber));
		}
        
        title_back = (LinearLayout)findViewById(R.id.title_back);
        title_back.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
       
        change_phone = (TextView)findViewById(R.id.change_phone);
        change_phone.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Forwards the unmasked number and finishes, so Back skips this screen.
				Intent intent = new Intent(HaveBoundPhoneActivity.this, SecureCheckActivity.class);
				intent.putExtra("phoneNamber", phoneNamber);
				startActivity(intent);
				finish();
			}
		});
    }
    
    
}

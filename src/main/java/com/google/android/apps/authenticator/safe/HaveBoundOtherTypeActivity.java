/*
 * Shows the email, WeChat or QQ value already bound as protection, with its middle masked, and
 * offers to replace it. onCreate reads phoneNamber, InputValue and type from the Intent, then maps
 * the type to a label and a title. The change button opens BindNewEmailActivity with the phone
 * number and the type.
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

public class HaveBoundOtherTypeActivity extends Activity {

    LinearLayout title_back;
    
    TextView change_phone,phoneNamber_tv,tib_tv2,title_text;
    
    String phoneNamber = "";
    
    String InputValue = "";
    
    String type = "";
    
    String typeName = "";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.have_bound_other_type);
        phoneNamber_tv = (TextView)findViewById(R.id.phoneNamber_tv);
        tib_tv2 = (TextView)findViewById(R.id.tib_tv2);
        title_text = (TextView)findViewById(R.id.title_text);
        
        Intent intent = getIntent();
		if (intent != null) {
			phoneNamber = intent.getStringExtra("phoneNamber");
			InputValue = intent.getStringExtra("InputValue");
			type = intent.getStringExtra("type");
		
			// The type extra must be present. Any value other than the three handled leaves
			// typeName empty and the title as set by the layout.
			if(type.equals("email")){
				typeName = "邮箱号";
				title_text.setText("邮箱密保");
			}else if(type.equals("weixin")){
				typeName = "微信号";
				title_text.setText("微信密保");
			}else if(type.equals("qq")){
				typeName = "QQ号";
				title_text.setText("QQ密保");
			}
		
	        // Only InputValue is shown masked; phoneNamber is kept only to pass forward.
	        phoneNamber_tv.setText(typeName+"："+StringEditUtil.hideMiddleOfString(InputValue));
	        tib_tv2.setText("如果"+typeName+"已换号，请您及时更换");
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
				// Passes on phoneNamber and type but not InputValue, then finishes, so Back does
				// not return to this screen.
				Intent intent = new Intent(HaveBoundOtherTypeActivity.this, BindNewEmailActivity.class);
				intent.putExtra("phoneNamber", phoneNamber);
				intent.putExtra("type", type);
				startActivity(intent);
				finish();
			}
		});
    }
    
}

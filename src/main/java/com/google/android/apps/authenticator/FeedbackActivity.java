/*
 * Shows a feedback screen with three tappable rows that share this activity as their click
 * listener. onClick routes by view id: one row opens MessageActivity, one opens the phone dialer
 * with a fixed number, and the back row closes the screen.
 */
package com.google.android.apps.authenticator;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.sswl.safe.vivo.R;

public class FeedbackActivity extends Activity implements View.OnClickListener {

    private LinearLayout ll_message;
    private LinearLayout ll_phone;
    private LinearLayout title_back;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_layout);
        ll_message = (LinearLayout) findViewById(R.id.ll_message);
        ll_message.setOnClickListener(this);
        ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
        ll_phone.setOnClickListener(this);
        title_back = (LinearLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_message:
                Intent intent = new Intent(FeedbackActivity.this, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_phone:
                // ACTION_DIAL only opens the dialer with the number filled in. The user still
                // places the call, so no call permission is needed.
                Intent phoneintent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                startActivity(phoneintent);
                break;
            case R.id.title_back:
                this.finish();
                break;
            default:
                break;
        }
    }
}

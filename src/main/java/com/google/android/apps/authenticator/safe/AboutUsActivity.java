/*
 * Shows the installed versionName in a text row and makes the back row close the screen. Neither
 * step depends on the other.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sswl.safe.vivo.R;

/**
 * About screen: the app's name and installed version, with a back row.
 */
public class AboutUsActivity extends Activity {
    LinearLayout title_back;
    TextView version_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.about_us);

        version_tv = (TextView) findViewById(R.id.version_tv);
        try {
            // The version comes from this package's own PackageInfo; if the lookup throws, the
            // trace is printed and the row keeps its layout text.
            version_tv.setText("版本 " + getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        title_back = (LinearLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends this activity and returns nothing to the caller.
                finish();
            }
        });
    }
}

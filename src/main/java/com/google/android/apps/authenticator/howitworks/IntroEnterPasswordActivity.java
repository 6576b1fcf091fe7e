/*
 * Only shows the howitworks layout; it reads no extras and sets no result.
 */
package com.google.android.apps.authenticator.howitworks;

import android.app.Activity;
import android.os.Bundle;

import com.sswl.safe.vivo.R;

/**
 * Tells how the token is used.
 */
public class IntroEnterPasswordActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.howitworks);
    }
}

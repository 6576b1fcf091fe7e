package com.google.android.apps.authenticator.safe;

import static org.junit.Assert.assertEquals;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.AuthenticatorActivity;
import com.google.android.apps.authenticator.EnterKeyActivity;
import com.sswl.safe.vivo.R;

import org.junit.Test;

public class SerialNumberActivityTest extends AppTestBase {

    @Test
    public void showsTheSerialInGroupsOfFourAndCopiesIt() {
        Intent open = new Intent().putExtra("account", "lisi").putExtra("key", "JBSWY3DPEHPK3PXP");
        AuthenticatorActivity main = follow(launch(EnterKeyActivity.class, open), AuthenticatorActivity.class);
        main.findViewById(R.id.ckxlh).performClick();
        SerialNumberActivity screen = follow(main, SerialNumberActivity.class);

        String sn = sn();
        String serial = sn.substring(0, 4) + "-" + sn.substring(4, 8) + "-" + sn.substring(8, 12) + "-" + sn.substring(12);
        assertEquals(serial, ((TextView) screen.findViewById(R.id.phoneNumber)).getText().toString());
        screen.findViewById(R.id.copy_iv).performClick();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(serial, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}

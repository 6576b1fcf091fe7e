package com.google.android.apps.authenticator.safe;

import static org.junit.Assert.assertEquals;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.AuthenticatorActivity;
import com.sswl.safe.vivo.R;

import org.junit.Test;

public class SerialNumberActivityTest extends AppTestBase {

    @Test
    public void showsTheSerialInGroupsOfFourAndCopiesIt() {
        AuthenticatorActivity main = openToken("lisi", "JBSWY3DPEHPK3PXP");
        SerialNumberActivity screen = clickTo(main, R.id.ckxlh, SerialNumberActivity.class);

        String sn = sn();
        String serial = sn.substring(0, 4) + "-" + sn.substring(4, 8) + "-" + sn.substring(8, 12) + "-" + sn.substring(12);
        assertEquals(serial, text(screen, R.id.phoneNumber));
        screen.findViewById(R.id.copy_iv).performClick();
        assertEquals(serial, clipboardText());
    }
}

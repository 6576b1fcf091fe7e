package com.google.android.apps.authenticator.safe.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.safe.UnBoundChackPhoneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The masking of names shown on screen, and the device serial that every screen sends. */
public class StringEditUtilTest extends AppTestBase {

    @Test
    public void middleIsMaskedOfPhonesNamesAndTheLocalPartOfMails() {
        assertNull(StringEditUtil.hideMiddleOfString(null));
        assertEquals("", StringEditUtil.hideMiddleOfString(""));
        assertEquals("ab", StringEditUtil.hideMiddleOfString("ab"));
        assertEquals("a*c", StringEditUtil.hideMiddleOfString("abc"));
        assertEquals("138****5678", StringEditUtil.hideMiddleOfString("13812345678"));
        assertEquals("zh***san", StringEditUtil.hideMiddleOfString("zhangsan"));
        assertEquals("zh***san@example.com", StringEditUtil.hideMiddleOfString("zhangsan@example.com"));
        assertEquals("a@b.com", StringEditUtil.hideMiddleOfString("a@b.com"));
    }

    @Test
    public void serialIsTheFirstHalfOfTheImeisMd5InLowerCaseHex() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Util.encrypt(""));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Util.encrypt("abc"));
        assertEquals("9f66731b9697ce14d77dfdadb5d027e4", MD5Util.encrypt("令牌"));

        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("abc");
        UnBoundChackPhoneActivity screen = Robolectric.buildActivity(UnBoundChackPhoneActivity.class, new Intent()).get();
        assertEquals("900150983cd24fb0", screen.getSn());
    }
}

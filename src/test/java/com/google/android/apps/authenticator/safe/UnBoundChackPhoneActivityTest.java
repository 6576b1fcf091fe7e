package com.google.android.apps.authenticator.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.AuthenticatorActivity;
import com.sswl.safe.vivo.R;

import org.junit.Test;

/** Job 15: unbinding the current account from the main screen's zhjb row. */
public class UnBoundChackPhoneActivityTest extends AppTestBase {

    private static final String PHONE = "13800000001"; // zhangsan's

    private AuthenticatorActivity main;

    /** Opens the bound main screen of zhangsan, confirms its unbind panel and sends the code. */
    private UnBoundChackPhoneActivity unbindZhangsan(String key) {
        main = openToken("zhangsan", key);
        main.findViewById(R.id.zhjb).performClick();
        assertEquals(View.VISIBLE, main.findViewById(R.id.if_bind_dialog).getVisibility());
        UnBoundChackPhoneActivity screen = clickTo(main, R.id.yes_tv_jb, UnBoundChackPhoneActivity.class);
        assertEquals("138****0001", text(screen, R.id.phone_number_et));
        screen.findViewById(R.id.get_code_tv).performClick();
        await("the code sent", () -> server.lastSmsCode(PHONE) != null);
        return screen;
    }

    private static void enterCode(UnBoundChackPhoneActivity screen, String code) {
        type(screen, R.id.get_code_et, code);
        screen.findViewById(R.id.next_tv).performClick();
    }

    @Test
    public void lastAccountUnboundLeavesTheUnboundMainScreen() {
        String key = bind(login("zhangsan", "zs123456"));
        UnBoundChackPhoneActivity screen = unbindZhangsan(key);

        String code = server.lastSmsCode(PHONE);
        enterCode(screen, code.equals("000000") ? "111111" : "000000");
        awaitToast("验证码错误");
        enterCode(screen, code);

        Intent next = awaitStarted(screen);
        assertEquals(AuthenticatorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("comeFormNoBound"));
        assertTrue(screen.isFinishing() && main.isFinishing());
        assertEquals("0", login("zhangsan", "zs123456").getBind());
        AuthenticatorActivity unbound = launch(AuthenticatorActivity.class, next);
        assertTrue(unbound.findViewById(R.id.shouye_nobound_ll).isShown());
        assertFalse(unbound.findViewById(R.id.content_accounts_present).isShown());
    }

    @Test
    public void anotherBoundAccountTakesOverTheTokenScreen() {
        String lisiKey = bind(login("lisi", "ls123456"));
        String key = bind(login("zhangsan", "zs123456"));
        UnBoundChackPhoneActivity screen = unbindZhangsan(key);
        enterCode(screen, server.lastSmsCode(PHONE));

        Intent next = awaitStarted(screen);
        assertOpensToken(next, "lisi", lisiKey);
        ListView accounts = assertShowsToken(next, "l**i", lisiKey).findViewById(R.id.user_list);
        assertEquals(1, accounts.getCount());
        assertEquals("10002", context.getSharedPreferences("CurrentTokenUserName", 0).getString("currentUid", ""));
        assertTrue(main.isFinishing());
    }
}

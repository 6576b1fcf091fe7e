package com.google.android.apps.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.authenticator.safe.LoginActivity;
import com.google.android.apps.authenticator.testability.DependencyInjector;
import com.sswl.safe.vivo.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The main screen: the current code, the unread badge, the unbound view and sharing. */
public class TokenScreenTest extends AppTestBase {

    private AuthenticatorActivity open(String account, String key) {
        Intent intent = new Intent().putExtra("account", account).putExtra("key", key);
        return follow(launch(EnterKeyActivity.class, intent), AuthenticatorActivity.class);
    }

    private static String shown(AuthenticatorActivity activity) {
        StringBuilder pin = new StringBuilder();
        for (int id : new int[] {R.id.token_tv1, R.id.token_tv2, R.id.token_tv3, R.id.token_tv4,
                R.id.token_tv5, R.id.token_tv6}) {
            pin.append(((TextView) activity.findViewById(id)).getText());
        }
        return pin.toString();
    }

    /** The codes of this step and the one before, as the app's own clock and counter give them. */
    private static List<String> codesNow(String key) {
        OtpSource source = DependencyInjector.getOtpProvider();
        long step = source.getTotpCounter().getValueAtTime(
                Utilities.millisToSeconds(source.getTotpClock().currentTimeMillis()));
        return Arrays.asList(OtpProvider.computeCode(AccountDb.getSigningOracle(key), step),
                OtpProvider.computeCode(AccountDb.getSigningOracle(key), step - 1));
    }

    @Test
    public void boundAccountShowsItsCurrentCodeAndCopiesIt() {
        AuthenticatorActivity activity = open("lisi", "JBSWY3DPEHPK3PXP");
        await("the code", () -> shown(activity).matches("\\d{6}"));
        String code = shown(activity);
        assertTrue(code, codesNow("JBSWY3DPEHPK3PXP").contains(code));

        activity.findViewById(R.id.copy2).performClick();
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(code, cm.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void unreadBadgeShowsTheServersCount() {
        String key = bind(login("zhangsan", "zs123456"));
        AuthenticatorActivity activity = open("zhangsan", key);
        TextView badge = activity.findViewById(R.id.top_spot);
        await("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void unboundViewOpensLogin() {
        AuthenticatorActivity activity = open(null, null);
        View bindEntry = activity.findViewById(R.id.ljbdzh_ll);
        assertTrue(bindEntry.isShown());
        bindEntry.performClick();
        follow(activity, LoginActivity.class);
    }

    @Test
    public void shareStartsAChooserWithTitleTextAndUrl() {
        AuthenticatorActivity activity = open("lisi", "JBSWY3DPEHPK3PXP");
        activity.findViewById(R.id.tjgxhb).performClick();
        Intent chooser = awaitStarted(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("示例令牌", send.getStringExtra(Intent.EXTRA_SUBJECT));
        String text = send.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("为您的账号保驾护航")
                && text.contains("https://static.vendor.example/securityToken/download/index.html"));
    }
}

package com.google.android.apps.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    private static String shown(AuthenticatorActivity activity) {
        StringBuilder pin = new StringBuilder();
        for (int id : new int[] {R.id.token_tv1, R.id.token_tv2, R.id.token_tv3, R.id.token_tv4,
                R.id.token_tv5, R.id.token_tv6}) {
            pin.append(text(activity, id));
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
        AuthenticatorActivity activity = openToken("lisi", "JBSWY3DPEHPK3PXP");
        await("the code", () -> shown(activity).matches("\\d{6}"));
        String code = shown(activity);
        assertTrue(code, codesNow("JBSWY3DPEHPK3PXP").contains(code));

        activity.findViewById(R.id.copy2).performClick();
        assertEquals(code, clipboardText());
    }

    @Test
    public void unreadBadgeShowsTheServersCount() {
        String key = bind(login("zhangsan", "zs123456"));
        AuthenticatorActivity activity = openToken("zhangsan", key);
        TextView badge = activity.findViewById(R.id.top_spot);
        await("the badge", () -> badge.getVisibility() == View.VISIBLE);
        assertEquals("3", badge.getText().toString());
    }

    @Test
    public void unboundViewOpensLogin() {
        AuthenticatorActivity activity = openToken(null, null);
        View bindEntry = activity.findViewById(R.id.ljbdzh_ll);
        assertTrue(bindEntry.isShown());
        bindEntry.performClick();
        follow(activity, LoginActivity.class);
    }

    @Test
    public void shareStartsAChooserWithTitleTextAndUrl() {
        AuthenticatorActivity activity = openToken("lisi", "JBSWY3DPEHPK3PXP");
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

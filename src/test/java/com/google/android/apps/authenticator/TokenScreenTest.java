/*
 * Exercises AuthenticatorActivity as opened through the base class's helpers. A bound account
 * shows a six-digit code that is among codesNow for the same secret, and copies it to the
 * clipboard. The unread badge takes its count from the server. Destroying the page leaves nothing
 * queued on the main looper. The unbound view leads to LoginActivity, and sharing wraps an
 * ACTION_SEND intent in a chooser.
 */
package com.google.android.apps.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.authenticator.safe.LoginActivity;
import com.sswl.safe.vivo.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The main screen: the current code, the unread badge, the unbound view and sharing. */
public class TokenScreenTest extends AppTestBase {

    @Test
    public void boundAccountShowsItsCurrentCodeAndCopiesIt() {
        AuthenticatorActivity activity = openToken("lisi", "JBSWY3DPEHPK3PXP");
        // The code fills in after the page starts, so the test waits for six digits before reading
        // it.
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
    public void unreadRefreshStopsWhenThePageIsDestroyed() {
        // EnterKeyActivity's started intent carries the account and key. The page is then built
        // from that intent and taken through its whole life cycle down to destroy.
        Intent intent = awaitStarted(launch(EnterKeyActivity.class,
                new Intent().putExtra("account", "lisi").putExtra("key", "JBSWY3DPEHPK3PXP")));
        Robolectric.buildActivity(AuthenticatorActivity.class, intent).setup().pause().stop().destroy();
        // Idling a full minute runs any refresh already posted. A refresh that kept rescheduling
        // itself after destroy would still be queued and fail the check below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void unboundViewOpensLogin() {
        // With no account and no key the page shows its unbound view with the bind entry.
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

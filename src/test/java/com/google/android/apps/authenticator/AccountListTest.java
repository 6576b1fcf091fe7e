/*
 * Drives AuthenticatorActivity through the helpers of AppTestBase, with otpauth URIs as VIEW
 * intents and clicks on its rows, dialogs and context menu. After each click the main looper is
 * idled so posted work has run before the asserts. Results are checked both on screen and in the
 * AccountDb from DependencyInjector.
 */
package com.google.android.apps.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.apps.authenticator.testability.DependencyInjector;
import com.sswl.safe.vivo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/** The account list of the main screen: an otpauth URI, the context menu, HOTP codes, bad URIs. */
public class AccountListTest extends AppTestBase {

    /**
     * Base32 secret, so the HOTP codes below can be checked against the RFC 4226 values noted
     * beside them.
     */
    private static final String RFC4226_SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    /**
     * Starts the screen the way a tapped otpauth link would, with ACTION_VIEW and the URI as data.
     */
    private AuthenticatorActivity openUri(String uri) {
        return launch(AuthenticatorActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
    }

    /**
     * Confirms the dialog shown most recently, then idles so the click's effects are visible.
     */
    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getChildAt counts from the first visible row, which matches the adapter position only while
     * the list is not scrolled; these tests hold at most one account.
     */
    private static View row(AuthenticatorActivity activity, int position) {
        ListView list = activity.findViewById(R.id.user_list);
        return list.getChildAt(position);
    }

    /** Long-presses the row and picks the context menu item with the given title. */
    private static void contextMenu(AuthenticatorActivity activity, int position, int title) {
        // Robolectric shows the context menu as an AlertDialog list, so the item is found by
        // comparing its text with the title's string.
        ListView list = activity.findViewById(R.id.user_list);
        list.showContextMenuForChild(row(activity, position));
        idle();
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getCount(); i++) {
            if (items.getItemAtPosition(i).toString().equals(activity.getString(title))) {
                shadowOf(menu).clickOnItem(i);
                idle();
                return;
            }
        }
        // Fails the test when the menu has no item with that title.
        throw new AssertionError("no menu item " + activity.getString(title));
    }

    @Test
    public void confirmedUriShowsTheAccountWhichCanBeRenamedAndRemoved() {
        // A new account from a URI is saved only after the confirmation dialog is accepted.
        AuthenticatorActivity activity = openUri("otpauth://totp/alice@example.com?secret=JBFHX9CSUMMI2IFV");
        confirm();
        assertEquals("alice@example.com", text(row(activity, 0), R.id.current_user));

        contextMenu(activity, 0, R.string.rename);
        ((EditText) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.rename_edittext)).setText("bob");
        confirm();
        assertEquals("bob", text(row(activity, 0), R.id.current_user));
        // After the rename, the secret is kept under the new name and the old name is gone.
        assertEquals("JBFHX9CSUMMI2IFV", DependencyInjector.getAccountDb().getSecret("bob"));
        assertFalse(DependencyInjector.getAccountDb().nameExists("alice@example.com"));

        contextMenu(activity, 0, R.string.context_menu_remove_account);
        confirm();
        assertFalse(DependencyInjector.getAccountDb().nameExists("bob"));
        // Removing the last account shows the empty-list view.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.content_no_accounts).getVisibility());

        // The same URI sent again finds the account stored unchanged, so no new dialog opens; the
        // latest one is the closed dialog from before.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("otpauth://totp/erin?secret=JBFHX9CSUMMI2IFV")));
        confirm();
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("otpauth://totp/erin?secret=JBFHX9CSUMMI2IFV")));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing()); // unchanged: nothing to confirm
        // An hotp URI keeps its counter parameter, here 1.
        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("otpauth://hotp/dave?secret=JBFHX9CSUMMI2IFV&counter=1")));
        confirm();
        assertEquals(Integer.valueOf(1), DependencyInjector.getAccountDb().getCounter("dave"));
    }

    @Test
    public void hotpAccountGivesItsNextCodesAsTheCounterCountsUp() {
        // With counter 0 and no press yet, the row shows the empty-pin text, not a code.
        AuthenticatorActivity activity = openUri("otpauth://hotp/carol?secret=" + RFC4226_SECRET + "&counter=0");
        confirm();
        assertEquals(activity.getString(R.string.empty_pin), text(row(activity, 0), R.id.pin_value));

        // Each press of next_otp counts up before computing, so the first press gives the code for
        // count 1.
        row(activity, 0).findViewById(R.id.next_otp).performClick();
        idle();
        assertEquals("287082", text(row(activity, 0), R.id.pin_value)); // RFC 4226, count 1
        assertFalse(row(activity, 0).findViewById(R.id.next_otp).isEnabled());

        // Moving the looper clock on five seconds lets the button take a second press, which gives
        // count 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        row(activity, 0).findViewById(R.id.next_otp).performClick();
        idle();
        assertEquals("359152", text(row(activity, 0), R.id.pin_value)); // count 2
    }

    @Test
    public void uriWithSecretThatIsNotBase32ShowsAnErrorAndSavesNothing() {
        // '1', '8' and '9' are not in the Base32 alphabet (A to Z, 2 to 7), so the URI is
        // rejected.
        AuthenticatorActivity activity = openUri("otpauth://totp/dave?secret=ABC189");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.error_uri),
                shadowOf(dialog).getMessage().toString());
        // No type for "dave" means the account was not stored.
        assertNull(DependencyInjector.getAccountDb().getType("dave"));
    }
}

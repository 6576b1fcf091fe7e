package com.google.android.apps.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.google.android.apps.authenticator.safe.entity.request.BindTokenRequestData;
import com.google.android.apps.authenticator.safe.entity.request.LoginRequestData;
import com.google.android.apps.authenticator.safe.entity.response.BindTokenResponseData;
import com.google.android.apps.authenticator.safe.entity.response.LoginResponseData;
import com.google.android.apps.authenticator.safe.util.DeviceUtil;
import com.google.android.apps.authenticator.safe.util.MD5Util;
import com.google.android.apps.authenticator.safe.util.NetworkUtil;
import com.google.android.apps.authenticator.testability.DependencyInjector;
import com.sswl.safe.vivo.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import vendorapi.VendorApiServer;

/**
 * Test helper: a fresh API stand-in for each test with the app pointed at it, permissions granted,
 * and waits that run the main looper while the app's network calls finish.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected VendorApiServer server;
    protected Context context;

    @Before
    public void startServer() {
        server = VendorApiServer.start(0);
        System.setProperty("safe.api.base", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE);
    }

    @After
    public void stopServer() {
        System.clearProperty("safe.api.base");
        server.stop();
    }

    /** Runs the main looper (and its clock) until the condition holds, for up to ten seconds. */
    protected static void await(String what, BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out waiting for " + what, condition.getAsBoolean());
    }

    /** Waits for the activity to start another and returns that intent. */
    protected static Intent awaitStarted(Activity activity) {
        Intent[] next = new Intent[1];
        await("a started activity", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Waits for the activity to start one of the given class, and starts it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = awaitStarted(from);
        assertNotNull(intent.getComponent());
        assertTrue("started " + intent.getComponent().getClassName(),
                intent.getComponent().getClassName().equals(expected.getName()));
        return launch(expected, intent);
    }

    /** Clicks the view of the activity and follows the activity it starts, which must be of the given class. */
    protected static <T extends Activity> T clickTo(Activity from, int id, Class<T> expected) {
        from.findViewById(id).performClick();
        return follow(from, expected);
    }

    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The serial the app sends for this device, as every screen's getSn() computes it. */
    protected String sn() {
        return MD5Util.encrypt(DeviceUtil.getIMEI(context)).substring(0, 16);
    }

    /** Logs in through the app's own request and stores what LoginActivity stores; returns the response. */
    protected LoginResponseData login(String username, String password) {
        LoginResponseData data = new LoginResponseData(
                NetworkUtil.doRequest(new LoginRequestData(context, username, password)));
        context.getSharedPreferences("safeToken", 0).edit().putString("token", data.getToken()).commit();
        context.getSharedPreferences("LoginInfo", 0).edit()
                .putString(username + "_uid", data.getUserId()).commit();
        context.getSharedPreferences("CurrentTokenUserName", 0).edit()
                .putString("currentUid", data.getUserId()).putString("currentUserName", username).commit();
        return data;
    }

    /** Binds the logged-in account on this device through the app's own request; returns its secret. */
    protected String bind(LoginResponseData login) {
        BindTokenResponseData data = new BindTokenResponseData(NetworkUtil.doRequest(
                new BindTokenRequestData(context, login.getToken(), sn(), login.getUserId())));
        context.getSharedPreferences("CurrentTokenUserName", 0).edit()
                .putString("key", data.getSecret()).commit();
        return data.getSecret();
    }

    /** Opens the token page as EnterKeyActivity does with this account and key. */
    protected AuthenticatorActivity openToken(String account, String key) {
        Intent intent = new Intent().putExtra("account", account).putExtra("key", key);
        return follow(launch(EnterKeyActivity.class, intent), AuthenticatorActivity.class);
    }

    /** Logs in and binds through the app's requests, then opens the token page. */
    protected AuthenticatorActivity openMain(String username, String password) {
        return openToken(username, bind(login(username, password)));
    }

    /** Checks that the intent opens the token page of this account with this key. */
    protected static void assertOpensToken(Intent next, String account, String key) {
        assertEquals(EnterKeyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(account, next.getStringExtra("account"));
        assertEquals(key, next.getStringExtra("key"));
    }

    /** Opens the token page from the intent as EnterKeyActivity does; it must show the masked name and the key's code. */
    protected static AuthenticatorActivity assertShowsToken(Intent next, String masked, String key) {
        AuthenticatorActivity page = follow(launch(EnterKeyActivity.class, next), AuthenticatorActivity.class);
        assertEquals(masked, text(page, R.id.account_tv));
        assertTrue(shown(page), codesNow(key).contains(shown(page)));
        return page;
    }

    protected static String shown(AuthenticatorActivity activity) {
        StringBuilder pin = new StringBuilder();
        for (int id : new int[] {R.id.token_tv1, R.id.token_tv2, R.id.token_tv3, R.id.token_tv4,
                R.id.token_tv5, R.id.token_tv6}) {
            pin.append(text(activity, id));
        }
        return pin.toString();
    }

    /** The codes of this step and the one before, as the app's own clock and counter give them. */
    protected static List<String> codesNow(String key) {
        OtpSource source = DependencyInjector.getOtpProvider();
        long step = source.getTotpCounter().getValueAtTime(
                Utilities.millisToSeconds(source.getTotpClock().currentTimeMillis()));
        return Arrays.asList(OtpProvider.computeCode(AccountDb.getSigningOracle(key), step),
                OtpProvider.computeCode(AccountDb.getSigningOracle(key), step - 1));
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static void type(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    protected static void awaitToast(String text) {
        await("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    protected String clipboardText() {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    /** Taps get_code_tv, types the code the stand-in's SMS gateway sent to phone, then taps submit. */
    protected void enterSmsCode(Activity screen, String phone, int submit) {
        screen.findViewById(R.id.get_code_tv).performClick();
        await("code sent", () -> text(screen, R.id.get_code_tv).equals("60s"));
        type(screen, R.id.get_code_et, server.lastSmsCode(phone));
        screen.findViewById(submit).performClick();
    }

    /** Taps get_code_tv again while its countdown runs: the countdown starts over once and ends on the button. */
    protected static void assertSecondCodeRestartsCountdown(Activity screen) {
        screen.findViewById(R.id.get_code_tv).performClick();
        await("code sent", () -> text(screen, R.id.get_code_tv).equals("60s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        screen.findViewById(R.id.get_code_tv).performClick();
        await("code sent again", () -> text(screen, R.id.get_code_tv).equals("60s"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        assertEquals("获取验证码", text(screen, R.id.get_code_tv));
    }

    /** Drags a finger over the grid points (0-8, row by row) of the activity's lock view glv. */
    protected static void drawGesture(Activity activity, int... points) {
        View glv = activity.findViewById(R.id.glv);
        await("layout", () -> glv.getWidth() > 0);
        int cell = Math.min(glv.getWidth(), glv.getHeight()) / 3;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = (glv.getWidth() - cell * 3) / 2f + cell * (p % 3) + cell / 2f;
            float y = (glv.getHeight() - cell * 3) / 2f + cell * (p / 3) + cell / 2f;
            MotionEvent event = MotionEvent.obtain(down, down + i * 20, action, x, y, 0);
            glv.dispatchTouchEvent(event);
            event.recycle();
        }
    }
}

/*
 * Walks the token page's safety rows against the test server. The server holds per-user state,
 * such as lisi's protection being off and zhaoliu having no phone or email. Game protection is
 * checked in GameSafeActivity by reading which drawable resource each switch shows, both right
 * after a tap and after reopening, so the reopen shows what the server kept. Recovery contacts go
 * through MySecretActivity, whose rows reload when a child screen's result is fed back. Login
 * history goes through MyTrackActivity and its detail page.
 */
package com.google.android.apps.authenticator.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.AuthenticatorActivity;
import com.google.android.apps.authenticator.safe.entity.request.AccountGetCodeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.ChangeEncryptedRequestData;
import com.google.android.apps.authenticator.safe.util.NetworkUtil;
import com.sswl.safe.vivo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

/** The game-protection, recovery-contact and login-history rows of the token page. */
public class AccountSafetyRowsTest extends AppTestBase {

    private static int res(Drawable drawable) {
        // Robolectric records the resource each drawable was loaded from, so the on and off
        // switches are told apart by resource id.
        return shadowOf(drawable).getCreatedFromResId();
    }

    private static int gameSwitch(ListView lv, int row) {
        // row is a child index, so the rows must already be laid out before the switch image can
        // be read.
        return res(((ImageView) lv.getChildAt(row).findViewById(R.id.mImage)).getDrawable());
    }

    private GameSafeActivity openGameSafe(AuthenticatorActivity main) {
        GameSafeActivity screen = clickTo(main, R.id.yxbh, GameSafeActivity.class);
        ListView lv = screen.findViewById(R.id.lv);
        // The adapter counts three games once the server's reply has filled it.
        await("game list", () -> lv.getAdapter() != null && lv.getAdapter().getCount() == 3);
        return screen;
    }

    @Test
    public void gameProtectionSwitchesReachServer() {
        AuthenticatorActivity main = openMain("lisi", "ls123456"); // protection off, game 1003 off
        GameSafeActivity screen = openGameSafe(main);
        ListView lv = screen.findViewById(R.id.lv);
        View master = screen.findViewById(R.id.mImage_general);
        assertEquals(R.drawable.off, res(master.getBackground()));
        // With protection off the game list is hidden. It shows its three rows only after the
        // master switch is turned on.
        assertEquals(View.GONE, lv.getVisibility());

        master.performClick();
        await("protection on", () -> lv.getChildCount() == 3);
        assertEquals(R.drawable.on, res(master.getBackground()));
        screen.findViewById(R.id.choose_all).performClick();
        // The choose_all label turns to 全不选 once every game is on, which signals that the all-on
        // request has returned.
        await("all games on", () -> text(screen, R.id.choose_all).equals("全不选"));
        assertEquals(R.drawable.on, gameSwitch(lv, 2));
        lv.getChildAt(0).findViewById(R.id.mImage).performClick();
        await("first game off", () -> gameSwitch(lv, 0) == R.drawable.off);

        // A fresh GameSafeActivity loads from the server, so the states below show what the three
        // taps stored there.
        GameSafeActivity again = openGameSafe(main);
        ListView lv2 = again.findViewById(R.id.lv);
        await("rows shown", () -> lv2.getChildCount() == 3);
        assertEquals(R.drawable.on, res(again.findViewById(R.id.mImage_general).getBackground()));
        assertEquals(R.drawable.off, gameSwitch(lv2, 0));
        assertEquals(R.drawable.on, gameSwitch(lv2, 1));
        assertEquals(R.drawable.on, gameSwitch(lv2, 2));
    }

    @Test
    public void gameProtectionOpenedWithoutItsAccountAsksForLoginAgain() {
        // An account is bound, but the screen is opened with an empty intent and reports the login
        // as lapsed.
        bind(login("zhangsan", "zs123456"));
        launch(GameSafeActivity.class, new Intent());
        awaitToast("登录失效，请重新登录");
    }

    @Test
    public void twoGameSwitchesTappedBeforeTheRepliesBothFlip() {
        ListView lv = openGameSafe(openMain("zhangsan", "zs123456")).findViewById(R.id.lv); // all on
        await("rows shown", () -> lv.getChildCount() == 3);
        // Both taps go out before either reply arrives. Each reply must flip its own row, and row
        // 2 stays on.
        lv.getChildAt(0).findViewById(R.id.mImage).performClick();
        lv.getChildAt(1).findViewById(R.id.mImage).performClick();
        await("both games off", () -> gameSwitch(lv, 0) == R.drawable.off && gameSwitch(lv, 1) == R.drawable.off);
        assertEquals(R.drawable.on, gameSwitch(lv, 2));
    }

    @Test
    public void failedProtectionSwitchIsReportedAndTheSwitchTakesClicksAgain() {
        View master = openGameSafe(openMain("lisi", "ls123456")).findViewById(R.id.mImage_general);
        // The first tap fails and is reported. After the server URL is restored, the same switch
        // still responds, so the failure did not leave it blocked.
        System.setProperty("safe.api.base", "http://127.0.0.1:1"); // nothing listens there
        master.performClick();
        awaitToast("网络请求失败，请检查网络");
        System.setProperty("safe.api.base", server.baseUrl());
        master.performClick();
        await("protection on", () -> res(master.getBackground()) == R.drawable.on);
    }

    @Test
    public void emailClearedWhileManagedOffersBindingAgain() {
        AuthenticatorActivity main = openMain("zhangsan", "zs123456");
        MySecretActivity secret = clickTo(main, R.id.wdmb, MySecretActivity.class);
        await("email loaded", () -> text(secret, R.id.yxmb_tv).equals("已设置"));
        HaveBoundOtherTypeActivity manage = clickTo(secret, R.id.yxmb_ll, HaveBoundOtherTypeActivity.class);
        String token = context.getSharedPreferences("safeToken", 0).getString("token", "");
        // While the manage screen is open, the email recovery contact is removed straight through
        // the API. A bind_token SMS code is requested for the bound phone, then sent back with the
        // email type.
        NetworkUtil.doRequest(new AccountGetCodeRequestData(context, token, "13800000001", "bind_token"));
        NetworkUtil.doRequest(new ChangeEncryptedRequestData(context, token, "10001", "13800000001",
                server.lastSmsCode("13800000001"), "email", ""));
        // Feeding a result for the manage screen makes MySecretActivity reload. The row then reads
        // 未设置, and tapping it opens BindEmailActivity instead of the manage screen.
        shadowOf(secret).receiveResult(manage.getIntent(), Activity.RESULT_CANCELED, null);
        await("email unset", () -> text(secret, R.id.yxmb_tv).equals("未设置"));
        clickTo(secret, R.id.yxmb_ll, BindEmailActivity.class);
    }

    @Test
    public void bindsPhoneThenEmail() {
        AuthenticatorActivity main = openMain("zhaoliu", "zl123456"); // no phone, no email
        MySecretActivity secret = clickTo(main, R.id.wdmb, MySecretActivity.class);

        CheckCodeNewPhoneActivity phone = clickTo(secret, R.id.sjmb_ll, CheckCodeNewPhoneActivity.class);
        type(phone, R.id.get_phone_et, "13900000004");
        // enterSmsCode is the base class's helper for the code step. On success the phone screen
        // shows a toast and finishes.
        enterSmsCode(phone, "13900000004", R.id.next_tv);
        await("phone bound", phone::isFinishing);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        shadowOf(secret).receiveResult(phone.getIntent(), Activity.RESULT_CANCELED, null);
        // The bound number is shown masked, keeping the first three and last four digits.
        await("phone shown", () -> text(secret, R.id.sjmb_tv).equals("139****0004"));

        BindEmailActivity bindEmail = clickTo(secret, R.id.yxmb_ll, BindEmailActivity.class);
        type(bindEmail, R.id.get_code_et, "zl@example.com");
        EmailChackPhoneActivity check = clickTo(bindEmail, R.id.next_tv, EmailChackPhoneActivity.class);
        // Binding an email is confirmed by an SMS to the phone just bound, whose masked number the
        // check screen shows.
        assertEquals("139****0004", text(check, R.id.phone_number_et));
        enterSmsCode(check, "13900000004", R.id.next_tv);
        await("email set", check::isFinishing);
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        shadowOf(secret).receiveResult(bindEmail.getIntent(), Activity.RESULT_CANCELED, null);
        await("email shown", () -> text(secret, R.id.yxmb_tv).equals("已设置"));
    }

    @Test
    public void secondCodeForNewPhoneRestartsTheCountdown() {
        MySecretActivity secret = clickTo(openMain("zhaoliu", "zl123456"), R.id.wdmb, MySecretActivity.class);
        CheckCodeNewPhoneActivity phone = clickTo(secret, R.id.sjmb_ll, CheckCodeNewPhoneActivity.class);
        type(phone, R.id.get_phone_et, "13900000004");
        assertSecondCodeRestartsCountdown(phone);
    }

    @Test
    public void qqNumberOfWrongFormIsRefused() {
        AuthenticatorActivity main = openMain("lisi", "ls123456");
        MySecretActivity secret = clickTo(main, R.id.wdmb, MySecretActivity.class);
        await("phone loaded", () -> text(secret, R.id.sjmb_tv).equals("138****0002"));
        BindEmailActivity bindQq = clickTo(secret, R.id.qqmb_ll, BindEmailActivity.class);

        // Four digits are refused with a toast and nothing is started. The eight-digit number
        // below is passed on as the InputValue extra.
        type(bindQq, R.id.get_code_et, "1234");
        bindQq.findViewById(R.id.next_tv).performClick();
        assertEquals("QQ账号格式输入错误", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(bindQq).getNextStartedActivity());

        type(bindQq, R.id.get_code_et, "10002002");
        bindQq.findViewById(R.id.next_tv).performClick();
        Intent next = shadowOf(bindQq).getNextStartedActivity();
        assertEquals(EmailChackPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10002002", next.getStringExtra("InputValue"));
    }

    @Test
    public void loginHistoryOpensEntryDetail() {
        AuthenticatorActivity main = openMain("zhangsan", "zs123456");
        MyTrackActivity track = clickTo(main, R.id.wdzj, MyTrackActivity.class);
        ListView lv = track.findViewById(R.id.lv);
        // Three history entries come back, newest first.
        await("history", () -> lv.getChildCount() == 3);
        View newest = lv.getChildAt(0);
        assertEquals("云海仙途", text(newest, R.id.game_name_tv));
        assertEquals("铁甲征途", text(lv.getChildAt(1), R.id.game_name_tv));

        newest.findViewById(R.id.my_track_item_ll).performClick();
        MyTrackDetailActivity detail = follow(track, MyTrackDetailActivity.class);
        assertEquals("云海仙途", text(detail, R.id.app_name));
        // The expected time is formatted from the same instant with the same pattern in the test's
        // own time zone, so the check does not depend on where it runs.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd  HH:mm").format(new Date(1701000000000L)),
                text(detail, R.id.login_time));
        assertEquals("广东深圳  (IP:113.88.*.*)", text(detail, R.id.area_and_ip));
        assertEquals("HUAWEI P30", text(detail, R.id.device_name));
    }
}

package com.google.android.apps.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;

import com.google.android.apps.authenticator.safe.ChangePasswordChackPhoneActivity;
import com.google.android.apps.authenticator.safe.LoginActivity;
import com.google.android.apps.authenticator.safe.SafeTokenWebviewActivity;
import com.google.android.apps.authenticator.safe.entity.request.LoginRequestData;
import com.google.android.apps.authenticator.safe.entity.response.LoginResponseData;
import com.google.android.apps.authenticator.safe.util.NetworkUtil;
import com.sswl.safe.vivo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The password, emergency-freeze and customer-service rows of the token page. */
public class AccountRowsTest extends AppTestBase {

    /** A login that leaves the stored token alone: the server's message, "" on success. */
    private String loginMessage(String username, String password) {
        // Unlike AppTestBase.login this writes no preferences, so checking a password leaves the
        // open screens' session as it was.
        LoginResponseData data = new LoginResponseData(
                NetworkUtil.doRequest(new LoginRequestData(context, username, password)));
        return data.getSuccess() ? "" : data.getMsg();
    }

    /**
     * Returns null when the password screen starts nothing, that is, when it refused the input.
     */
    private ChangePasswordChackPhoneActivity enterNewPassword(AuthenticatorActivity main, String first, String second) {
        ChangePasswordActivity screen = clickTo(main, R.id.xgmm, ChangePasswordActivity.class);
        await("bound phone", () -> screen.phoneNamber.equals("13800000001"));
        type(screen, R.id.et_new_pwd, first);
        type(screen, R.id.et_new_pwd1, second);
        screen.findViewById(R.id.tv_setting).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        return next == null ? null : launch(ChangePasswordChackPhoneActivity.class, next);
    }

    @Test
    public void changesPasswordWithCodeSentToPhone() {
        AuthenticatorActivity main = openMain("zhangsan", "zs123456");
        ChangePasswordChackPhoneActivity check = enterNewPassword(main, "newpass1", "newpass1");
        // Eleven digits give (11+2)/3 = 4 masked and (11-4)/2 = 3 kept in front, hence
        // "138****0001".
        assertEquals("138****0001", text(check, R.id.phone_number_et));
        enterSmsCode(check, "13800000001", R.id.next_tv);
        await("password changed", check::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // The new password now logs in and the old one gets the server's error message.
        assertEquals("", loginMessage("zhangsan", "newpass1"));
        assertEquals("用户名或密码错误", loginMessage("zhangsan", "zs123456"));
    }

    @Test
    public void passwordChangeRefusals() {
        AuthenticatorActivity main = openMain("zhangsan", "zs123456");
        // Different entries are refused before any screen starts, and so are five characters.
        assertNull(enterNewPassword(main, "newpass1", "newpass2"));
        assertEquals("两次输入密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(enterNewPassword(main, "12345", "12345"));
        assertEquals("密码长度不得低于6位", ShadowToast.getTextOfLatestToast());

        ChangePasswordChackPhoneActivity check = enterNewPassword(main, "newpass1", "newpass1");
        check.findViewById(R.id.get_code_tv).performClick();
        await("code sent", () -> server.lastSmsCode("13800000001") != null);
        String wrong = server.lastSmsCode("13800000001").equals("000000") ? "111111" : "000000";
        type(check, R.id.get_code_et, wrong);
        check.findViewById(R.id.next_tv).performClick();
        awaitToast("验证码错误");
        // After a wrong code the screen stays open and the old password still works.
        assertFalse(check.isFinishing());
        assertEquals("", loginMessage("zhangsan", "zs123456"));
    }

    @Test
    public void secondCodeForPasswordChangeRestartsTheCountdown() {
        assertSecondCodeRestartsCountdown(enterNewPassword(openMain("zhangsan", "zs123456"), "newpass1", "newpass1"));
    }

    /**
     * Taps the dialog's tv_ok and waits for it to close before the test reads the toast.
     */
    private void confirmInDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
        await("dialog closed", () -> !dialog.isShowing());
    }

    /**
     * Waits until freeze_tv shows the status text loaded for this account.
     */
    private UrgentFrozenActivity openFreeze(AuthenticatorActivity main, String shown) {
        UrgentFrozenActivity screen = clickTo(main, R.id.jjdj, UrgentFrozenActivity.class);
        await("status " + shown, () -> text(screen, R.id.freeze_tv).equals(shown));
        return screen;
    }

    @Test
    public void freezesThenUnfreezes() {
        AuthenticatorActivity main = openMain("zhangsan", "zs123456");
        UrgentFrozenActivity screen = openFreeze(main, "开启冻结");
        screen.findViewById(R.id.freeze_tv).performClick();
        confirmInDialog();
        assertEquals("账号冻结成功", ShadowToast.getTextOfLatestToast());
        assertEquals("解除冻结", text(screen, R.id.freeze_tv));
        // Login is refused while the account is frozen.
        assertEquals("账号已冻结", loginMessage("zhangsan", "zs123456"));

        UrgentFrozenActivity again = openFreeze(main, "解除冻结");
        again.findViewById(R.id.freeze_tv).performClick();
        confirmInDialog();
        assertEquals("账号解冻成功", ShadowToast.getTextOfLatestToast());
        // After unfreezing, the button goes back to the blue background.
        assertEquals(R.drawable.shape_corner_textview_rightblue11,
                shadowOf(again.findViewById(R.id.freeze_tv).getBackground()).getCreatedFromResId());
        assertEquals("", loginMessage("zhangsan", "zs123456"));
    }

    @Test
    public void customerServiceRowOpensServerPage() {
        AuthenticatorActivity main = openMain("zhangsan", "zs123456");
        // The page address is built from the base URL that AppTestBase sets in safe.api.base.
        SafeTokenWebviewActivity page = clickTo(main, R.id.kfzx, SafeTokenWebviewActivity.class);
        WebView web = page.findViewById(R.id.game_notice_wv);
        assertEquals(server.baseUrl() + "/kefu", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void loginScreenCustomerServiceOpensBrowser() {
        // The login screen's zxkf_tv opens the same page in a browser through an ACTION_VIEW
        // intent, not in a web view screen.
        LoginActivity login = launch(LoginActivity.class, new Intent());
        login.findViewById(R.id.zxkf_tv).performClick();
        Intent view = awaitStarted(login);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server.baseUrl() + "/kefu", view.getDataString());
    }
}

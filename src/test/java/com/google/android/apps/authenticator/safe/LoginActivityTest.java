package com.google.android.apps.authenticator.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.safe.entity.request.GetBoundUserListRequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetBoundUserListResponseData;
import com.google.android.apps.authenticator.safe.util.NetworkUtil;
import com.sswl.safe.vivo.R;

import org.junit.Test;

public class LoginActivityTest extends AppTestBase {

    private LoginActivity loginAs(String username, String password) {
        LoginActivity activity = launch(LoginActivity.class, new Intent());
        type(activity, R.id.edit_text1, username);
        type(activity, R.id.edit_text2, password);
        activity.findViewById(R.id.login).performClick();
        return activity;
    }

    /** Asks for a code on the binding screen, types the one sent to phone and checks it. */
    private void sendAndCheckCode(Activity activity, String phone) {
        enterSmsCode(activity, phone, R.id.check_code);
        await("confirm panel", () -> activity.findViewById(R.id.comfirm_ll).getVisibility() == View.VISIBLE);
    }

    /** Confirms the binding and checks that the key screen gets the secret the server bound on this device. */
    private void confirmBinding(Activity activity, LoginActivity login, String account) {
        activity.findViewById(R.id.yes_tv).performClick();
        Intent next = awaitStarted(activity);
        String token = context.getSharedPreferences("safeToken", 0).getString("token", "");
        GetBoundUserListResponseData bound = new GetBoundUserListResponseData(
                NetworkUtil.doRequest(new GetBoundUserListRequestData(context, token, sn())));
        assertOpensToken(next, account, bound.getSecret()[0]);
        assertEquals(account, bound.getUsername()[0]);
        assertTrue(activity.isFinishing() && login.isFinishing());
    }

    @Test
    public void unboundAccountWithPhoneChecksCodeAndBindsToken() {
        LoginActivity login = loginAs("zhangsan", "zs123456");
        GetCodeActivity codes = follow(login, GetCodeActivity.class);
        assertEquals("10001", context.getSharedPreferences("LoginInfo", 0).getString("zhangsan_uid", ""));
        sendAndCheckCode(codes, "13800000001");
        confirmBinding(codes, login, "zhangsan");
    }

    @Test
    public void unboundAccountWithoutPhoneBindsPhoneAndToken() {
        LoginActivity login = loginAs("wangwu", "ww123456");
        BindPhoneActivity phone = follow(login, BindPhoneActivity.class);
        type(phone, R.id.phone_number_et, "13900000003");
        sendAndCheckCode(phone, "13900000003");
        confirmBinding(phone, login, "wangwu");
    }

    @Test
    public void secondCodeRequestRestartsTheCountdown() {
        assertSecondCodeRestartsCountdown(follow(loginAs("zhangsan", "zs123456"), GetCodeActivity.class));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        loginAs("zhangsan", "nope");
        awaitToast("用户名或密码错误");
    }

    @Test
    public void bindingScreensShowServerRefusals() {
        BindPhoneActivity phone = follow(loginAs("wangwu", "ww123456"), BindPhoneActivity.class);
        type(phone, R.id.phone_number_et, "1390000");
        phone.findViewById(R.id.get_code_tv).performClick();
        awaitToast("手机号格式错误");
        type(phone, R.id.phone_number_et, "13900000003");
        phone.findViewById(R.id.get_code_tv).performClick();
        await("code sent", () -> server.lastSmsCode("13900000003") != null);
        type(phone, R.id.get_code_et, "1234567");
        phone.findViewById(R.id.check_code).performClick();
        awaitToast("验证码错误");
        assertEquals(View.GONE, phone.findViewById(R.id.comfirm_ll).getVisibility());
    }

    @Test
    public void accountBoundElsewhereAsksBeforeCodeEntry() {
        LoginActivity login = loginAs("lisi", "ls123456");
        await("rebind dialog", () -> login.findViewById(R.id.if_bind_dialog).getVisibility() == View.VISIBLE);
        GetCodeActivity codes = clickTo(login, R.id.yes_tv, GetCodeActivity.class);
        assertEquals("13800000002", codes.getIntent().getStringExtra("phone"));
    }
}

/*
 * Follows the start screen's routing. On a first run it passes through the guide pages and
 * APPPasswordActivity, which then opens either the bound account's token or the unbound main
 * screen. The last test hands FlashScreen a real bound-user-list reply directly and checks that it
 * opens the stored token with a success toast.
 */
package com.google.android.apps.authenticator.safe;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.AuthenticatorActivity;
import com.google.android.apps.authenticator.safe.entity.request.GetBoundUserListRequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetBoundUserListResponseData;
import com.google.android.apps.authenticator.safe.guidePage.AppStartViewPager;
import com.google.android.apps.authenticator.safe.util.NetworkUtil;
import com.sswl.safe.vivo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FlashScreenTest extends AppTestBase {

    /** Opens the app on a new install, pages to the last guide page and taps its start button. */
    private Intent firstRun() {
        AppStartViewPager guide = follow(launch(FlashScreen.class, new Intent()), AppStartViewPager.class);
        ViewPager pager = guide.findViewById(R.id.vp);
        // The test jumps straight to the last page instead of swiping. Its start button exists
        // only once that page is built, hence the wait.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        await("the last guide page", () -> guide.findViewById(R.id.guide_start_app) != null);
        APPPasswordActivity password = clickTo(guide, R.id.guide_start_app, APPPasswordActivity.class);
        // On this path the password screen gets openType 5, and isFirstLogin has already been
        // stored as 1 by the time it opens.
        assertEquals("5", password.getIntent().getStringExtra("openType"));
        assertEquals("1", context.getSharedPreferences("Authenticator", 0).getString("isFirstLogin", ""));
        return awaitStarted(password);
    }

    @Test
    public void firstRunOfBoundDeviceGoesFromGuideToToken() {
        String secret = bind(login("zhangsan", "zs123456"));
        assertOpensToken(firstRun(), "zhangsan", secret);
    }

    @Test
    public void firstRunOfNewInstallGoesFromGuideToUnboundMainScreen() {
        Intent next = firstRun();
        assertEquals(AuthenticatorActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("comeFormNoBound"));
    }

    @Test
    public void boundListReplyOpensTheStoredAccountsToken() {
        String secret = bind(login("zhangsan", "zs123456"));
        FlashScreen flash = launch(FlashScreen.class, new Intent());
        String token = context.getSharedPreferences("safeToken", 0).getString("token", "");
        // The reply is fetched synchronously using the stored token and sn(), then passed to
        // onModelSuccesses with the response class name as its tag. FlashScreen does not have to
        // complete its own request for this test.
        flash.onModelSuccesses(new GetBoundUserListResponseData(NetworkUtil.doRequest(
                new GetBoundUserListRequestData(context, token, sn()))), "GetBoundUserListResponseData");
        assertOpensToken(awaitStarted(flash), "zhangsan", secret);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }
}

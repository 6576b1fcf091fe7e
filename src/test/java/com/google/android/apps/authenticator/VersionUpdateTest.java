/*
 * Covers the update flow started from the main screen's bbgx row, run against the test server that
 * AppTestBase keeps in server. A newer version downloads an APK and offers an install intent,
 * while the same version shows the no-update panel. A failed download falls back to a browser
 * intent and finishes the page, and a cancelled optional download ends without the finish dialog.
 * Two further tests check that ProgressRequestBody passes write failures through and how version
 * strings compare.
 */
package com.google.android.apps.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.google.android.apps.authenticator.safe.dutil.upload.ProgressRequestBody;
import com.google.android.apps.authenticator.safe.updatenewversion.UpdateManager;
import com.sswl.safe.vivo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import vendorapi.VendorApiServer;

/** Job 19: the version check of the main screen's bbgx row, the download and its fallback. */
public class VersionUpdateTest extends AppTestBase {

    /**
     * Opens the main screen in its unbound form, taps bbgx and waits until one of the two panels
     * is showing. Which panel appears depends on the version the server reports.
     */
    private AuthenticatorActivity checkVersion() {
        AuthenticatorActivity main = launch(AuthenticatorActivity.class, new Intent().putExtra("comeFormNoBound", "1"));
        main.findViewById(R.id.bbgx).performClick();
        await("a version panel", () -> main.findViewById(R.id.if_updata_dialog).getVisibility() == View.VISIBLE
                || main.findViewById(R.id.no_updata_dialog).getVisibility() == View.VISIBLE);
        return main;
    }

    private static String message(AlertDialog dialog) {
        // Null gives an empty string, so the await conditions can poll before any dialog exists.
        return dialog == null ? "" : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void newerVersionIsDownloadedAndOfferedForInstall() throws Exception {
        AuthenticatorActivity main = checkVersion();
        assertEquals(View.VISIBLE, main.findViewById(R.id.if_updata_dialog).getVisibility());
        main.findViewById(R.id.yes_tv).performClick();
        await("the finish dialog", () -> message(ShadowAlertDialog.getLatestAlertDialog()).equals("1.0.1 下载完成"));

        File apk = new File(Environment.getExternalStorageDirectory() + "/Android/sswl/com.sswl.safe.vivo.apk");
        // An APK is a zip archive, and every zip file begins with the two bytes PK.
        assertEquals("PK", new String(Files.readAllBytes(apk.toPath()), 0, 2, StandardCharsets.US_ASCII)); // the zip

        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent install = awaitStarted(main);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The install intent must point at the same file the download wrote.
        assertEquals(apk.getPath(), install.getData().getPath());
    }

    @Test
    public void cancelledOptionalDownloadOffersNoInstall() throws Exception {
        AuthenticatorActivity main = launch(AuthenticatorActivity.class, new Intent().putExtra("comeFormNoBound", "1"));
        // UpdateManager is built directly with the server's APK URL rather than through the panel,
        // and checkUpdateInfo shows its dialog before the next line reads it.
        new UpdateManager(main, server.baseUrl() + "/download/safetoken-1.0.1.apk", "", "1.0.1", "0", main).checkUpdateInfo();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The download runs off the main thread, so the sleep gives it time to end. Idling the
        // main looper then runs whatever it posted, so a finish dialog would be showing by the
        // check.
        Thread.sleep(1000); // lets the download end
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(message(ShadowAlertDialog.getLatestAlertDialog()).endsWith("下载完成"));
    }

    @Test
    public void failedUploadWriteIsRethrown() {
        RequestBody failing = new RequestBody() {
            @Override
            public MediaType contentType() {
                return null;
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                throw new IOException("file read failed");
            }
        };
        // The IOException from the wrapped body's write has to reach the caller of
        // ProgressRequestBody.writeTo.
        assertThrows(IOException.class,
                () -> new ProgressRequestBody(failing, new Handler(Looper.getMainLooper())).writeTo(new Buffer()));
    }

    @Test
    public void sameVersionShowsTheNoUpdatePanel() throws Exception {
        // The server reads its version from the seed file named by vendorapi.seed when it starts.
        // So it is stopped and restarted with a seed naming 1.0.0, which the haveNewVersion cases
        // below treat as not newer.
        Path seed = Files.createTempFile("seed", ".txt");
        Files.write(seed, "version | 1.0.0 | safetoken-1.0.0.apk\n".getBytes(StandardCharsets.UTF_8));
        server.stop();
        System.setProperty("vendorapi.seed", seed.toString());
        try {
            // Port 0 picks any free port, which changes the base URL, so safe.api.base is set
            // again after the restart.
            server = VendorApiServer.start(0);
        } finally {
            // Doing this in finally keeps a failed start from leaking the property or the temp
            // file into later tests.
            System.clearProperty("vendorapi.seed");
            Files.delete(seed);
        }
        System.setProperty("safe.api.base", server.baseUrl());

        AuthenticatorActivity main = checkVersion();
        assertEquals(View.VISIBLE, main.findViewById(R.id.no_updata_dialog).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.if_updata_dialog).getVisibility());
    }

    @Test
    public void failedDownloadFallsBackToTheBrowser() {
        AuthenticatorActivity main = checkVersion();
        String url = server.baseUrl() + "/download/safetoken-1.0.1.apk";
        // The URL is captured first because it holds the server's port. Stopping the server after
        // the panel is shown makes the local download fail.
        server.stop();
        main.findViewById(R.id.yes_tv).performClick();
        Intent browse = awaitStarted(main);
        assertEquals(Intent.ACTION_VIEW, browse.getAction());
        assertEquals(url, browse.getDataString());
        assertEquals("本地下载失败，将启动浏览器下载", ShadowToast.getTextOfLatestToast());
        assertTrue(main.isFinishing());
    }

    @Test
    public void versionsCompareByEachPartAsANumber() {
        assertTrue(AuthenticatorActivity.countVersion("1.0.10") > AuthenticatorActivity.countVersion("1.0.9"));
        assertTrue(AuthenticatorActivity.countVersion("1.10.0") > AuthenticatorActivity.countVersion("1.9.99"));
        assertTrue(AuthenticatorActivity.countVersion("2.0.0") > AuthenticatorActivity.countVersion("1.99.99"));
        // Each dot-separated part is compared as a number, so 10 beats 9 and 1.10 beats 1.9.99,
        // and a leading v is ignored.
        assertEquals(AuthenticatorActivity.countVersion("1.0.1"), AuthenticatorActivity.countVersion("v1.0.1"));

        AuthenticatorActivity main = new AuthenticatorActivity();
        // These cases place the installed version at 1.0.0: newer strings return true, equal or
        // older ones false.
        assertTrue(main.haveNewVersion("1.0.1"));
        assertTrue(main.haveNewVersion("v2.0.0"));
        assertFalse(main.haveNewVersion("1.0.0"));
        assertFalse(main.haveNewVersion("0.9.9"));
    }
}

/*
 * Tests the gesture lock shown when the app restarts for a bound account whose gesture is turned
 * on. The setup binds zhangsan and stores preferences marking the first run as done and the
 * gesture as 03678. lockScreen then follows FlashScreen to APPPasswordActivity. The right gesture
 * opens the token even when the server cannot be reached, and a wrong one marks its points as
 * errors until they clear.
 */
package com.google.android.apps.authenticator.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.safe.gesture.GestureLockView;
import com.google.android.apps.authenticator.safe.gesture.model.Point;
import com.google.android.apps.authenticator.safe.gesture.painter.Painter;
import com.sswl.safe.vivo.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.Duration;

public class APPPasswordActivityTest extends AppTestBase {

    private String secret;

    /** A bound account with a gesture set, on a later start of the app. */
    @Before
    public void boundWithGesture() {
        secret = bind(login("zhangsan", "zs123456"));
        // isFirstLogin 1 skips the guide pages. The gesture code lists grid point indexes in
        // drawing order, which is why the tests draw 0, 3, 6, 7, 8.
        context.getSharedPreferences("Authenticator", 0).edit().putString("isFirstLogin", "1")
                .putString("gestureSwitch", "1").putString("gestureCode", "03678").commit();
    }

    private APPPasswordActivity lockScreen() {
        APPPasswordActivity activity = follow(launch(FlashScreen.class, new Intent()), APPPasswordActivity.class);
        assertEquals("3", activity.getIntent().getStringExtra("openType"));
        return activity;
    }

    @Test
    public void gestureUnlocksToToken() {
        APPPasswordActivity activity = lockScreen();
        drawGesture(activity, 0, 3, 6, 7, 8);
        assertOpensToken(awaitStarted(activity), "zhangsan", secret);
    }

    @Test
    public void wrongGestureShowsErrorThenClears() {
        APPPasswordActivity activity = lockScreen();
        GestureLockView glv = activity.findViewById(R.id.glv);
        StringBuilder errors = new StringBuilder();
        // This painter records only the indexes drawn in the error state, so the error marking can
        // be read from draw calls.
        glv.setPainter(new Painter() {
            public void drawNormalPoint(Point point, Canvas canvas, Paint paint) {
            }

            public void drawPressPoint(Point point, Canvas canvas, Paint paint) {
            }

            public void drawErrorPoint(Point point, Canvas canvas, Paint paint) {
                errors.append(point.index);
            }
        });
        drawGesture(activity, 0, 3, 6);
        Canvas canvas = new Canvas();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        glv.draw(canvas);
        assertEquals("036", errors.toString());

        // After 400 ms of main-looper time the error marks are gone. Nothing has been started and
        // the activity is not finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        errors.setLength(0);
        glv.draw(canvas);
        assertEquals("", errors.toString());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void offlineUnlockOpensStoredToken() throws Exception {
        APPPasswordActivity activity = lockScreen();
        // The socket is bound to a free port and then closed, leaving a port where nothing
        // listens, so the unlock's server call fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("safe.api.base", "http://127.0.0.1:" + closed.getLocalPort());
        }
        drawGesture(activity, 0, 3, 6, 7, 8);
        Intent next = awaitStarted(activity);
        // The failure is reported, yet the unlock still opens the token stored for zhangsan.
        assertEquals("网络请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertOpensToken(next, "zhangsan", secret);
    }
}

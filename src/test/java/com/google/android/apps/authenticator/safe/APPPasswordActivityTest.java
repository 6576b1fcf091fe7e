package com.google.android.apps.authenticator.safe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.EnterKeyActivity;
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
        context.getSharedPreferences("Authenticator", 0).edit().putString("isFirstLogin", "1")
                .putString("gestureSwitch", "1").putString("gestureCode", "03678").commit();
    }

    private APPPasswordActivity lockScreen() {
        APPPasswordActivity activity = follow(launch(FlashScreen.class, new Intent()), APPPasswordActivity.class);
        assertEquals("3", activity.getIntent().getStringExtra("openType"));
        return activity;
    }

    /** Touches the window along the centres of the gesture view's points given by their indices. */
    private static void draw(APPPasswordActivity activity, String code) {
        View glv = activity.findViewById(R.id.glv);
        await("layout", () -> glv.getWidth() > 0);
        int[] at = new int[2];
        glv.getLocationInWindow(at);
        int cell = Math.min(glv.getWidth(), glv.getHeight()) / 3;
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i <= code.length(); i++) {
            int p = code.charAt(Math.min(i, code.length() - 1)) - '0';
            float x = at[0] + (glv.getWidth() - cell * 3) / 2 + cell * (p % 3) + cell / 2;
            float y = at[1] + (glv.getHeight() - cell * 3) / 2 + cell * (p / 3) + cell / 2;
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == code.length() ? MotionEvent.ACTION_UP
                    : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 50, action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
    }

    @Test
    public void gestureUnlocksToToken() {
        APPPasswordActivity activity = lockScreen();
        draw(activity, "03678");
        Intent next = awaitStarted(activity);
        assertEquals(EnterKeyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhangsan", next.getStringExtra("account"));
        assertEquals(secret, next.getStringExtra("key"));
    }

    @Test
    public void wrongGestureShowsErrorThenClears() {
        APPPasswordActivity activity = lockScreen();
        GestureLockView glv = activity.findViewById(R.id.glv);
        StringBuilder errors = new StringBuilder();
        glv.setPainter(new Painter() {
            public void drawNormalPoint(Point point, Canvas canvas, Paint paint) {
            }

            public void drawPressPoint(Point point, Canvas canvas, Paint paint) {
            }

            public void drawErrorPoint(Point point, Canvas canvas, Paint paint) {
                errors.append(point.index);
            }
        });
        draw(activity, "036");
        Canvas canvas = new Canvas();
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());
        glv.draw(canvas);
        assertEquals("036", errors.toString());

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
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("safe.api.base", "http://127.0.0.1:" + closed.getLocalPort());
        }
        draw(activity, "03678");
        Intent next = awaitStarted(activity);
        assertEquals("网络请求失败，请检查网络", ShadowToast.getTextOfLatestToast());
        assertEquals(EnterKeyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("zhangsan", next.getStringExtra("account"));
        assertEquals(secret, next.getStringExtra("key"));
    }
}

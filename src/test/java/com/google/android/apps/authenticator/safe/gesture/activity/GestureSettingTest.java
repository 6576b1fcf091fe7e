package com.google.android.apps.authenticator.safe.gesture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.apps.authenticator.AppTestBase;
import com.google.android.apps.authenticator.safe.gesture.GestureLockView;
import com.sswl.safe.vivo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 17: setting the gesture lock, and switching it off and on. */
public class GestureSettingTest extends AppTestBase {

    /** Drags a finger over the grid points (0-8, row by row) of the activity's lock view. */
    private static void draw(Activity activity, int... points) {
        GestureLockView glv = activity.findViewById(R.id.glv);
        int cell = Math.min(glv.getWidth(), glv.getHeight()) / 3;
        assertTrue("the lock view is laid out", cell > 0);
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= points.length; i++) {
            int p = points[Math.min(i, points.length - 1)];
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            float x = (glv.getWidth() - cell * 3) / 2f + cell * (p % 3) + cell / 2f;
            float y = (glv.getHeight() - cell * 3) / 2f + cell * (p / 3) + cell / 2f;
            glv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, x, y, 0));
        }
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences("Authenticator", 0);
    }

    private static int shown(GestureSettingListActivity list) {
        return shadowOf(((ImageView) list.findViewById(R.id.mImage)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gestureDrawnTwiceIsSetAndItsSwitchToggles() {
        GestureSettingListActivity list = launch(GestureSettingListActivity.class, new Intent());
        assertEquals(View.GONE, list.findViewById(R.id.open_gesture_ll).getVisibility());
        list.findViewById(R.id.u_opem).performClick();
        GestureSettingPasActivity pas = follow(list, GestureSettingPasActivity.class);

        draw(pas, 0, 3, 6, 7, 8);
        assertEquals("请再次输入新手势密码", ((TextView) pas.findViewById(R.id.qsrssmm)).getText().toString());
        draw(pas, 0, 3, 6, 7, 8);
        assertTrue(pas.isFinishing());
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("03678", prefs().getString("gestureCode", ""));

        shadowOf(list).receiveResult(new Intent(list, GestureSettingPasActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.open_gesture_ll).getVisibility());
        assertEquals("修改手势密码", ((TextView) list.findViewById(R.id.gesture_setting_tv)).getText().toString());
        assertEquals(R.drawable.on, shown(list));

        list.findViewById(R.id.mImage).performClick();
        assertEquals(R.drawable.off, shown(list));
        assertEquals("0", prefs().getString("gestureSwitch", ""));
        list.findViewById(R.id.mImage).performClick();
        assertEquals(R.drawable.on, shown(list));
        assertEquals("1", prefs().getString("gestureSwitch", ""));
    }

    @Test
    public void changeNeedsTheOldGestureAndAMatchingConfirmation() {
        prefs().edit().putString("gestureCode", "012").putString("gestureSwitch", "1").commit();
        GestureSettingPasActivity pas = launch(GestureSettingPasActivity.class, new Intent());

        draw(pas, 2, 1, 0);
        assertEquals("原手势密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        draw(pas, 0, 1, 2);
        draw(pas, 2, 4, 6);
        draw(pas, 2, 4, 6, 7);
        assertEquals("与第一次输入的手势密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(pas.isFinishing());
        assertEquals("012", prefs().getString("gestureCode", ""));
        draw(pas, 2, 4, 6);
        assertTrue(pas.isFinishing());
        assertEquals("246", prefs().getString("gestureCode", ""));
    }
}

package com.google.android.apps.authenticator.safe.gesture.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import com.google.android.apps.authenticator.AppTestBase;
import com.sswl.safe.vivo.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 17: setting the gesture lock, and switching it off and on. */
public class GestureSettingTest extends AppTestBase {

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
        GestureSettingPasActivity pas = clickTo(list, R.id.u_opem, GestureSettingPasActivity.class);

        drawGesture(pas, 0, 3, 6, 7, 8);
        assertEquals("请再次输入新手势密码", text(pas, R.id.qsrssmm));
        drawGesture(pas, 0, 3, 6, 7, 8);
        assertTrue(pas.isFinishing());
        assertEquals("手势密码设置成功", ShadowToast.getTextOfLatestToast());
        assertEquals("03678", prefs().getString("gestureCode", ""));

        shadowOf(list).receiveResult(new Intent(list, GestureSettingPasActivity.class), Activity.RESULT_CANCELED, null);
        assertEquals(View.VISIBLE, list.findViewById(R.id.open_gesture_ll).getVisibility());
        assertEquals("修改手势密码", text(list, R.id.gesture_setting_tv));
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

        drawGesture(pas, 2, 1, 0);
        assertEquals("原手势密码错误，请重新输入", ShadowToast.getTextOfLatestToast());
        drawGesture(pas, 0, 1, 2);
        drawGesture(pas, 2, 4, 6);
        drawGesture(pas, 2, 4, 6, 7);
        assertEquals("与第一次输入的手势密码不一致，请重新输入", ShadowToast.getTextOfLatestToast());
        assertFalse(pas.isFinishing());
        assertEquals("012", prefs().getString("gestureCode", ""));
        drawGesture(pas, 2, 4, 6);
        assertTrue(pas.isFinishing());
        assertEquals("246", prefs().getString("gestureCode", ""));
    }
}

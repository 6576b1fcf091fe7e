package com.google.android.apps.authenticator.safe.util;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android 全屏解决虚拟键盘遮挡输入框的问题。
 *
 * @描述 目前来说要解决这个键盘遮挡问题，一般有以下几种方式：
 * （1）android:windowSoftInputMode属性
 * （2）自定义ScrollView
 * （3）嵌套ScrollView
 * （4）自定义根容器
 * （5）使用监听者模式
 * （6）透明状态栏
 *
 */

public class AndroidBug5497Workaround {

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private View mChildOfContent;
    private int usableHeightPrevious;
    private FrameLayout.LayoutParams frameLayoutParams;

    private Activity activity;

    private AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;


        FrameLayout content = activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
    }

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        if (usableHeightNow != usableHeightPrevious) {
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            int heightDifference = rootViewHeight - usableHeightNow;
            if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                Rect r = new Rect();
                // r will be populated with the coordinates of your view that area still visible.
                activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

                rootViewHeight -= r.top;
                heightDifference = rootViewHeight - usableHeightNow;
            }

            if (heightDifference > (rootViewHeight / 4)) {
                // keyboard probably just became visible
                frameLayoutParams.height = rootViewHeight - heightDifference;
            } else {
                // keyboard probably just became hidden
                frameLayoutParams.height = rootViewHeight;
            }
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }

    private int computeUsableHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int statusBarHeight = r.top;
        Rect outRect = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(outRect);
        int realContentHeight = 0;
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            realContentHeight = outRect.bottom - outRect.top + statusBarHeight;
        } else {
            realContentHeight = outRect.bottom - outRect.top;
        }
        return realContentHeight;
    }

}

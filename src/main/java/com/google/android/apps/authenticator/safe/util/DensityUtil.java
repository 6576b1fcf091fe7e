package com.google.android.apps.authenticator.safe.util;

import android.content.Context;

public class DensityUtil {

    /** Converts dp to pixels at the screen's density, rounded to the nearest pixel. */
    public static int dip2px(Context context, int dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

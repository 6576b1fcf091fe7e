/*
 * Produces circular bitmaps. createScaledCircleBitmap decodes a drawable resource, scales it to a
 * 2r-by-2r square and passes it to createCircleImage. createCircleImage crops any bitmap to the
 * largest centred circle. Both return null when there is no source image to work from.
 */
package com.google.android.apps.authenticator.safe.gesture.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.support.annotation.Nullable;

public class BitmapUtil {


    /**
     * 得到一个剪裁过圆形的bitmap
     */
    @Nullable
    public static Bitmap createScaledCircleBitmap(Context context, int r, int resource) {
        // decodeResource gives null when the resource cannot be decoded, and the check below turns
        // that into a null result.
        Bitmap src = BitmapFactory.decodeResource(context.getResources(), resource);

        if (src == null) {
            return null;
        }

        // The image is scaled without filtering to a square whose side is the diameter (r = 30
        // gives 60x60), so createCircleImage keeps the whole scaled image.
        return createCircleImage(Bitmap.createScaledBitmap(src, 2 * r, 2 * r, false));
    }

    /**
     * @param source
     * @return 得到 圆型bitmap
     */
    @Nullable
    public static Bitmap createCircleImage(Bitmap source) {
        if (source == null) {
            return null;
        }
        // Anti-aliasing smooths the circle's edge, and the same paint is reused with SRC_IN for
        // the image.
        final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The output is a square whose side is the shorter edge, so 100x60 gives 60x60.
        int min = Math.min(source.getWidth(), source.getHeight());
        // ARGB_8888 keeps the area outside the circle transparent. The drawing below centres the
        // source: a 100x60 image is drawn at x = -20, y = 0, so the overhang on each side falls
        // outside the circle and is dropped.
        final Bitmap target = Bitmap.createBitmap(min, min, Bitmap.Config.ARGB_8888);
        /**
         * 产生一个同样大小的画布
         */
        Canvas canvas = new Canvas(target);
        /**
         * 首先绘制圆形
         */
        canvas.drawCircle(min / 2, min / 2, min / 2, paint);
        /**
         * 使用SRC_IN，只保留圆形内的图片
         */
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        /**
         * 绘制图片
         */
        canvas.drawBitmap(source, -(source.getWidth() - min) / 2f, -(source.getHeight() - min) / 2f, paint);

        return target;
    }
}

package com.google.android.apps.authenticator.safe.gesture.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.apps.authenticator.safe.gesture.model.Point;

/**
 * Draws one point of a GestureLockView in each of its three statuses. The view sets the Paint's
 * colour for the status before each call.
 */
public abstract class Painter {

    public abstract void drawNormalPoint(Point mPoint, Canvas canvas, Paint mPaint);

    public abstract void drawPressPoint(Point mPoint, Canvas canvas, Paint mPaint);

    public abstract void drawErrorPoint(Point mPoint, Canvas canvas, Paint mPaint);
}

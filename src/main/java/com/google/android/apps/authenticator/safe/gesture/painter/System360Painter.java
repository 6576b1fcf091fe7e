/*
 * Draws every point state the same way, as a dot a quarter of the radius in whatever style the
 * paint carries; radius 40 gives a 10-pixel dot.
 */
package com.google.android.apps.authenticator.safe.gesture.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.apps.authenticator.safe.gesture.model.Point;

public class System360Painter extends Painter {

	@Override
	public void drawNormalPoint(Point mPoint, Canvas canvas, Paint mPaint) {
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius / 4f, mPaint);
	}

	@Override
	public void drawPressPoint(Point mPoint, Canvas canvas, Paint mPaint) {
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius / 4f, mPaint);
	}

	@Override
	public void drawErrorPoint(Point mPoint, Canvas canvas, Paint mPaint) {
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius / 4f, mPaint);
	}
}

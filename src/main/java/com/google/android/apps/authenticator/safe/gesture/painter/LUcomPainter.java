/*
 * Draws idle points as a dot a third of the radius, and pressed points as a white disc with a
 * centre dot and a thin ring in the paint's colour; error points draw nothing.
 */
package com.google.android.apps.authenticator.safe.gesture.painter;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.google.android.apps.authenticator.safe.gesture.model.Point;

public class LUcomPainter extends Painter {

	@Override
	public void drawNormalPoint(Point mPoint, Canvas canvas, Paint mPaint) {
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius / 3f, mPaint);
	}

	@Override
	public void drawPressPoint(Point mPoint, Canvas canvas, Paint mPaint) {
		int color = mPaint.getColor();

		mPaint.setStyle(Style.FILL);
		mPaint.setColor(Color.WHITE);
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius, mPaint);

		// The paint's colour is put back, but the stroke style and width set below stay on the
		// paint; radius 40 gives a 2-pixel ring.
		mPaint.setColor(color);
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius / 3f, mPaint);

		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(mPoint.radius / 20f);
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius, mPaint);
	}

	@Override
	public void drawErrorPoint(Point mPoint, Canvas canvas, Paint mPaint) {
	}

}

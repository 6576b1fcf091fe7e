/*
 * Draws lock points as rings: a plain ring when idle, and a filled centre dot with a thicker ring
 * when pressed or in error. Each method saves the paint's style and stroke width first and
 * restores them at the end, so the shared paint is left as it came in.
 */
package com.google.android.apps.authenticator.safe.gesture.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;

import com.google.android.apps.authenticator.safe.gesture.model.Point;

public class GestureLockPainter extends Painter {

	@Override
	public void drawNormalPoint(Point mPoint, Canvas canvas, Paint mPaint) {
		Style style = mPaint.getStyle();
		float strokeWidth = mPaint.getStrokeWidth();

		mPaint.setStyle(Style.STROKE);
		// This is integer division: radius 48 gives a 1-pixel stroke, and any radius below 32
		// gives 0, which Android draws as a hairline.
		mPaint.setStrokeWidth(mPoint.radius / 32);
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius, mPaint);

		mPaint.setStyle(style);
		mPaint.setStrokeWidth(strokeWidth);
	}

	@Override
	public void drawPressPoint(Point mPoint, Canvas canvas, Paint mPaint) {
		Style style = mPaint.getStyle();
		float strokeWidth = mPaint.getStrokeWidth();

		mPaint.setStyle(Style.FILL);
		// Radius 48 gives a 16-pixel dot here and a 3-pixel ring stroke below.
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius / 3, mPaint);
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(mPoint.radius / 16);
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius, mPaint);

		mPaint.setStyle(style);
		mPaint.setStrokeWidth(strokeWidth);
	}

	@Override
	public void drawErrorPoint(Point mPoint, Canvas canvas, Paint mPaint) {
		Style style = mPaint.getStyle();
		float strokeWidth = mPaint.getStrokeWidth();

		mPaint.setStyle(Style.FILL);
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius / 3, mPaint);
		mPaint.setStyle(Style.STROKE);
		mPaint.setStrokeWidth(mPoint.radius / 16);
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius, mPaint);

		mPaint.setStyle(style);
		mPaint.setStrokeWidth(strokeWidth);
	}
}

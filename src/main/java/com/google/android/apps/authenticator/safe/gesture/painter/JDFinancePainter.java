/*
 * Draws points as solid dots a third of the radius; pressed and error points add a faint halo at
 * the full radius.
 */
package com.google.android.apps.authenticator.safe.gesture.painter;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.google.android.apps.authenticator.safe.gesture.model.Point;

public class JDFinancePainter extends Painter {

	@Override
	public void drawNormalPoint(Point mPoint, Canvas canvas, Paint mPaint) {
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius / 3f, mPaint);
	}

	@Override
	public void drawPressPoint(Point mPoint, Canvas canvas, Paint mPaint) {
		// Alpha 32 of 255 makes the halo about 12% opaque. The dot is then drawn at alpha 255,
		// which stays on the paint whatever alpha it had before.
		mPaint.setAlpha(32);
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius, mPaint);

		mPaint.setAlpha(255);
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius / 3f, mPaint);
	}

	@Override
	public void drawErrorPoint(Point mPoint, Canvas canvas, Paint mPaint) {
		mPaint.setAlpha(32);
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius, mPaint);

		mPaint.setAlpha(255);
		canvas.drawCircle(mPoint.x, mPoint.y, mPoint.radius / 3f, mPaint);
	}
}

/*
 * Draws a filled pie in a fixed blue inside the view's padded area, and its sweep follows the
 * phase that a caller sets. Each setPhase call stores the value and asks for a redraw, so onDraw
 * always reads the latest phase.
 */
package com.google.android.apps.authenticator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A pie that shows the part of the current TOTP step that is left (the phase, 1 to 0).
 */
public class CountdownIndicator extends View {
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private double mPhase;

    public CountdownIndicator(Context context) {
        this(context, null);
    }

    public CountdownIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(Color.rgb(0x33, 0x99, 0xff));
    }

    /**
     * The phase is stored as given, with no clamping; invalidate() only schedules onDraw, which
     * reads mPhase later.
     */
    public void setPhase(double phase) {
        mPhase = phase;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mOval.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                getHeight() - getPaddingBottom());
        // Angle 270 is twelve o'clock, and a negative sweep runs counterclockwise, so a phase of
        // 0.25 gives a quarter pie from twelve to nine o'clock, and 0 draws nothing.
        canvas.drawArc(mOval, 270, (float) (-360 * mPhase), true, mPaint);
    }
}

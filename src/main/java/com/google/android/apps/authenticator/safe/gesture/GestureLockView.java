/*
 * Draws a 3x3 gesture grid and turns the points a finger passes over into a code, which it reports
 * to an OnGestureLockListener. Touch events mark points as pressed and append them to mSelected.
 * onDraw joins the selected points with lines, adds a trailing line to the finger during a
 * gesture, and hands each point's look to the Painter. A finished gesture stays on screen until
 * the next touch down, a clearView call, or the delayed clear after showErrorStatus.
 */
package com.google.android.apps.authenticator.safe.gesture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.apps.authenticator.safe.gesture.listener.OnGestureLockListener;
import com.google.android.apps.authenticator.safe.gesture.model.Point;
import com.google.android.apps.authenticator.safe.gesture.painter.Painter;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of points, indexed 0 to 8 row by row. A gesture runs from touch down to touch up;
 * its code is the indices of the points passed over, in order, as a string.
 */
public class GestureLockView extends View {

    private static final int NORMAL_COLOR = 0xFFB0B0B0;
    private static final int PRESS_COLOR = 0xFF3F8EF0;
    private static final int ERROR_COLOR = Color.RED;

    /**
     * Slot i holds the point whose index is i, so a point's position in this array is the digit it
     * adds to the code.
     */
    private final Point[] mPoints = new Point[9];
    /**
     * Points in the order they were reached. A point appears at most once, because addPointAt only
     * takes points still in normal status.
     */
    private final List<Point> mSelected = new ArrayList<Point>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Without a painter, only the connecting lines are drawn.
     */
    private Painter mPainter;
    private OnGestureLockListener mListener;
    /**
     * True from a touch down until the matching up or cancel; moves and ups without a preceding
     * down are ignored.
     */
    private boolean mTouching;
    private float mTouchX, mTouchY;

    /**
     * One shared instance, so that removeCallbacks can cancel a pending clear.
     */
    private final Runnable mClearRunnable = new Runnable() {
        @Override
        public void run() {
            clearView();
        }
    };

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < mPoints.length; i++) {
            mPoints[i] = new Point();
            mPoints[i].index = i;
            mPoints[i].status = Point.POINT_NORMAL_STATUS;
        }
        mLinePaint.setStyle(Paint.Style.STROKE);
    }

    public void setPainter(Painter painter) {
        mPainter = painter;
        invalidate();
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        mListener = listener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres the largest square grid that fits. For w=900, h=1200: cell=300, left=0, top=150,
        // so point 4 sits at (450, 600) with radius 100.
        int cell = Math.min(w, h) / 3;
        int left = (w - cell * 3) / 2;
        int top = (h - cell * 3) / 2;
        for (Point point : mPoints) {
            point.x = left + cell * (point.index % 3) + cell / 2;
            point.y = top + cell * (point.index / 3) + cell / 2;
            point.radius = cell / 3;
        }
        // Line width scales with the cell but never drops below 1; a 300-pixel cell gives a width
        // of 10.
        mLinePaint.setStrokeWidth(Math.max(1, cell / 30));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // showErrorStatus marks every selected point at once, so the first selected point decides
        // the line colour.
        boolean error = !mSelected.isEmpty()
                && mSelected.get(0).status == Point.POINT_ERROR_STATUS;
        mLinePaint.setColor(error ? ERROR_COLOR : PRESS_COLOR);
        for (int i = 1; i < mSelected.size(); i++) {
            Point from = mSelected.get(i - 1);
            Point to = mSelected.get(i);
            canvas.drawLine(from.x, from.y, to.x, to.y, mLinePaint);
        }
        // The trailing line from the last point to the finger is drawn only during a gesture.
        if (mTouching && !mSelected.isEmpty()) {
            Point last = mSelected.get(mSelected.size() - 1);
            canvas.drawLine(last.x, last.y, mTouchX, mTouchY, mLinePaint);
        }
        // Lines are drawn first so that the points cover their ends.
        if (mPainter == null) {
            return;
        }
        for (Point point : mPoints) {
            mPaint.setStyle(Paint.Style.FILL);
            if (point.status == Point.POINT_PRESS_STATUS) {
                mPaint.setColor(PRESS_COLOR);
                mPainter.drawPressPoint(point, canvas, mPaint);
            } else if (point.status == Point.POINT_ERROR_STATUS) {
                mPaint.setColor(ERROR_COLOR);
                mPainter.drawErrorPoint(point, canvas, mPaint);
            } else {
                mPaint.setColor(NORMAL_COLOR);
                mPainter.drawNormalPoint(point, canvas, mPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded for every action so that the trailing line follows the finger.
        mTouchX = event.getX();
        mTouchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A new gesture cancels any pending error clear and starts from an empty
                // selection.
                clearView();
                mTouching = true;
                if (mListener != null) {
                    mListener.onStarted();
                }
                addPointAt(mTouchX, mTouchY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mTouching) {
                    addPointAt(mTouchX, mTouchY);
                }
                break;
            // A cancelled gesture is dropped without calling onComplete.
            case MotionEvent.ACTION_CANCEL:
                mTouching = false;
                clearView();
                break;
            case MotionEvent.ACTION_UP:
                // onComplete receives "" when no point was hit, and the selection stays drawn
                // afterwards.
                if (mTouching) {
                    mTouching = false;
                    if (mListener != null) {
                        mListener.onComplete(getCode());
                    }
                }
                break;
        }
        // Returning true keeps this view receiving the rest of the gesture.
        invalidate();
        return true;
    }

    /**
     * Takes the first normal point whose circle contains (x, y), at most one per event, so a fast
     * move can skip a point in between. For example, a touch at (520, 640) against point 4 at
     * (450, 600) with radius 100 gives 70*70 + 40*40 = 6500, which is within 10000, so it is a
     * hit.
     */
    private void addPointAt(float x, float y) {
        for (Point point : mPoints) {
            float dx = x - point.x;
            float dy = y - point.y;
            if (point.status == Point.POINT_NORMAL_STATUS
                    && dx * dx + dy * dy <= point.radius * point.radius) {
                point.status = Point.POINT_PRESS_STATUS;
                mSelected.add(point);
                if (mListener != null) {
                    mListener.onProgress(getCode());
                }
                return;
            }
        }
    }

    /**
     * Appends the digits in selection order: points 0, 4, 8 give "048".
     */
    private String getCode() {
        StringBuilder code = new StringBuilder();
        for (Point point : mSelected) {
            code.append(point.index);
        }
        return code.toString();
    }

    /** Clears the chosen points, and any error display still waiting to clear. */
    public void clearView() {
        // Cancelling first stops an earlier showErrorStatus from clearing a later gesture.
        removeCallbacks(mClearRunnable);
        for (Point point : mPoints) {
            point.status = Point.POINT_NORMAL_STATUS;
        }
        mSelected.clear();
        invalidate();
    }

    /** Shows the chosen points as errors for millis, then clears them. */
    public void showErrorStatus(long millis) {
        // Cancelling first gives the new delay its full length; only the selected points take
        // error status.
        removeCallbacks(mClearRunnable);
        for (Point point : mSelected) {
            point.status = Point.POINT_ERROR_STATUS;
        }
        invalidate();
        postDelayed(mClearRunnable, millis);
    }
}

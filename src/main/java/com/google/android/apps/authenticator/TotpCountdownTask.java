package com.google.android.apps.authenticator;

import android.os.Handler;

/**
 * Ticks on the main thread every period while started, telling its listener the time left in
 * the current TOTP step and when the TOTP counter moves to a new value.
 */
public class TotpCountdownTask implements Runnable {
    private final TotpCounter mCounter;
    private final TotpClock mClock;
    private final long mPeriodMillis;
    private final Handler mHandler = new Handler();
    private long mLastCounterValue = -1;
    private boolean mStopped;
    private Listener mListener;

    /** Receives the ticks. */
    public interface Listener {
        void onTotpCountdown(long millisRemaining);

        void onTotpCounterValueChanged();
    }

    public TotpCountdownTask(TotpCounter counter, TotpClock clock, long periodMillis) {
        mCounter = counter;
        mClock = clock;
        mPeriodMillis = periodMillis;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    /** Ticks now (so the listener hears of the current value at once) and then every period. */
    public void startAndNotifyListener() {
        run();
    }

    public void stop() {
        mStopped = true;
        mHandler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (mStopped) {
            return;
        }
        long now = mClock.currentTimeMillis();
        long value = mCounter.getValueAtTime(Utilities.millisToSeconds(now));
        if (value != mLastCounterValue) {
            mLastCounterValue = value;
            mListener.onTotpCounterValueChanged();
        }
        long nextValueStart = Utilities.secondsToMillis(mCounter.getValueStartTime(value + 1));
        mListener.onTotpCountdown(nextValueStart - now);
        mHandler.postDelayed(this, mPeriodMillis);
    }
}

package com.google.android.apps.authenticator;

/**
 * The TOTP counter of RFC 6238: the number of whole time steps since the Unix epoch.
 */
public class TotpCounter {
    private final long mTimeStep;

    /**
     * @param timeStep length of a step in seconds.
     */
    public TotpCounter(long timeStep) {
        mTimeStep = timeStep;
    }

    /** Length of a step in seconds. */
    public long getTimeStep() {
        return mTimeStep;
    }

    /** The counter value at the given time (seconds since the epoch). */
    public long getValueAtTime(long time) {
        return time / mTimeStep;
    }

    /** The time (seconds since the epoch) at which the given value begins. */
    public long getValueStartTime(long value) {
        return value * mTimeStep;
    }
}

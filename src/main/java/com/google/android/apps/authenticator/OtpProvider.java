/*
 * getNextCode looks up the account's type, builds an HMAC signer from its secret and picks the
 * counter value. For TOTP that value is the time step read from the injected clock, and for HOTP
 * it is the stored counter after a bump. computeCode then cuts the hash to six digits. The counter
 * and clock are handed out so that countdown views use the same steps and time.
 */
package com.google.android.apps.authenticator;

import java.nio.ByteBuffer;
import java.util.Locale;

import javax.crypto.Mac;

/**
 * Computes the codes of the accounts in AccountDb: TOTP (RFC 6238, 30-second steps) and HOTP
 * (RFC 4226), six digits each.
 */
public class OtpProvider implements OtpSource {
    static final long TOTP_TIME_STEP = 30;
    private static final int DIGITS_MODULUS = 1000000;

    private final AccountDb mAccountDb;
    /**
     * A single counter with 30-second steps, shared through getTotpCounter so that displays and
     * codes agree on step boundaries.
     */
    private final TotpCounter mTotpCounter = new TotpCounter(TOTP_TIME_STEP);
    private final TotpClock mTotpClock;

    public OtpProvider(AccountDb accountDb, TotpClock totpClock) {
        mAccountDb = accountDb;
        mTotpClock = totpClock;
    }

    @Override
    public String getNextCode(String user) throws OtpSourceException {
        AccountDb.OtpType type = mAccountDb.getType(user);
        if (type == null) {
            throw new OtpSourceException("No account named " + user);
        }
        Mac signer = AccountDb.getSigningOracle(mAccountDb.getSecret(user));
        if (signer == null) {
            throw new OtpSourceException("The secret of " + user + " is not Base32");
        }
        long value;
        if (type == AccountDb.OtpType.TOTP) {
            // For example, a clock reading of 90,500 ms becomes 90 s, and 90 / 30 gives a counter
            // value of 3.
            value = mTotpCounter.getValueAtTime(
                    Utilities.millisToSeconds(mTotpClock.currentTimeMillis()));
        } else {
            // The increment comes before the read, so each call uses a new value: a stored 0
            // yields the code for 1 and leaves 1 stored.
            mAccountDb.incrementCounter(user);
            value = mAccountDb.getCounter(user);
        }
        return computeCode(signer, value);
    }

    /** The six-digit HOTP code (RFC 4226) of the given counter value. */
    static String computeCode(Mac signer, long value) {
        byte[] hash = signer.doFinal(ByteBuffer.allocate(8).putLong(value).array());
        // The low four bits of the last byte give an offset from 0 to 15, so with a 20-byte SHA-1
        // hash the four bytes read stay inside it.
        int offset = hash[hash.length - 1] & 0x0f;
        // Clearing the sign bit keeps the value non-negative; for example, 0x50ef7f19 gives
        // 1357872921, and modulo 1000000 that is 872921.
        int truncated = ByteBuffer.wrap(hash, offset, 4).getInt() & 0x7fffffff;
        // %06d pads with zeros, so 42 becomes "000042".
        return String.format(Locale.US, "%06d", truncated % DIGITS_MODULUS);
    }

    @Override
    public TotpCounter getTotpCounter() {
        return mTotpCounter;
    }

    @Override
    public TotpClock getTotpClock() {
        return mTotpClock;
    }
}

/*
 * Drives OtpProvider over a real AccountDb, using a TotpClock whose time the tests set by hand,
 * and checks its codes against the RFC test vectors for the shared test secret. TOTP lookups go
 * through totpAt, which moves the clock before asking for the code. HOTP lookups advance the
 * counter stored in the database. The last test covers which secret strings yield a signer and
 * what getNextCode does when none does.
 */
package com.google.android.apps.authenticator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** RFC 6238 and RFC 4226 codes through the app's own OtpProvider and AccountDb, Base32 and steps. */
@RunWith(RobolectricTestRunner.class)
public class OtpRulesTest {

    /** "12345678901234567890", the RFCs' test secret, in Base32. */
    private static final String SECRET = "GEZDGNBVGY3TQOJQGEZDGNBVGY3TQOJQ";

    private final AccountDb db = new AccountDb(RuntimeEnvironment.getApplication());
    /**
     * The clock below reads this on every call, so assigning it moves the provider's time.
     */
    private long now;
    private final TotpClock clock = new TotpClock() {
        @Override
        public long currentTimeMillis() {
            return now;
        }
    };
    private final OtpProvider provider = new OtpProvider(db, clock);

    private String totpAt(long millis) throws OtpSourceException {
        now = millis;
        return provider.getNextCode("t");
    }

    @Test
    public void totpCodesAreRfc6238sInTheirLastSixDigitsAndChangeAtStepBoundaries() throws Exception {
        db.update("t", SECRET, "t", AccountDb.OtpType.TOTP, AccountDb.DEFAULT_HOTP_COUNTER);
        assertEquals("287082", totpAt(59_000L));
        assertEquals("081804", totpAt(1111111109_000L));
        assertEquals("050471", totpAt(1111111111_000L));
        assertEquals("005924", totpAt(1234567890_000L));
        assertEquals("279037", totpAt(2000000000_000L));
        assertEquals("353130", totpAt(20000000000_000L));
        // 1111111110 s is the first second of step 37037037.
        assertEquals("081804", totpAt(1111111109_999L));
        assertEquals("050471", totpAt(1111111110_000L));

        long[] left = new long[1];
        int[] changes = new int[1];
        // This is half a second before the 1111111110 s step boundary, so the first countdown
        // report should be 500 ms (1111111110_000 - 1111111109_500).
        now = 1111111109_500L;
        TotpCountdownTask task = new TotpCountdownTask(provider.getTotpCounter(), clock, 100);
        task.setListener(new TotpCountdownTask.Listener() {
            @Override
            public void onTotpCountdown(long millisRemaining) {
                left[0] = millisRemaining;
            }

            @Override
            public void onTotpCounterValueChanged() {
                changes[0]++;
            }
        });
        task.startAndNotifyListener();
        task.stop();
        // Exactly one counter-change call is expected, coming from the start itself, because stop
        // follows at once with no real time passing.
        assertEquals(500, left[0]);
        assertEquals(1, changes[0]);
    }

    @Test
    public void hotpCodesAreRfc4226sAsTheStoredCounterCountsUp() throws Exception {
        db.update("h", SECRET, "h", AccountDb.OtpType.HOTP, AccountDb.DEFAULT_HOTP_COUNTER);
        // RFC 4226 lists these for counts 1 to 9, not 0 to 8. getNextCode moves the stored counter
        // on before signing, so nine calls from the default leave 9 stored.
        String[] expected = {"287082", "359152", "969429", "338314", "254676", "287922", "162583",
                "399871", "520489"};
        for (String code : expected) {
            assertEquals(code, provider.getNextCode("h"));
        }
        assertEquals(Integer.valueOf(9), db.getCounter("h"));
    }

    @Test
    public void base32SecretsAreReadLooselyAndOthersGiveNoSigner() throws Exception {
        // Lower case, spaces, hyphens and trailing padding are all accepted. Once stripped, the
        // secret equals SECRET, so the 59 s code matches.
        db.update("t", "gezd gnbv-gy3t qojq gezd gnbv gy3t qojq====", "t", AccountDb.OtpType.TOTP, 0);
        assertEquals("287082", totpAt(59_000L));

        assertNotNull(AccountDb.getSigningOracle("JBSWY3DPEHPK3PXP"));
        // '1' is outside the Base32 alphabet of A to Z and 2 to 7, so no signer is built.
        assertNull(AccountDb.getSigningOracle("JBSWY3DPEHPK3PX1"));
        assertNull(AccountDb.getSigningOracle(""));
        db.update("bad", "ABC189", "bad", AccountDb.OtpType.TOTP, 0);
        // A stored account with an unusable secret and an account never stored both make
        // getNextCode throw OtpSourceException.
        for (String name : new String[] {"bad", "nobody"}) {
            try {
                provider.getNextCode(name);
                fail("a code for " + name);
            } catch (OtpSourceException expectedFailure) {
                // no signer, no code
            }
        }
    }
}

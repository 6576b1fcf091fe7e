package com.google.android.apps.authenticator;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Locale;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * The accounts of the token, kept in SQLite: a name, its Base32 secret, its HOTP counter and
 * its type.
 */
public class AccountDb {
    public static final Integer DEFAULT_HOTP_COUNTER = 0;

    private static final String DATABASE_NAME = "accounts.db";
    private static final String TABLE_NAME = "accounts";
    static final String NAME_COLUMN = "name";
    static final String SECRET_COLUMN = "secret";
    static final String COUNTER_COLUMN = "counter";
    static final String TYPE_COLUMN = "type";
    private static final String WHERE_NAME = NAME_COLUMN + " = ?";
    private static final String HMAC_ALGORITHM = "HmacSHA1";
    private static final String BASE32_ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    /** Stored in the type column by ordinal: TOTP is 0, HOTP is 1. */
    public enum OtpType {
        TOTP,
        HOTP
    }

    private final SQLiteOpenHelper mHelper;

    public AccountDb(Context context) {
        mHelper = new SQLiteOpenHelper(context, DATABASE_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + NAME_COLUMN + " TEXT NOT NULL UNIQUE, " + SECRET_COLUMN + " TEXT NOT NULL, "
                        + COUNTER_COLUMN + " INTEGER NOT NULL, " + TYPE_COLUMN + " INTEGER NOT NULL)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** Adds the names of all accounts to result, oldest first. */
    public void getNames(ArrayList<String> result) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE_NAME,
                new String[] {NAME_COLUMN}, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                result.add(cursor.getString(0));
            }
        } finally {
            cursor.close();
        }
    }

    public boolean nameExists(String name) {
        return getString(name, NAME_COLUMN) != null;
    }

    public String getSecret(String name) {
        return getString(name, SECRET_COLUMN);
    }

    /** The stored counter, or null for an unknown name. Small values are the shared Integers. */
    public Integer getCounter(String name) {
        String counter = getString(name, COUNTER_COLUMN);
        return counter == null ? null : Integer.valueOf(counter);
    }

    /** The account's type, or null for an unknown name. */
    public OtpType getType(String name) {
        String type = getString(name, TYPE_COLUMN);
        return type == null ? null : OtpType.values()[Integer.parseInt(type)];
    }

    void incrementCounter(String name) {
        mHelper.getWritableDatabase().execSQL("UPDATE " + TABLE_NAME + " SET " + COUNTER_COLUMN
                + " = " + COUNTER_COLUMN + " + 1 WHERE " + WHERE_NAME, new Object[] {name});
    }

    /**
     * Saves the account under name, replacing the one stored as oldName (a rename when the two
     * differ), or adds it when there is none.
     */
    public void update(String name, String secret, String oldName, OtpType type, Integer counter) {
        ContentValues values = new ContentValues();
        values.put(NAME_COLUMN, name);
        values.put(SECRET_COLUMN, secret);
        values.put(TYPE_COLUMN, type.ordinal());
        values.put(COUNTER_COLUMN, counter);
        SQLiteDatabase db = mHelper.getWritableDatabase();
        if (db.update(TABLE_NAME, values, WHERE_NAME, new String[] {oldName}) == 0) {
            db.insert(TABLE_NAME, null, values);
        }
    }

    public void delete(String name) {
        mHelper.getWritableDatabase().delete(TABLE_NAME, WHERE_NAME, new String[] {name});
    }

    public void close() {
        mHelper.close();
    }

    /** True for a name at gmail.com or google.com. */
    public boolean isGoogleAccount(String name) {
        String lower = name.toLowerCase(Locale.US);
        return lower.endsWith("@gmail.com") || lower.endsWith("@google.com");
    }

    private String getString(String name, String column) {
        Cursor cursor = mHelper.getReadableDatabase().query(TABLE_NAME, new String[] {column},
                WHERE_NAME, new String[] {name}, null, null, null);
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * An HMAC-SHA1 signer keyed with the Base32-decoded secret, or null when the secret is not
     * Base32.
     */
    public static Mac getSigningOracle(String secret) {
        byte[] key = decodeBase32(secret);
        if (key == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance(HMAC_ALGORITHM);
            mac.init(new SecretKeySpec(key, HMAC_ALGORITHM));
            return mac;
        } catch (GeneralSecurityException e) {
            return null;
        }
    }

    /**
     * Decodes Base32 (RFC 4648 alphabet, any case, spaces, dashes and trailing padding
     * ignored), or gives null for other characters or no data.
     */
    static byte[] decodeBase32(String encoded) {
        String text = encoded.replace(" ", "").replace("-", "").replaceAll("=+$", "")
                .toUpperCase(Locale.US);
        byte[] result = new byte[text.length() * 5 / 8];
        if (result.length == 0) {
            return null;
        }
        int buffer = 0;
        int bits = 0;
        int next = 0;
        for (int i = 0; i < text.length(); i++) {
            int value = BASE32_ALPHABET.indexOf(text.charAt(i));
            if (value < 0) {
                return null;
            }
            buffer = (buffer << 5) | value;
            bits += 5;
            if (bits >= 8) {
                bits -= 8;
                result[next++] = (byte) (buffer >> bits);
            }
        }
        return result;
    }
}

package com.google.android.apps.authenticator.safe.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

    /** Closes stream if it is not null; a failure to close is only logged. */
    public static void closeStream(Closeable stream) {
        if (stream == null) return;
        try {
            stream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}

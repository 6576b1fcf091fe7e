package com.google.android.apps.authenticator.safe.util;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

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

    /** Reads stream to its end; the caller decodes the bytes once, so no character is split. */
    public static byte[] readBytes(InputStream stream) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = stream.read(buffer)) > -1) {
            bytes.write(buffer, 0, len);
        }
        return bytes.toByteArray();
    }
}

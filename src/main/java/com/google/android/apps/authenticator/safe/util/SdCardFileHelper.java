package com.google.android.apps.authenticator.safe.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Keeps a text in a file under the external storage directory, so that it outlives the app's own
 * files (AppFileHelper keeps the same text in the app's private files).
 */
public class SdCardFileHelper {

    public static boolean saveContent(Context context, String fileName, String content) {
        if (TextUtils.isEmpty(fileName)) return false;
        if (TextUtils.isEmpty(content)) return false;

        boolean result = false;
        FileOutputStream out = null;
        try {
            File file = new File(Environment.getExternalStorageDirectory(), fileName);
            file.getParentFile().mkdirs();
            out = new FileOutputStream(file);
            out.write(content.getBytes("utf-8"));
            out.flush();
            result = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            IoUtil.closeStream(out);
        }
        return result;
    }

    /**
     * @return the file's text, or "" when it cannot be read
     */
    public static String getContent(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) return "";
        FileInputStream in = null;
        try {
            in = new FileInputStream(new File(Environment.getExternalStorageDirectory(), fileName));
            return new String(IoUtil.readBytes(in), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            IoUtil.closeStream(in);
        }
    }
}

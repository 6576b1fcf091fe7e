package com.google.android.apps.authenticator.safe.util;

import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * description: 日志打印工具类
 */
public class Logger {

    private static String TAG = "min77";
    private static String fileName = MessageDigestHelper.MD5_DIGEST_HEX("yoyolog.properties");
    private static String propertyPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + TAG + File.separator + fileName;
    public static boolean DEBGU_ON = false;

    static {
        try {
            Properties properties = readProterties(propertyPath);
            if (properties != null && "true".equalsIgnoreCase(properties.getProperty("showLog", ""))) {
                DEBGU_ON = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void d(String log) {
        if (DEBGU_ON) {
            Log.d(TAG, log);
        }
    }

    public static void e(String log) {
        if (DEBGU_ON) {
            Log.e(TAG, log);
        }
    }

    public static void i(String log) {
        if (DEBGU_ON) {
            Log.i(TAG, log);
        }
    }

    public static void w(String log) {
        if (DEBGU_ON) {
            Log.w(TAG, log);
        }
    }


    private static Properties readProterties(String fileName) throws IOException {
        InputStream inputStream = readFileStream(fileName);
        if (inputStream != null) {
            Properties properties = new Properties();
            properties.load(inputStream);
            inputStream.close();
            return properties;
        }
        return null;
    }

    private static InputStream readFileStream(String filePath) throws FileNotFoundException {
        if (TextUtils.isEmpty(filePath)) return null;
        File file = new File(filePath);
        if (file.isFile() && file.exists()) {
            return new FileInputStream(file);
        }
        return null;
    }

}

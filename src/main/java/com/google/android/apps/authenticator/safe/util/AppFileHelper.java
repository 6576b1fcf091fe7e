package com.google.android.apps.authenticator.safe.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public class AppFileHelper {


    public static boolean saveContent(Context context, String fileName, String content) {
        if (content == null) return false;
        if (TextUtils.isEmpty(fileName)) return false;
        if (TextUtils.isEmpty(content)) return false;

        boolean result = false;
        FileOutputStream out = null;
        try {
            out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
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

    public static String getContent(Context context, String fileName) {
        if (context == null) return "";
        if (TextUtils.isEmpty(fileName)) return "";
        String temp = "";
        FileInputStream in = null;
        try {
            in = context.openFileInput(fileName);
            temp = new String(IoUtil.readBytes(in), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            temp = "";
        } finally {
            IoUtil.closeStream(in);
        }
        return temp;
    }


    /**
     * 删除 app 私有目录下的指定文件
     *
     * @param context
     */
    public static void clearContent(Context context , String fileName) {
        Logger.e("clear content from app file called");
        String path = context.getFilesDir().getAbsolutePath() + File.separator + fileName;
        if (!TextUtils.isEmpty(path)) {
            try {
                File contentFile = new File(path);
                if (contentFile.exists()) {
                    Logger.e("clear content from app file path = " + path + ", result :" + contentFile.delete());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}

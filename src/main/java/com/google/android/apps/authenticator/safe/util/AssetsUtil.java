package com.google.android.apps.authenticator.safe.util;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通过assets 文件读取content
 */
public class AssetsUtil {

    public static String getContent(Context context,String fileName){

        String temp = "";
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
            temp = new String(IoUtil.readBytes(inputStream));
        } catch (IOException e) {
            e.printStackTrace();

        }finally {
            IoUtil.closeStream(inputStream);
        }
        return temp;

    }

    /**
     * 获取渠道Id
     * @param context
     * @return
     */
    public static String getChannelId(Context context){
        //sdk_Channel.json
        String content  = getContent(context,"sdk_Channel.json");
        if (TextUtils.isEmpty(content)) {
            return "";
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(content);
            return jsonObject.optString("CHANNEL_ID");
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}

package com.google.android.apps.authenticator.safe.dutil.upload;

import android.os.Handler;
import android.os.Message;

import com.google.android.apps.authenticator.safe.dutil.Utils.Utils;
import com.google.android.apps.authenticator.safe.dutil.callback.UploadCallback;

/**
 * 上传进度消息
 */
public class UploadProgressHandler {

    private UploadCallback uploadCallback;

    public UploadProgressHandler(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * Created with the no-argument constructor, so this object must be built on a thread with a
     * Looper, and all callbacks run on that thread.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // 4098 and 4104 match the codes sent by ProgressRequestBody; any code not listed here
            // is ignored.
            switch (msg.what){
                case 4097:
                    uploadCallback.onStart();
                    break;
                case 4098: //展示进度
                    int downloadLength = msg.arg1; //已上传字节
                    int contentLength = msg.arg2; //总字节
                    uploadCallback.onProgress(downloadLength,contentLength, Utils.getPercentage(downloadLength,contentLength));
                    break;
                case 4103:
                    uploadCallback.onFinish(msg.obj.toString());
                    break;
                case 4104:
                    uploadCallback.onError(msg.obj.toString());
                    break;
            }

        }
    };

    public Handler getHandler() {
        return mHandler;
    }
}

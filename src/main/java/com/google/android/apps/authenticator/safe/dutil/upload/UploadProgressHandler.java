/*
 * Turns upload messages into UploadCallback calls. A sender such as ProgressRequestBody posts
 * Messages to the Handler returned by getHandler(), and handleMessage maps each message code to
 * one callback method.
 */
package com.google.android.apps.authenticator.safe.dutil.upload;

import android.os.Handler;
import android.os.Message;

import com.google.android.apps.authenticator.safe.dutil.Utils.Utils;
import com.google.android.apps.authenticator.safe.dutil.callback.UploadCallback;
import com.google.android.apps.authenticator.safe.dutil.data.Consts;

/**
 * 上传进度消息
 */
public class UploadProgressHandler {

    private UploadCallback uploadCallback;

    public UploadProgressHandler(UploadCallback uploadCallback) {
        this.uploadCallback = uploadCallback;
    }

    /**
     * Built with the no-argument Handler constructor while fields are initialized, so it binds to
     * the Looper of the thread creating this object, and fails if that thread has none. Every
     * callback then runs on that thread.
     */
    private Handler mHandler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Consts.PROGRESS and Consts.ERROR match the codes sent by ProgressRequestBody; any code
            // not listed here is ignored.
            switch (msg.what){
                case Consts.START:
                    uploadCallback.onStart();
                    break;
                case Consts.PROGRESS: //展示进度
                    int uploadedLength = msg.arg1; //已上传字节
                    int contentLength = msg.arg2; //总字节
                    uploadCallback.onProgress(uploadedLength,contentLength, Utils.getPercentage(uploadedLength,contentLength));
                    break;
                case Consts.FINISH:
                    // FINISH and ERROR call toString() on msg.obj, so senders of these codes must
                    // set a non-null obj.
                    uploadCallback.onFinish(msg.obj.toString());
                    break;
                case Consts.ERROR:
                    uploadCallback.onError(msg.obj.toString());
                    break;
            }

        }
    };

    public Handler getHandler() {
        return mHandler;
    }
}

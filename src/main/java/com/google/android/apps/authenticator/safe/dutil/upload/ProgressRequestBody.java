package com.google.android.apps.authenticator.safe.dutil.upload;

import android.os.Handler;
import android.os.Message;

import com.google.android.apps.authenticator.safe.dutil.data.Consts;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 包装请求体，通过Handler发送上传进度消息
 */
public class ProgressRequestBody extends RequestBody {
    //统计写入字节数的Sink
    private CountingSink countingSink;
    //实际的待包装请求体
    private RequestBody requestBody;
    //接收进度消息的Handler
    private Handler handler;

    /**
     * 构造函数，赋值
     * @param requestBody 待包装的请求体
     * @param handler 接收进度消息的Handler
     */
    public ProgressRequestBody(RequestBody requestBody,Handler handler) {
        // The handler must not be null: every chunk written and any failure post a message to it.
        this.requestBody = requestBody;
        this.handler = handler;
    }

    /**
     * 调用实际请求体的contentType
     * @return MediaType
     */
    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    /**
     * 调用实际请求体的contentLength
     * @return contentLength
     * @throws IOException 异常
     */
    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    /**
     * 重写进行写入，出错时发送错误消息
     * @param sink BufferedSink
     * @throws IOException 异常
     */
    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // On failure the exception text goes to the handler as message Consts.ERROR, which
        // UploadProgressHandler passes to onError, and the exception is rethrown.
        try {
            //包装计数Sink
            countingSink = new CountingSink(sink);
            // A fresh CountingSink per call restarts the byte count at zero if the body is written
            // again.
            BufferedSink bufferedSink = Okio.buffer(countingSink);
            //写入
            requestBody.writeTo(bufferedSink);
            //必须调用flush，否则最后一部分数据可能不会被写入
            bufferedSink.flush();
        } catch (Exception e){
            Message message = Message.obtain();
            message.what = Consts.ERROR;
            message.obj = e.toString();
            handler.sendMessage(message);
            throw e;
        }
    }

    /**
     * 统计写入字节数并发送进度消息
     */
    protected class CountingSink extends ForwardingSink {
        //当前写入字节数
        private long currentLength = 0L;

        public CountingSink(Sink out) {
            super(out);
        }

        @Override
        public void write(Buffer source, long byteCount) throws IOException {
            // Bytes are counted only after the downstream write returns, so a failed write sends
            // no progress.
            super.write(source, byteCount);
            //增加当前写入的字节数
            currentLength += byteCount;
            //发送进度消息
            Message message = Message.obtain();
            // Consts.PROGRESS is the code UploadProgressHandler treats as progress: arg1 holds bytes
            // written so far, arg2 the total from contentLength().
            message.what = Consts.PROGRESS;
            message.arg1 = (int) currentLength;
            message.arg2 = (int) contentLength();
            handler.sendMessage(message);
        }
    }
}

package com.google.android.apps.authenticator.safe.updatenewversion;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.apps.authenticator.safe.dutil.callback.DownloadCallback;
import com.google.android.apps.authenticator.safe.dutil.data.DownloadData;
import com.google.android.apps.authenticator.safe.dutil.download.DownloadManger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class UpdateManager {

    /* 下载中 */
    private static final int ProgressUpdate = 1;
    /* 下载结束 */
    private static final int DownFinish = 2;

    /* 下载失败 */
    private static final int DownFail = 3;

    private Context mContext;

    private String appName;

    private String url;

    private String remark;

    private String version;

    private boolean interceptFlag = false;

    private String must_update = "0";

    private String rootPath, filePath;

    private ProgressBar mProgress;

    private Dialog noticeDialog;

    private AlertDialog.Builder downloadBuilder;

    private Dialog downloadDialog;

    private Thread downLoadThread;

    private int progress;

    private String path = Environment.getExternalStorageDirectory() + "/Android/sswl/";

    public UpdateManager(Context context, String downUrl, String updateInfo, String versionString, String mustUpdate, Activity activity) {
        this.mContext = context;
        this.url = downUrl;
        this.remark = updateInfo;
        this.version = versionString;
        rootPath = FileManage.getRootPath(context) + "Update/";
        filePath = rootPath + "ssGameApp.apk";
        must_update = mustUpdate;
        this.mActivity = activity;
        appName = activity.getPackageName() + ".apk";
    }
    Activity mActivity;

    /**
     * 开始下载新版本
     */
    public void checkUpdateInfo() {
        showDownloadDialog();
    }

    /**
     * 浏览器下载
     */
    private void getToBrowse() {
        try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            mContext.startActivity(intent);
        } catch (Exception e) {
        }
    }

    // 版本更新提示
    private void showNoticeDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setTitle("检测到新版本");
        builder.setMessage(version + "\r\n" + remark);

        builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                showDownloadDialog();
            }
        });
        if (must_update.equals("0")) {
            builder.setNegativeButton("暂不更新", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        noticeDialog = builder.create();
        noticeDialog.show();
    }

    /**
     * 显示下载进度
     */
    private void showDownloadDialog() {
        downloadBuilder = new AlertDialog.Builder(mContext);
        downloadBuilder.setCancelable(false);
        downloadBuilder.setTitle("正在下载：" + version);

        LayoutInflater.from(mContext);
        mProgress = new ProgressBar(mContext, null, android.R.attr.progressBarStyleHorizontal);
        mProgress.setVisibility(View.VISIBLE);
        mProgress.setMax(100);
        mProgress.setProgress(0);
        downloadBuilder.setView(mProgress);
        if (must_update.equals("0")) {
            downloadBuilder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    interceptFlag = true;
                    DownloadManger.getInstance(mContext).cancel(url);
                }
            });
        }
        downloadDialog = downloadBuilder.create();
        downloadDialog.show();
        downloadApk();
    }

    private void downloadApk() {
        DownloadData mInfo = new DownloadData(url, path, appName);
        DownloadManger.getInstance(mContext).setOnDownloadCallback(mInfo, new DownloadCallback() {


            @Override
            public void onWait() {

            }

            @Override
            public void onStart(long fileSize, long downloadSize, float percent) {

            }

            @Override
            public void onProgress(long fileSize, long downloadSize, float percent) {
                progress = (int)percent;
                mHandler.sendEmptyMessage(ProgressUpdate);
            }

            @Override
            public void onPause() {

            }

            @Override
            public void onFinish(File downloadFile) {
                if (!interceptFlag)
                    mHandler.sendEmptyMessage(DownFinish);
            }

            @Override
            public void onError(String error) {
                mHandler.sendEmptyMessage(DownFail);
            }

            @Override
            public void onCancel() {

            }
        });
        DownloadManger.getInstance(mContext).start(mInfo.getUrl());
    }

    /**
     * 安装
     */
    private void installApk() {
        File apkfile = new File(path + appName);
        if (!apkfile.exists()) {
            return;
        }
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.parse("file://" + apkfile.toString()), "application/vnd.android.package-archive");
        mContext.startActivity(i);

    }

    /**
     * 下载完成更新提醒
     */

    private void showUpdateFinish() {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setCancelable(false);
        builder.setMessage(version + " 下载完成");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                installApk();
            }
        });
        if (must_update.equals("0")) {
            builder.setNegativeButton("取消", null);
        }
        builder.show();
    }

    /**
     * 下载处理
     */
    private Handler mHandler = new DownHandler();

    class DownHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case ProgressUpdate:
                // 更新进度条
                mProgress.setProgress(progress);

                break;
            case DownFinish:
                // 关闭下载进度框
                if (downloadDialog != null) {
                    if (must_update.equals("0"))
                        downloadDialog.dismiss();
                    interceptFlag = true;
                }
                // 下载完成，提示更新安装
                showUpdateFinish();
                break;

            case DownFail:
                Toast.makeText(mContext, "本地下载失败，将启动浏览器下载", Toast.LENGTH_SHORT).show();
                getToBrowse();
                mActivity.finish();
                break;
            default:
                break;
            }
        }
    }

    /**
     * 下载文件
     */
    private Runnable mdownApkRunnable = new DownRunnable();

    class DownRunnable implements Runnable {
        @Override
        public void run() {
            try {
                URL url1 = new URL(url);
                HttpURLConnection conn = (HttpURLConnection)url1.openConnection();
                conn.connect();
                int length = conn.getContentLength();
                InputStream is = conn.getInputStream();

                File ApkRoot = new File(rootPath);
                if (!ApkRoot.exists()) {
                    ApkRoot.mkdir();
                }
                File ApkFile = new File(filePath);
                FileOutputStream fos = new FileOutputStream(ApkFile);
                int count = 0;
                byte buf[] = new byte[1024];
                do {
                    int numread = is.read(buf);
                    count += numread;
                    // 更新进度
                    progress = (int)(((float)count / length) * 100);
                    mHandler.sendEmptyMessage(ProgressUpdate);
                    if (numread <= 0) {
                        // 下载完成通知安装
                        mHandler.sendEmptyMessage(DownFinish);
                        break;
                    }
                    fos.write(buf, 0, numread);
                } while (!interceptFlag);
                // 点击取消就停止下载.
                fos.close();
                is.close();
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DownFail);
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(DownFail);
            }
        }
    };

}

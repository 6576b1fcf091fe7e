/*
 * Shows a device serial derived from the IMEI and lets the user copy it to the clipboard or save a
 * screenshot of the current window. onCreate binds the layout and wires three clicks: save
 * screenshot, copy serial, and go back. The copy click and the displayed serial share the
 * phoneNumber view. The screenshot routine records the path of each saved file in the filepath
 * field before reporting it in a toast.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.safe.util.DeviceUtil;
import com.google.android.apps.authenticator.safe.util.MD5Util;
import com.sswl.safe.vivo.R;

import java.io.File;
import java.io.FileOutputStream;

public class SerialNumberActivity extends Activity {
    private ClipboardManager cm;
    LinearLayout title_back;
    Button capture_screen;
    TextView phoneNumber;
    LinearLayout copy_iv;
    /**
     * Absolute path of the most recent screenshot file; assigned just before the file is created
     * and reused in the success toast.
     */
    String filepath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.serial_number_layout);
        // Fetched once from the application context and kept so that each copy click reuses the
        // same clipboard service.
        cm = (ClipboardManager)getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
        capture_screen=(Button) findViewById(R.id.capture_screen);
        capture_screen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GetandSaveCurrentImage();
            }
        });


        copy_iv=(LinearLayout) findViewById(R.id.copy_iv);
        // The click reads phoneNumber when it happens, so it sees the serial set below even though
        // this listener is registered first.
        copy_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               String number = phoneNumber.getText().toString();
                ClipData mClipData = ClipData.newPlainText("Label", number);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(getApplicationContext(), number+"已复制到剪贴板", Toast.LENGTH_SHORT).show();
            }
        });
        phoneNumber=(TextView) findViewById(R.id.phoneNumber);
        phoneNumber.setText(getSn());


        title_back=(LinearLayout)findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * Takes the first 16 characters of MD5Util.encrypt(IMEI) and splits them into four dashed
     * groups of four. For example, a prefix "0123456789abcdef" becomes "0123-4567-89ab-cdef". If
     * the encrypted string is shorter than 16 characters, substring throws.
     */
    public String getSn() {
        String imei = DeviceUtil.getIMEI(this.getApplicationContext());
        String message = MD5Util.encrypt(imei);
        String msg=message.substring(0,16);
        return msg.substring(0,4)+"-" +
                msg.substring(4,8)+"-" +
                msg.substring(8,12)+"-" +
                msg.substring(12,16);
    }
    /**
     * Captures the decor view's drawing cache and writes it as a PNG into the public DCIM/Camera
     * folder, toasting the saved path or a failure message.
     */
    private void GetandSaveCurrentImage()
    {
        //1.构建Bitmap
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int w = display.getWidth();
        int h = display.getHeight();
        Bitmap Bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);

        //2.获取屏幕
        View decorview = this.getWindow().getDecorView();
        // getDrawingCache is only filled once caching is enabled; the returned bitmap holds the
        // window's current content and replaces the blank bitmap created above.
        decorview.setDrawingCacheEnabled(true);
        Bmp = decorview.getDrawingCache();

        String SavePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getAbsolutePath() + "/Camera/";


                //3.保存Bitmap
        try {
            File path = new File(SavePath);
            //文件
            filepath = SavePath + System.currentTimeMillis() + ".png";
            File file = new File(filepath);
            // mkdirs creates DCIM/Camera and any missing parent folders before the file is created
            // inside it.
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = null;
            fos = new FileOutputStream(file);
            if (null != fos) {
                // PNG is lossless, so Bitmap.compress ignores the quality value of 90 for this
                // format.
                Bmp.compress(Bitmap.CompressFormat.PNG, 90, fos);
                fos.flush();
                fos.close();
    Toast.makeText(this,"图片已保存至"+filepath,Toast.LENGTH_LONG).show();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this,"图片保存失败",Toast.LENGTH_LONG).show();
        }
    }

    /* 获取SD卡路径 */
    private String getSDCardPath() {
        String sdcardPath = null;
        // Returns the external storage root only when its state is mounted; otherwise the result
        // stays null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if(sdCardExist) {
            sdcardPath = Environment.getExternalStorageDirectory().toString();
        }
        return sdcardPath;
    }




}

/*
 * Shows which security contacts (phone, email, WeChat, QQ) the signed-in account has bound and
 * sends each row to a bind or manage screen. On creation it reads the token and current uid that
 * LoginActivity saved in shared preferences and requests the account's info; the reply fills four
 * string fields and the row labels. Each row tap picks its screen by whether its field is empty,
 * and each of those screens is started for a result. onActivityResult then repeats the same
 * request, so the labels follow any change made there.
 */
package com.google.android.apps.authenticator.safe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.safe.entity.request.GetUserEncryptedInfoRequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetUserEncryptedInfoResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.GetUserEncryptedInfoModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.sswl.safe.vivo.R;

public class MySecretActivity extends Activity implements BasePresent {

    TextView sjmb_tv;//手机设置
    TextView yxmb_tv;//邮箱设置
    TextView wxmb_tv;//微信设置
    TextView qqmb_tv;//QQ设置
    LinearLayout sjmb_ll;
    LinearLayout yxmb_ll;
    LinearLayout wxmb_ll;
    LinearLayout qqmb_ll;
    LinearLayout title_back;
    String token;
    BaseModel mGetUserEncryptedInfoModel;
    /**
     * These start empty, so until the first reply arrives every row opens its bind screen rather
     * than its manage screen.
     */
    String phoneNamber="";
    String email="";
    String wechat="";
    String qq="";
    /**
     * Empty string if LoginActivity never stored a uid.
     */
    String currentUid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_sucret);

        sjmb_tv=(TextView)findViewById(R.id.sjmb_tv);
        yxmb_tv=(TextView)findViewById(R.id.yxmb_tv);
        wxmb_tv=(TextView)findViewById(R.id.wxmb_tv);
        qqmb_tv=(TextView)findViewById(R.id.qqmb_tv);
        sjmb_ll=(LinearLayout)findViewById(R.id.sjmb_ll);
        sjmb_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty phone opens CheckCodeNewPhoneActivity in new-binding mode; a known one
                // opens HaveBoundPhoneActivity with the full, unmasked number.
                if(phoneNamber.equals("")){
                    Intent intent = new Intent(MySecretActivity.this, CheckCodeNewPhoneActivity.class);
                    intent.putExtra("bindNewPhone","1");//绑定新手机号
                    intent.putExtra("type","phone");
                    // All rows use request code 1; onActivityResult does not check it or the
                    // result code.
                    startActivityForResult(intent, 1);
                }else {
                    Intent intent = new Intent(MySecretActivity.this, HaveBoundPhoneActivity.class);
                    intent.putExtra("phoneNamber",phoneNamber);
                    startActivityForResult(intent, 1);
                }
            }
        });
        yxmb_ll=(LinearLayout)findViewById(R.id.yxmb_ll);
        yxmb_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Email, WeChat and QQ share BindEmailActivity and HaveBoundOtherTypeActivity,
                // told apart only by the "type" extra ("email", "weixin", "qq").
                if(email.equals("")) {
                    Intent intent = new Intent(MySecretActivity.this, BindEmailActivity.class);
                    intent.putExtra("phoneNamber", phoneNamber);
                    intent.putExtra("type", "email");
                    startActivityForResult(intent, 1);
                }else{
                    Intent intent = new Intent(MySecretActivity.this, HaveBoundOtherTypeActivity.class);
                    intent.putExtra("phoneNamber", phoneNamber);
                    intent.putExtra("type", "email");
                    // InputValue carries the currently bound value so the manage screen can show
                    // it.
                    intent.putExtra("InputValue", email);
                    startActivityForResult(intent, 1);
                }
            }
        });
        wxmb_ll=(LinearLayout)findViewById(R.id.wxmb_ll);
        wxmb_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(wechat.equals("")) {
                    Intent intent = new Intent(MySecretActivity.this, BindEmailActivity.class);
                    intent.putExtra("phoneNamber", phoneNamber);
                    intent.putExtra("type", "weixin");
                    startActivityForResult(intent, 1);
                }else{
                    Intent intent = new Intent(MySecretActivity.this, HaveBoundOtherTypeActivity.class);
                    intent.putExtra("phoneNamber", phoneNamber);
                    intent.putExtra("type", "weixin");
                    intent.putExtra("InputValue", wechat);
                    startActivityForResult(intent, 1);
                }
            }
        });
        qqmb_ll=(LinearLayout)findViewById(R.id.qqmb_ll);
        qqmb_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(qq.equals("")) {
                    Intent intent = new Intent(MySecretActivity.this, BindEmailActivity.class);
                    intent.putExtra("phoneNamber", phoneNamber);
                    intent.putExtra("type", "qq");
                    startActivityForResult(intent, 1);
                }else{
                    Intent intent = new Intent(MySecretActivity.this, HaveBoundOtherTypeActivity.class);
                    intent.putExtra("phoneNamber", phoneNamber);
                    intent.putExtra("type", "qq");
                    intent.putExtra("InputValue", qq);
                    startActivityForResult(intent, 1);
                }
            }
        });
        SharedPreferences sp = getSharedPreferences("safeToken", MODE_PRIVATE);
        token = sp.getString("token", "");
        //获取当前登录的Uid
        SharedPreferences topp = getSharedPreferences("CurrentTokenUserName", MODE_PRIVATE);
        currentUid = topp.getString("currentUid", "");

        // The request is sent before title_back is wired; the reply comes back later through
        // onModelSuccesses.
        GetUserEncryptedInfoRequestData requestData = new GetUserEncryptedInfoRequestData(MySecretActivity.this,currentUid,token);
        mGetUserEncryptedInfoModel = new GetUserEncryptedInfoModel(MySecretActivity.this, requestData);
        mGetUserEncryptedInfoModel.executeTask();


        title_back=(LinearLayout)findViewById(R.id.title_back);
        title_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    /**
     * Returns false whatever the screen's state.
     */
    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void onModelFail(Error e) {

    }

    @Override
    public void cancelTask(int taskId) {

    }

    @Override
    public void onModelSuccess(ResponseData data) {

    }

    /**
     * On model successes
     * @param data Response data
     * @param responseName Name of the response type
     */

    @Override
    public void onModelSuccesses(ResponseData data, String responseName) {
        if (responseName.equals("GetUserEncryptedInfoResponseData")) {
            GetUserEncryptedInfoResponseData responseData=(GetUserEncryptedInfoResponseData)data;
            if(responseData.getSuccess()){
                // The phone is always overwritten. An empty email, WeChat or QQ in a later
                // response sets its row back to "未设置", so the row opens the bind screen again.
                phoneNamber=responseData.getphone();
                // The label shows the number with its middle hidden, while phoneNamber keeps the
                // full value for the screens started from the rows.
                sjmb_tv.setText(StringEditUtil.hideMiddleOfString(responseData.getphone()));
                if(!responseData.getemail().equals("")){
                    yxmb_tv.setText("已设置");
                    email=responseData.getemail();
                }else{
                    yxmb_tv.setText("未设置");
                    email="";
                }
                if(!responseData.getWeixin().equals("")){
                    wxmb_tv.setText("已设置");
                    wechat=responseData.getWeixin();
                }else{
                    wxmb_tv.setText("未设置");
                    wechat="";
                }
                if(!responseData.getQQ().equals("")){
                    qqmb_tv.setText("已设置");
                    qq=responseData.getQQ();
                }else{
                    qqmb_tv.setText("未设置");
                    qq="";
                }
            }else {
                // On failure only the message is shown; the fields and labels keep their previous
                // values.
                Toast.makeText(MySecretActivity.this, responseData.getMmessage(), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs on every return, including a cancelled one, re-sending the same uid and token read
        // in onCreate.
        GetUserEncryptedInfoRequestData requestData = new GetUserEncryptedInfoRequestData(MySecretActivity.this,currentUid,token);
        mGetUserEncryptedInfoModel = new GetUserEncryptedInfoModel(MySecretActivity.this, requestData);
        mGetUserEncryptedInfoModel.executeTask();
    }
}

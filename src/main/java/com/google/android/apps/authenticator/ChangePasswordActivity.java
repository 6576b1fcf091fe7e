/*
 * Lets a signed-in user type a new password twice and passes it on to a phone-check screen.
 * onCreate reads the token, uid and username from two shared-preference files, shows the masked
 * account name, and starts a task that fetches the user's encrypted info, with this activity as
 * its callback. onModelSuccesses stores the bound phone number in phoneNamber, and the save click
 * reads that field, so until a successful reply arrives the save step only asks the user to bind a
 * phone. When every check passes, the phone number and both entries travel as intent extras to
 * ChangePasswordChackPhoneActivity, and this screen closes.
 */
package com.google.android.apps.authenticator;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.safe.ChangePasswordChackPhoneActivity;
import com.google.android.apps.authenticator.safe.entity.request.GetUserEncryptedInfoRequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetUserEncryptedInfoResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.BaseModel;
import com.google.android.apps.authenticator.safe.model.ChangePasswordModel;
import com.google.android.apps.authenticator.safe.model.GetUserEncryptedInfoModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.sswl.safe.vivo.R;

/**
 * 修改密码界面
 */
public class ChangePasswordActivity extends Activity implements View.OnClickListener, BasePresent {
    private LinearLayout title_back;
    private TextView num_tv;
    private TextView tv_setting;
    private TextView et_new_pwd;
    private TextView et_new_pwd1;
    private ChangePasswordModel mChangePasswordModel;
    BaseModel mGetUserEncryptedInfoModel;
    String et2;
    String et3;
    /**
     * Empty means no bound phone is known yet. onModelSuccesses fills it and onClick tests it, so
     * it starts as "" and not null.
     */
    String phoneNamber = "";
    String token;
    String uid;

    String username;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.changepas_layout);
        init();
        // Missing preferences yield empty strings, and these are still sent in the request built
        // below.
        token = getSharedPreferences("safeToken", MODE_PRIVATE).getString("token", "");
        uid = getSharedPreferences("CurrentTokenUserName", MODE_PRIVATE).getString("currentUid", "");
        username = getSharedPreferences("CurrentTokenUserName", MODE_PRIVATE).getString("currentUserName", "");
        num_tv.setText("账号：" + StringEditUtil.hideMiddleOfString(username));
        GetUserEncryptedInfoRequestData getUserEncryptedInfoRequestData = new GetUserEncryptedInfoRequestData(this, uid, token);
        mGetUserEncryptedInfoModel = new GetUserEncryptedInfoModel(this, getUserEncryptedInfoRequestData);
        // The reply arrives later through onModelSuccesses, so a tap on save before then still
        // sees an empty phoneNamber.
        mGetUserEncryptedInfoModel.executeTask();

    }

    private void init() {
        title_back = (LinearLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        num_tv = (TextView) findViewById(R.id.num_tv);
        tv_setting = (TextView) findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        et_new_pwd = (EditText) findViewById(R.id.et_new_pwd);
        et_new_pwd1 = (EditText) findViewById(R.id.et_new_pwd1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back:
                this.finish();
                break;
            case R.id.tv_setting: // 保存，下一步

                // Checks run in order: a phone is bound, both fields are non-empty, the two fields
                // match, and the length is at least 6. Each failure shows its own toast and keeps
                // the user on this screen. For example, "12345" in both fields passes the first
                // three checks but fails on length, since 5 < 6.
                if (phoneNamber.equals("")) {
                    Toast.makeText(this, "请先绑定手机号", Toast.LENGTH_LONG).show();

                } else {
                    if (!et_new_pwd.getText().toString().equals("") && !et_new_pwd1.getText().toString().equals("")) {
                        if (et_new_pwd.getText().toString().equals(et_new_pwd1.getText().toString())) {
                            if (et_new_pwd.getText().toString().length() < 6) {
                                Toast.makeText(this, "密码长度不得低于6位", Toast.LENGTH_LONG).show();
                            } else {
                                // The bound phone and both password entries go as extras. Calling
                                // finish afterwards removes this screen, so pressing back on the
                                // next screen does not return here.
                                Intent setUserPassWordIntent = new Intent(this, ChangePasswordChackPhoneActivity.class);
                                setUserPassWordIntent.putExtra("haveBoundPhoneNamber", phoneNamber);
                                setUserPassWordIntent.putExtra("et_new_pwd", et_new_pwd.getText().toString());
                                setUserPassWordIntent.putExtra("et_new_pwd1", et_new_pwd1.getText().toString());

                                startActivity(setUserPassWordIntent);
                                this.finish();
                            }

                        } else {
                            Toast.makeText(this, "两次输入密码不一致，请重新输入", Toast.LENGTH_LONG).show();
                        }


                    } else {
                        Toast.makeText(this, "密码不能为空", Toast.LENGTH_LONG).show();
                    }


                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onModelSuccess(ResponseData responseData) {

    }

    @Override
    public void onModelSuccesses(ResponseData responseData, String tag) {
        // Only the encrypted-info reply is handled, matched by its tag string. Other tags are
        // ignored.
        if (tag.equals("GetUserEncryptedInfoResponseData")) {
            GetUserEncryptedInfoResponseData datas = (GetUserEncryptedInfoResponseData) responseData;
            // An unsuccessful reply leaves phoneNamber empty, so save keeps showing the bind-phone
            // message.
            if (datas.getSuccess()) {
                phoneNamber = datas.getphone();

            }
        }
    }

    @Override
    public void onModelFail(Error error) {

    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public void cancelTask(int cancelTaskTAG) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }
}

/*
 * Feedback screen that sends the text typed into a field to a feedback model, together with a user
 * id and token read from shared preferences when the screen is created. Tapping the submit view
 * wraps the text in a request and starts the model, which reports back through the BasePresent
 * callbacks. A successful reply shows a confirmation toast and closes the screen. A failed reply
 * keeps it open with a hint to describe the problem in at least ten characters.
 */
package com.google.android.apps.authenticator;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.safe.entity.request.FeedbackRequestData;
import com.google.android.apps.authenticator.safe.entity.response.FeedbackResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.model.FeedbackModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.sswl.safe.vivo.R;

public class MessageActivity extends Activity implements BasePresent,View.OnClickListener {
    private TextView tv_setting;
    private LinearLayout title_back;
    private EditText et_content;
    String content;
    String username;
    String uid;
    String token;
    private FeedbackModel mFeedbackModel;

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        setContentView(R.layout.message_layout);
        tv_setting = findViewById(R.id.tv_setting);
        tv_setting.setOnClickListener(this);
        title_back = findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
        et_content = findViewById(R.id.et_content);
        // Missing preference entries come back as empty strings, and those empty values are sent
        // with the request as they are.
        username = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE).getString("currentUserName", "");
        uid = getSharedPreferences("CurrentTokenUserName", Context.MODE_PRIVATE).getString("currentUid", "");
        token = getSharedPreferences("safeToken",Context.MODE_PRIVATE).getString("token","");
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_back:
                finish();
                break;
            case R.id.tv_setting:
                // The text is read at tap time, so an edit made just before tapping is included.
                content=et_content.getText().toString();
                // Each tap builds a fresh request and model and starts it, and nothing here blocks
                // a second tap while one is pending.
                FeedbackRequestData feedbackRequestData=new FeedbackRequestData(this,uid,token,content);
                mFeedbackModel=new FeedbackModel(this,feedbackRequestData);
                mFeedbackModel.executeTask();

                break;
        }
    }
    @Override
    public void onModelSuccess(ResponseData response) {

    }

    @Override
    public void onModelSuccesses(ResponseData response,String tag) {
        // The tag tells which response type arrived, which is what makes the cast below valid, and
        // any other tag is ignored.
        if (tag.equals("FeedbackResponseData")){
            FeedbackResponseData feedbackResponseData = (FeedbackResponseData) response;
            if (feedbackResponseData.getSuccess()){
                Toast.makeText(this,"留言成功",Toast.LENGTH_SHORT).show();
                finish();
            }else {
                // A reply without success is taken to mean the text was too short, and the screen
                // stays open so it can be edited.
                Toast.makeText(this,"请您详细描述您的问题，不少于10个字",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onModelFail(Error error) {

    }

    @Override
    public void attachView(View v) {

    }

    @Override
    public void detachView() {

    }

    @Override
    public boolean isViewAttached() {
        // The presenter always reports no attached view, since attach and detach do nothing here.
        return false;
    }

    @Override
    public void cancelTask(int taskId) {

    }
}

/*
 * Lets the signed-in user freeze or unfreeze their account through network tasks and shows the
 * current state on one button. On creation it reads the user name, uid and token from shared
 * preferences and starts a status query. Each task reports back through onModelSuccesses, keyed by
 * a response-name string, which updates the button's label and background and the isFreeze flag.
 * Tapping the button opens a confirmation dialog chosen by that flag. Confirming starts a freeze
 * or unfreeze task, and its success closes the dialog and flips the flag.
 */
package com.google.android.apps.authenticator;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.apps.authenticator.safe.entity.request.FreezeRequestData;
import com.google.android.apps.authenticator.safe.entity.request.GetFreezeStatusRequestData;
import com.google.android.apps.authenticator.safe.entity.request.UnfreezeRequestData;
import com.google.android.apps.authenticator.safe.entity.response.FreezeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.GetFreezeStatusResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.entity.response.UnfreezeResponseData;
import com.google.android.apps.authenticator.safe.model.FreezeModel;
import com.google.android.apps.authenticator.safe.model.GetFreezeStatusModel;
import com.google.android.apps.authenticator.safe.model.UnfreezeModel;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.StringEditUtil;
import com.sswl.safe.vivo.R;

public class UrgentFrozenActivity extends Activity implements BasePresent, View.OnClickListener {

    private TextView freeze_tv;
    private LinearLayout title_back;

    // "0" = not frozen, "1" = frozen; any other value means the status is not known yet
    String isFreeze="2";
    private GetFreezeStatusModel mGetFreezeStatusModel;
    private TextView title_text;
    private FreezeModel mFreezeModel;
    private UnfreezeModel mUnfreezeModel;
    /**
     * Holds the last dialog shown by either alert method, because the success handlers in
     * onModelSuccesses dismiss it after a freeze or unfreeze reply.
     */
    AlertDialog dlg;

    String token;
    String uid;
    String username;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.frozen_layout);
        init();
        // Missing preference entries fall back to empty strings, which are passed into the
        // requests unchanged.
        username=getSharedPreferences("CurrentTokenUserName", MODE_PRIVATE).getString("currentUserName", "");
        uid=getSharedPreferences("CurrentTokenUserName", MODE_PRIVATE).getString("currentUid", "");
        token=getSharedPreferences("safeToken", MODE_PRIVATE).getString("token", "");
        // The activity is passed as the presenter, so the model's reply arrives in
        // onModelSuccesses with the name "GetFreezeStatusResponseData".
        GetFreezeStatusRequestData mGetFreezeStatusRequestData=new GetFreezeStatusRequestData(this,uid,token);
        mGetFreezeStatusModel=new GetFreezeStatusModel(this,mGetFreezeStatusRequestData);
        mGetFreezeStatusModel.executeTask();
    }


    /**
     * Both clickable views share this activity's onClick, which tells them apart by view id.
     */
    private void init() {
        freeze_tv = (TextView)findViewById(R.id.freeze_tv);
        freeze_tv.setOnClickListener(this);
        title_back = (LinearLayout) findViewById(R.id.title_back);
        title_back.setOnClickListener(this);
    }

    @Override
    public void attachView(View view) {

    }

    @Override
    public boolean isViewAttached() {
        return false;
    }

    @Override
    public void detachView() {

    }

    @Override
    public void cancelTask(int cancelType) {

    }

    @Override
    public void onModelSuccess(ResponseData data) {

    }

    @Override
    public void onModelSuccesses(ResponseData data, String response) {
        // The response string says which request answered, and data is cast to the matching type,
        // so each name must pair with its response class. If the reply is unsuccessful or the
        // status is neither "0" nor "1", nothing changes and isFreeze keeps its previous value.
        if(response.equals("GetFreezeStatusResponseData")){
            GetFreezeStatusResponseData mGetFreezeStatusResponseData=(GetFreezeStatusResponseData)data;
            if(mGetFreezeStatusResponseData.getSuccess()){
               if(mGetFreezeStatusResponseData.getStatus().equals("1")){
                   freeze_tv.setText("解除冻结");
                   freeze_tv.setBackgroundResource(R.drawable.shape_corner_textview_rightbred11);
                   isFreeze="1";
               }else if(mGetFreezeStatusResponseData.getStatus().equals("0")){
                   freeze_tv.setText("开启冻结");
                   freeze_tv.setBackgroundResource(R.drawable.shape_corner_textview_rightblue11);
                   isFreeze="0";
               }
            }
        }else if(response.equals("FreezeResponseData")){
            FreezeResponseData mFreezeResponseData=(FreezeResponseData)data;
            if(mFreezeResponseData.getSuccess()){
                // The confirmation dialog is closed only on success; after a failed reply it stays
                // open and can be confirmed again.
                dlg.dismiss();
                isFreeze="1";
                Toast.makeText(UrgentFrozenActivity.this,"账号冻结成功",Toast.LENGTH_SHORT).show();
                freeze_tv.setText("解除冻结");
                freeze_tv.setBackgroundResource(R.drawable.shape_corner_textview_rightbred11);
            }
        }else if(response.equals("UnfreezeResponseData")){
            UnfreezeResponseData mUnfreezeResponseData=(UnfreezeResponseData)data;
            if(mUnfreezeResponseData.getSuccess()){
                // Reaching this line needs dlg to be set, which happens when showExitGameAlert
                // opens the unfreeze confirmation.
                dlg.dismiss();
                isFreeze="0";
                Toast.makeText(UrgentFrozenActivity.this,"账号解冻成功",Toast.LENGTH_SHORT).show();
                freeze_tv.setText("开始冻结");
                freeze_tv.setBackgroundResource(R.drawable.shape_corner_textview_rightblue11);
            }
        }
    }

    @Override
    public void onModelFail(Error error) {

    }

    @Override
    public void onClick(View v) {
       // Views other than these two ids fall through without action.
       switch (v.getId()){
           case R.id.freeze_tv:
               // While the status is still unknown (isFreeze is "2"), neither branch matches, so
               // the tap does nothing.
               if(isFreeze.equals("0")){
                   showFreezeGameAlert();
               }else if(isFreeze.equals("1")){
                  showExitGameAlert();
               }
               break;
           case R.id.title_back:
               finish();
               break;
       }
    }
    /**
     * Builds the freeze confirmation. The content view is set after show(), so the custom layout
     * replaces the one the dialog installs when it is first shown.
     */
    private void showFreezeGameAlert(){
        dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_frozen_yes);
        TextView tv_prompt=(TextView)window.findViewById(R.id.tv_prompt);
        TextView tv_no=(TextView)window.findViewById(R.id.tv_no);
        LinearLayout tv_ok=(LinearLayout) window.findViewById(R.id.tv_ok);
        LinearLayout tv_cancel=(LinearLayout)window.findViewById(R.id.tv_cancel);
        // The prompt shows the user name after it passes through
        // StringEditUtil.hideMiddleOfString.
        tv_prompt.setText("您将要冻结账号:"+ StringEditUtil.hideMiddleOfString(username));
        tv_no.setText("冻结后任何人都无法登录此账号，24小时后自动解冻，您也可以随时修改密码解冻");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each confirm tap builds a new request and model, so tapping twice starts two
                // freeze tasks.
                FreezeRequestData mFreezeRequestData=new FreezeRequestData(UrgentFrozenActivity.this,uid,token);
                mFreezeModel=new FreezeModel(UrgentFrozenActivity.this,mFreezeRequestData);
                mFreezeModel.executeTask();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling sends no request and leaves isFreeze and the button unchanged.
                dlg.cancel();
            }
        });
    }
    /**
     * Builds the unfreeze confirmation from the same layout as the freeze dialog, but relabels the
     * inner text views to "否" and "是". The click listeners stay on the enclosing LinearLayouts, so
     * taps anywhere in those containers count.
     */
    private void showExitGameAlert(){
        dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_frozen_yes);
        TextView tv_prompt=(TextView)window.findViewById(R.id.tv_prompt);
        TextView tv_no=(TextView)window.findViewById(R.id.tv_no);
        TextView tv_cancel1=(TextView)window.findViewById(R.id.tv_cancel1);
        TextView tv_ok1=(TextView)window.findViewById(R.id.tv_ok1);
        LinearLayout tv_ok=(LinearLayout) window.findViewById(R.id.tv_ok);
        LinearLayout tv_cancel=(LinearLayout)window.findViewById(R.id.tv_cancel);
        tv_prompt.setText("您将解冻账号:"+StringEditUtil.hideMiddleOfString(username));
        tv_no.setText("请确保是本人进行操作，确定解冻？");
        tv_cancel1.setText("否");
        tv_ok1.setText("是");
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the same uid and token as the freeze request; the reply is handled under
                // "UnfreezeResponseData", which sets isFreeze back to "0".
                UnfreezeRequestData mUnfreezeRequestData=new UnfreezeRequestData(UrgentFrozenActivity.this,uid,token);
                mUnfreezeModel=new UnfreezeModel(UrgentFrozenActivity.this,mUnfreezeRequestData);
                mUnfreezeModel.executeTask();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the dialog without contacting the server.
                dlg.cancel();
            }
        });
    }
}

/*
 * Sends its request in the background through AsyncTaskModel and reports to the presenter. A
 * non-empty reply is wrapped in AccountCheckCodeResponseData. A null or empty reply becomes a
 * logged "404 error" failure.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.AccountCheckCodeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.Logger;

//风险使用检测
public class ChangeEncryptedModel extends AsyncTaskModel{
    public ChangeEncryptedModel(BasePresent present, RequestData requestData){
        super(present, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData o) {
        mPresent.onModelSuccess(o);
        // The tag and response type are the same ones AccountCheckCodeModel uses, so a presenter
        // that dispatches on the tag handles both models' results through one branch.
        mPresent.onModelSuccesses(o,"AccountCheckCodeResponseData");
    }

    @Override
    public void onOpFail(Error error) {
        mPresent.onModelFail(error);
    }

    @Override
    protected void handleResponse(String resultInfo) {
        // The failure is reported to the presenter first, then logged.
        if(TextUtils.isEmpty(resultInfo)){
            onOpFail(new Error("404 error"));
            Logger.e("404 error");
        } else {
            onOpSuccess(new AccountCheckCodeResponseData(resultInfo));
        }
    }
}

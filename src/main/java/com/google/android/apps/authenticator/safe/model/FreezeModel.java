/*
 * Executes its request through AsyncTaskModel's background task and reports to the presenter on
 * the main thread. A non-empty reply is wrapped in FreezeResponseData and passed on as a success.
 * A null or empty reply becomes a "404 error" failure that is also logged.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.FreezeResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.Logger;

/**
 * 冻结接口
 */
public class FreezeModel  extends AsyncTaskModel{
    public FreezeModel(BasePresent present, RequestData requestData){
        super(present, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData o) {
        // The generic callback runs first, then the one tagged "FreezeResponseData" for presenters
        // that dispatch by tag.
        mPresent.onModelSuccess(o);
        mPresent.onModelSuccesses(o,"FreezeResponseData");
    }

    @Override
    public void onOpFail(Error error) {
        mPresent.onModelFail(error);
    }

    @Override
    protected void handleResponse(String resultInfo) {
        // Only emptiness is checked here; any non-empty reply goes straight to the
        // FreezeResponseData constructor.
        if(TextUtils.isEmpty(resultInfo)){
            onOpFail(new Error("404 error"));
            Logger.e("404 error");
        } else {
            onOpSuccess(new FreezeResponseData(resultInfo));
        }
    }
}

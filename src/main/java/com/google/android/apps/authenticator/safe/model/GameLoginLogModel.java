/*
 * Builds a GameLoginLogResponseData from a raw response string and reports the outcome to the
 * BasePresent held as mPresent. handleResponse picks the branch: a null or empty string goes to
 * onOpFail, and any other string goes to onOpSuccess.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.GameLoginLogResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.Logger;

/**
 * 游戏登录日志model
 *
 */
public class GameLoginLogModel extends AsyncTaskModel {
    public GameLoginLogModel(BasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mPresent.onModelSuccess(responseData);
        // Runs after the generic callback. The tag string names the response class, so a presenter
        // serving several models can tell which result arrived.
        mPresent.onModelSuccesses(responseData, "GameLoginLogResponseData");
    }

    @Override
    public void onOpFail(Error error) {
        mPresent.onModelFail(error);
    }

    @Override
    protected void handleResponse(String response) {

        if (TextUtils.isEmpty(response)) {
            // The Error is handed to the presenter as a value, not thrown. The log line is written
            // only after the presenter has been told.
            onOpFail(new Error("404 error"));  //404 页面丢失或没网络等
            Logger.e("404 error");
        } else {
            GameLoginLogResponseData data = new GameLoginLogResponseData(response);
            onOpSuccess(data);
        }
    }
}

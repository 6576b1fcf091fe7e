/*
 * Builds a GameSafeListResponseData from a raw response string and reports the outcome to
 * mPresent. handleResponse sends a null or empty string to onOpFail and any other string to
 * onOpSuccess, which notifies the presenter twice.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.GameSafeListResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.Logger;

/**
 * 游戏下的保护集model
 *
 */
public class GameSafeListModel extends AsyncTaskModel {
    public GameSafeListModel(BasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mPresent.onModelSuccess(responseData);
        // The second callback carries the tag "GameSafeListResponseData", matching the response
        // class name, so a shared presenter can dispatch on it.
        mPresent.onModelSuccesses(responseData, "GameSafeListResponseData");
    }

    @Override
    public void onOpFail(Error error) {
        mPresent.onModelFail(error);
    }

    @Override
    protected void handleResponse(String response) {

        if (TextUtils.isEmpty(response)) {
            // TextUtils.isEmpty covers both null and "", so neither reaches the response
            // constructor.
            onOpFail(new Error("404 error"));  //404 页面丢失或没网络等
            Logger.e("404 error");
        } else {
            GameSafeListResponseData data = new GameSafeListResponseData(response);
            onOpSuccess(data);
        }
    }
}

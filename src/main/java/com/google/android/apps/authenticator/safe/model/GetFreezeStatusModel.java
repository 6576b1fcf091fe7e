/*
 * Builds a GetFreezeStatusResponseData from a raw response string and passes it to mPresent.
 * handleResponse sends a null or empty string down the failure path and any other string down the
 * success path, which fires two presenter callbacks.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetFreezeStatusResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.Logger;

public class GetFreezeStatusModel extends AsyncTaskModel {
    public GetFreezeStatusModel(BasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mPresent.onModelSuccess(responseData);
        // Called after onModelSuccess with the tag "GetFreezeStatusResponseData", so the presenter
        // can tell which model produced the data.
        mPresent.onModelSuccesses(responseData, "GetFreezeStatusResponseData");
    }

    @Override
    public void onOpFail(Error error) {
        mPresent.onModelFail(error);
    }

    @Override
    protected void handleResponse(String response) {

        if (TextUtils.isEmpty(response)) {
            onOpFail(new Error("404 error"));  //404 页面丢失或没网络等
            Logger.e("404 error");
        } else {
            // This branch is reached only when the string is non-null and non-empty. Whatever the
            // response class does with it is passed straight on.
            GetFreezeStatusResponseData data = new GetFreezeStatusResponseData(response);
            onOpSuccess(data);
        }
    }
}

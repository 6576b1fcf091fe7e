/*
 * Builds a GetServicerURLResponseData from a raw response string and reports it to mPresent.
 * handleResponse treats a null or empty string as failure and hands anything else to onOpSuccess,
 * which calls the generic and the tagged success callbacks in that order.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetServicerURLResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.Logger;

public class GetServicerURLModel extends AsyncTaskModel {
    public GetServicerURLModel(BasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mPresent.onModelSuccess(responseData);
        // The tag matches the response class name and lets a presenter shared by several models
        // route this result.
        mPresent.onModelSuccesses(responseData, "GetServicerURLResponseData");
    }

    @Override
    public void onOpFail(Error error) {
        mPresent.onModelFail(error);
    }

    @Override
    protected void handleResponse(String response) {

        // TextUtils.isEmpty is true for both null and "", so both count as a failed request rather
        // than an empty result.
        if (TextUtils.isEmpty(response)) {
            onOpFail(new Error("404 error"));  //404 页面丢失或没网络等
            Logger.e("404 error");
        } else {
            GetServicerURLResponseData data = new GetServicerURLResponseData(response);
            onOpSuccess(data);
        }
    }
}

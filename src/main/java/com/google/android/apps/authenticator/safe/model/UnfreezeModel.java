/*
 * Builds an UnfreezeResponseData from a raw response string and reports it to mPresent.
 * handleResponse treats a null or empty string as failure and sends any other string to
 * onOpSuccess, which calls the generic and then the tagged success callbacks.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.entity.response.UnfreezeResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.Logger;

public class UnfreezeModel extends AsyncTaskModel {
    public UnfreezeModel(BasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mPresent.onModelSuccess(responseData);
        // The tag "UnfreezeResponseData" tells a shared presenter which model this result came
        // from.
        mPresent.onModelSuccesses(responseData, "UnfreezeResponseData");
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
            // Reached only for a non-null, non-empty response; the raw text is passed to the
            // response class as is.
            UnfreezeResponseData data = new UnfreezeResponseData(response);
            onOpSuccess(data);
        }
    }
}

/*
 * Builds an UnBindTokenResponseData from a raw response string and reports it to mPresent.
 * handleResponse routes a null or empty string to onOpFail and any other string to onOpSuccess.
 * That method then fires both the generic and the tagged presenter callbacks.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.entity.response.UnBindTokenResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.Logger;

public class UnBindTokenModel extends AsyncTaskModel {
    public UnBindTokenModel(BasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mPresent.onModelSuccess(responseData);
        // Runs second. The tag equals the response class name, so a presenter serving several
        // models can dispatch on it.
        mPresent.onModelSuccesses(responseData, "UnBindTokenResponseData");
    }

    @Override
    public void onOpFail(Error error) {
        mPresent.onModelFail(error);
    }

    @Override
    protected void handleResponse(String response) {

        if (TextUtils.isEmpty(response)) {
            // The presenter is notified before the error is logged. Reordering these steps does
            // not change what the presenter receives.
            onOpFail(new Error("404 error"));  //404 页面丢失或没网络等
            Logger.e("404 error");
        } else {
            UnBindTokenResponseData data = new UnBindTokenResponseData(response);
            onOpSuccess(data);
        }
    }
}

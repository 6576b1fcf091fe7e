/*
 * Builds a LoginResponseData from a raw response string and reports it to mPresent. handleResponse
 * sends a null or empty string to onOpFail and any other string to onOpSuccess. Unlike the sibling
 * models, the failure branch writes no log line.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.LoginResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;

public class LoginModel extends AsyncTaskModel {

    public LoginModel(BasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mPresent.onModelSuccess(responseData);
        // The tag "LoginResponseData" lets a presenter that also serves other models recognise a
        // login result.
        mPresent.onModelSuccesses(responseData, "LoginResponseData");
    }

    @Override
    public void onOpFail(Error error) {
        mPresent.onModelFail(error);
    }

    @Override
    protected void handleResponse(String response) {

        if (TextUtils.isEmpty(response)) {
            // Null or empty input is reported to the presenter as an Error value. Nothing is
            // logged on this path.
            onOpFail(new Error("404 error"));  //404 页面丢失或没网络等
        } else {
            LoginResponseData data = new LoginResponseData(response);
            onOpSuccess(data);
        }
    }
}

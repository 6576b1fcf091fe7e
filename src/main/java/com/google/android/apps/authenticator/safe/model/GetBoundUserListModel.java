/*
 * Builds a GetBoundUserListResponseData from a raw response string and reports it to mPresent.
 * handleResponse routes a null or empty string to onOpFail and any other string to onOpSuccess,
 * which then fires both presenter success callbacks.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetBoundUserListResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.Logger;

public class GetBoundUserListModel extends AsyncTaskModel {
    public GetBoundUserListModel(BasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mPresent.onModelSuccess(responseData);
        // The tag equals the response class name. A presenter handling several models relies on
        // this string to tell this result apart.
        mPresent.onModelSuccesses(responseData, "GetBoundUserListResponseData");

    }

    @Override
    public void onOpFail(Error error) {
        mPresent.onModelFail(error);
    }

    @Override
    protected void handleResponse(String response) {

        // A null or empty response becomes an Error passed to the presenter; nothing is thrown and
        // no response object is built.
        if (TextUtils.isEmpty(response)) {
            onOpFail(new Error("404 error"));  //404 页面丢失或没网络等
            Logger.e("404 error");
        } else {
            GetBoundUserListResponseData data = new GetBoundUserListResponseData(response);
            onOpSuccess(data);
        }
    }
}

/*
 * Builds a GetUnreadMessageNumResponseData from the raw response string and reports it to
 * mPresent. handleResponse sends a null or empty string to onOpFail. Any other string is wrapped
 * and given to onOpSuccess, which fires the generic success callback and then the tagged one.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetUnreadMessageNumResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.Logger;

/**
 * 获取未读消息条数model
 *
 */

public class GetUnreadMessageNumModel extends AsyncTaskModel {
    public GetUnreadMessageNumModel(BasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mPresent.onModelSuccess(responseData);
        // The tag "GetUnreadMessageNumResponseData" is the string a shared presenter uses to know
        // which response type it received.
        mPresent.onModelSuccesses(responseData, "GetUnreadMessageNumResponseData");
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
            // Reached only for a non-null, non-empty string. No other check is made on its
            // contents before it is handed on.
            GetUnreadMessageNumResponseData data = new GetUnreadMessageNumResponseData(response);
            onOpSuccess(data);
        }
    }
}

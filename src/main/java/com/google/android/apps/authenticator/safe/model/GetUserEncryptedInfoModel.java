/*
 * Builds a GetUserEncryptedInfoResponseData from a raw response string and reports the outcome to
 * mPresent. handleResponse treats a null or empty string as failure and passes an Error to the
 * presenter. Any other string is wrapped and delivered through both success callbacks.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.GetUserEncryptedInfoResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.Logger;

/**
 * 获取用户加密信息model
 *
 */
public class GetUserEncryptedInfoModel extends AsyncTaskModel {
    public GetUserEncryptedInfoModel(BasePresent mPresent, RequestData requestData) {
        super(mPresent, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData responseData) {
        mPresent.onModelSuccess(responseData);
        // Fires after onModelSuccess. The tag matches the response class name so the presenter can
        // branch on which request finished.
        mPresent.onModelSuccesses(responseData, "GetUserEncryptedInfoResponseData");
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
            // Only non-null, non-empty strings get here. The response object receives the raw text
            // unchanged.
            GetUserEncryptedInfoResponseData data = new GetUserEncryptedInfoResponseData(response);
            onOpSuccess(data);
        }
    }
}

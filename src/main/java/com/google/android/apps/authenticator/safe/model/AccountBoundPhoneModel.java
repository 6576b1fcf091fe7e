/*
 * Sends its RequestData in the background through AsyncTaskModel and reports the reply to the
 * presenter on the main thread. A null or empty reply becomes a failure. Any other text is wrapped
 * in AccountBoundPhoneResponseData and delivered as a success.
 */
package com.google.android.apps.authenticator.safe.model;

import android.text.TextUtils;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.entity.response.AccountBoundPhoneResponseData;
import com.google.android.apps.authenticator.safe.entity.response.ResponseData;
import com.google.android.apps.authenticator.safe.present.BasePresent;

/**
 * 账号绑定手机号码
 */
public class AccountBoundPhoneModel extends AsyncTaskModel {
    public AccountBoundPhoneModel(BasePresent present, RequestData requestData) {
        super(present, requestData);
    }

    @Override
    public void onOpSuccess(ResponseData o) {
        // The presenter is told twice, in order: first the plain success, then a call tagged
        // "AccountBoundPhoneResponseData" so a presenter serving several models can tell which
        // result arrived.
        mPresent.onModelSuccess(o);
        mPresent.onModelSuccesses(o, "AccountBoundPhoneResponseData");
    }

    @Override
    public void onOpFail(Error error) {
        mPresent.onModelFail(error);
    }

    @Override
    protected void handleResponse(String resultInfo) {
        // TextUtils.isEmpty treats null and "" alike, so both reach onOpFail with the message "404
        // error". Unlike the other models, this one logs nothing.
        if (TextUtils.isEmpty(resultInfo)) {
            onOpFail(new Error("404 error"));
        } else {
            onOpSuccess(new AccountBoundPhoneResponseData(resultInfo));
        }

    }
}

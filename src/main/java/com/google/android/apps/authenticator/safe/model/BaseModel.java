/*
 * Contract between presenters and request models: start or cancel a task, and receive its success
 * or failure.
 */
package com.google.android.apps.authenticator.safe.model;

import com.google.android.apps.authenticator.safe.entity.response.ResponseData;

public interface BaseModel {
    void onOpSuccess(ResponseData o);

    void onOpFail(Error error);

    void executeTask();

    boolean cancelTask();
}

/*
 * Contract between views and the models above: a view is attached or detached, and models report a
 * parsed result, with or without a type tag, or an Error.
 */
package com.google.android.apps.authenticator.safe.present;

import android.view.View;

import com.google.android.apps.authenticator.safe.entity.response.ResponseData;

/**
 * All presenters should implement this interface.
 */

public interface BasePresent{
    public boolean isViewAttached();
    public void onModelSuccess(ResponseData data);
    public void onModelSuccesses(ResponseData data, String type );
    public void onModelFail(Error error);
    public void attachView(View view);
    public void detachView();
    public void cancelTask(int tag);
}

/*
 * Base for the request models. executeTask starts the AsyncTask with the stored RequestData, and
 * doInBackground sends it through NetworkUtil off the main thread. onPostExecute then passes the
 * reply string, on the main thread, to the subclass's handleResponse, which reports to mPresent.
 */
package com.google.android.apps.authenticator.safe.model;

import android.os.AsyncTask;

import com.google.android.apps.authenticator.safe.entity.request.RequestData;
import com.google.android.apps.authenticator.safe.present.BasePresent;
import com.google.android.apps.authenticator.safe.util.NetworkUtil;

public abstract class AsyncTaskModel extends AsyncTask<RequestData, Void, String> implements BaseModel {

    protected BasePresent mPresent;
    protected RequestData mRequestData;


    public AsyncTaskModel(BasePresent present, RequestData requestData) {
        this.mPresent = present;
        this.mRequestData = requestData;
    }

    @Override
    public void executeTask() {
        // An AsyncTask can run only once; a second executeTask on the same model throws
        // IllegalStateException, so each request needs a new model.
        execute(mRequestData);
    }

    @Override
    public boolean cancelTask() {
        // cancel(true) may interrupt the worker. A cancelled task gets onCancelled instead of
        // onPostExecute, so handleResponse and the presenter are not reached.
        return cancel(true);
    }

    /**
     * Only the first argument is read; executeTask always passes exactly one.
     */
    @Override
    protected String doInBackground(RequestData... params) {
        //请求网络
        return NetworkUtil.doRequest(params[0]);
    }

    @Override
    protected void onPostExecute(String resultInfo) {
        super.onPostExecute(resultInfo);
        // 交给子类处理返回结果
        handleResponse(resultInfo);
    }

    /**
     * Called on the main thread, so implementations may call presenter and UI code directly.
     */
    protected abstract void handleResponse(String resultInfo);
}

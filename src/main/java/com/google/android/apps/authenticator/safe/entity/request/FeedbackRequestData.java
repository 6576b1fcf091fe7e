/*
 * Posts feedback to the postFeedback endpoint, adding uid, token and the feedback text to the base
 * parameters from RequestData.
 */
package com.google.android.apps.authenticator.safe.entity.request;

import android.content.Context;

import java.util.Map;

public class FeedbackRequestData extends RequestData{

    private String uid;
    private String token;
    private String content;
    public FeedbackRequestData(Context context, String uid,String token, String content) {
        super(context);
        this.uid = uid;
        this.token = token;
        this.content = content;
    }

    @Override
    public Map<String, String> buildRequestParams() {
        Map<String, String> params = super.buildRequestParams();
        params.put("uid",uid);
        params.put("token",token);
        // content is sent as given; no length or empty check is made here.
        params.put("content",content);
        return params;
    }

    @Override
    public String getRequestUrl() {
        return "https://app.example/Api/User/postFeedback";
    }
}

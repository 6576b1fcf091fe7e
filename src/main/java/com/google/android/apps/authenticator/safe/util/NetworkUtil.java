/*
 * Sends one RequestData as a POST and returns the response body as text, for a ResponseData
 * constructor to parse. The fields come from buildRequestParams and the address from
 * getRequestUrl. Any failure, from encoding through connecting to reading an error status, is
 * logged and turned into a null return, so callers must check for null.
 */
package com.google.android.apps.authenticator.safe.util;

import com.google.android.apps.authenticator.safe.config.SDKConstants;
import com.google.android.apps.authenticator.safe.entity.request.RequestData;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Posts a request's fields form-encoded (UTF-8) to its URL and returns the answer's body. When the
 * JVM system property safe.api.base is set (for example http://127.0.0.1:8765), it replaces the
 * scheme://host part of every URL.
 */
public class NetworkUtil {

    private static final String API_BASE_PROPERTY = "safe.api.base";

    /**
     * @return the body, or null when the call fails
     */
    public static String doRequest(RequestData requestData) {
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> entry : requestData.buildRequestParams().entrySet()) {
                // Puts '&' only between pairs: fields a=1 and b="x y" give a=1&b=x+y, in HashMap
                // iteration order.
                if (form.length() > 0) {
                    form.append('&');
                }
                // URLEncoder cannot encode null, so a null field is sent as an empty value.
                String value = entry.getValue() == null ? "" : entry.getValue();
                form.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(value, "UTF-8"));
            }
            byte[] body = form.toString().getBytes("UTF-8");

            URL url = new URL(requestData.getRequestUrl());
            String base = System.getProperty(API_BASE_PROPERTY);
            if (base != null && base.length() > 0) {
                // getFile keeps the path and query, so only the scheme, host and port change; a
                // base that ends in a slash produces a double slash.
                url = new URL(base + url.getFile());
            }
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(SDKConstants.TIME_OUT);
            connection.setReadTimeout(SDKConstants.TIME_OUT);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            // The body is already complete, so its exact length is sent as Content-Length instead
            // of buffering or chunking.
            connection.setFixedLengthStreamingMode(body.length);
            out = connection.getOutputStream();
            out.write(body);
            out.flush();

            in = connection.getInputStream();
            // An error status makes getInputStream throw, which lands in the catch below and
            // returns null.
            return new String(IoUtil.readBytes(in), "UTF-8");
        } catch (Exception e) {
            Logger.e("request failed: " + e);
            return null;
        } finally {
            // Runs on success and failure alike; closeStream skips streams that were never opened.
            IoUtil.closeStream(out);
            IoUtil.closeStream(in);
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}

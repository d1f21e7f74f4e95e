/*
 * Holds a request's method, URL and parameters as built by RESTClient and passed back to every
 * callback, so one handler can tell its requests apart; the params map is kept by reference.
 */
package com.velnono.core.net;

import java.util.Map;

/**
 * One request as handed to the result callbacks.
 */
public class HttpRequest {
    private final String mMethod;
    private final String mUrl;
    private final Map<String, String> mParams;

    public HttpRequest(String method, String url, Map<String, String> params) {
        mMethod = method;
        mUrl = url;
        mParams = params;
    }

    public String getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    public Map<String, String> getParams() {
        return mParams;
    }
}

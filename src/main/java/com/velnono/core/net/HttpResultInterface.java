/*
 * The object onResponseReceived returns becomes onSuccess's result; an exception it throws goes to
 * onFailed instead, and RESTClient calls exactly one of the two.
 */
package com.velnono.core.net;

import java.net.HttpURLConnection;

/**
 * Callbacks of one request. onResponseReceived runs on the worker thread and turns the response
 * into a result; onSuccess and onFailed run on the UI thread.
 */
public interface HttpResultInterface {
    Object onResponseReceived(HttpRequest request, HttpURLConnection connection) throws Exception;

    void onSuccess(HttpRequest request, int statusCode, Object result);

    void onFailed(HttpRequest request, int statusCode, Exception e);
}

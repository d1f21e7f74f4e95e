/*
 * Gives callbacks a default onResponseReceived that reads the whole response body as text with
 * FileUtil.readText; subclasses still supply onSuccess and onFailed.
 */
package com.velnono.core.net;

import com.velnono.core.helper.FileUtil;

import java.net.HttpURLConnection;

/**
 * A result whose default response is the body as a String.
 */
public abstract class HttpResult implements HttpResultInterface {
    @Override
    public Object onResponseReceived(HttpRequest request, HttpURLConnection connection) throws Exception {
        return FileUtil.readText(connection.getInputStream());
    }
}

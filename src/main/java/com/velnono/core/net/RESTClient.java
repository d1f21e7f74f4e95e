/*
 * Runs each request on a shared cached thread pool: it builds the query or form body from the
 * params, opens an HttpURLConnection with timeouts, lets the callback parse a 2xx response and
 * always disconnects. The outcome is then posted through a main-looper Handler, so onSuccess or
 * onFailed runs only after the worker is done with the connection. Instances hold only a base URL;
 * the pool is static and shared by every client.
 */
package com.velnono.core.net;

import android.os.Handler;
import android.os.Looper;

import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Asynchronous HTTP client over HttpURLConnection. Requests run on a worker thread; onSuccess and
 * onFailed are posted to the UI thread. GET and DELETE send the params in the query string, POST
 * and PUT as a form body.
 */
public class RESTClient {
    /**
     * The cached pool adds a thread per concurrent request and reuses idle ones, so requests run
     * in parallel with no order between them.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * 20 000 ms, used for both the connect and the read timeout.
     */
    private static final int TIMEOUT = 20 * 1000;

    private final String mBaseUrl;

    public RESTClient(String baseUrl) {
        mBaseUrl = baseUrl;
    }

    /**
     * An empty path requests the base URL as is.
     */
    public void getPath(String relPath, Map<String, String> params, HttpResultInterface result) {
        get(relPath == null || relPath.isEmpty() ? mBaseUrl : mBaseUrl + "/" + relPath, params, result);
    }

    public void get(String url, Map<String, String> params, HttpResultInterface result) {
        execute(new HttpRequest("GET", url, params), result);
    }

    public void post(String url, Map<String, String> params, HttpResultInterface result) {
        execute(new HttpRequest("POST", url, params), result);
    }

    public void put(String url, Map<String, String> params, HttpResultInterface result) {
        execute(new HttpRequest("PUT", url, params), result);
    }

    public void delete(String url, Map<String, String> params, HttpResultInterface result) {
        execute(new HttpRequest("DELETE", url, params), result);
    }

    private void execute(final HttpRequest request, final HttpResultInterface result) {
        // Created on the calling thread but bound to the main looper, so results reach the UI
        // thread even when a request is started from a background thread.
        final Handler handler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Stays -1 when the failure happens before a response code is read, such as a bad
                // URL or a connect timeout.
                int status = -1;
                Object value = null;
                Exception error = null;
                HttpURLConnection connection = null;
                try {
                    String query = encode(request.getParams());
                    // Only POST and PUT carry a body; every other method, DELETE included, puts
                    // the params in the query.
                    boolean withBody = request.getMethod().equals("POST") || request.getMethod().equals("PUT");
                    String url = request.getUrl();
                    if (!withBody && query.length() > 0) {
                        // Appends with "&" when the URL already has a query: "/a?x=1" plus "y=2"
                        // gives "/a?x=1&y=2".
                        url += (url.contains("?") ? "&" : "?") + query;
                    }
                    // HttpURLConnection sends the URL as given, and "|" (in the feeds' paths) is not
                    // legal there, so it is escaped as Android's own HTTP stack does.
                    connection = (HttpURLConnection) new URL(url.replace("|", "%7C")).openConnection();
                    connection.setConnectTimeout(TIMEOUT);
                    connection.setReadTimeout(TIMEOUT);
                    connection.setRequestMethod(request.getMethod());
                    if (withBody) {
                        connection.setDoOutput(true);
                        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                        // The body has to be written and closed before getResponseCode below,
                        // which sends the request and reads the answer.
                        OutputStream out = connection.getOutputStream();
                        out.write(query.getBytes("UTF-8"));
                        out.close();
                    }
                    status = connection.getResponseCode();
                    // Only 2xx statuses pass the connection to onResponseReceived; any other
                    // status, say 404, becomes an IOException while the real code still reaches
                    // onFailed.
                    if (status >= 200 && status < 300) {
                        value = result.onResponseReceived(request, connection);
                    } else {
                        // The message holds the final URL, so a GET's query parameters appear in
                        // it.
                        error = new java.io.IOException("HTTP " + status + " for " + url);
                    }
                } catch (Exception e) {
                    // Any exception, including one thrown by onResponseReceived, becomes the
                    // failure; status keeps what was already read, so a parse error after a 200
                    // reports 200.
                    error = e;
                } finally {
                    // Disconnect runs right after onResponseReceived, so that callback has to
                    // finish reading the stream; onSuccess only gets the object it returned.
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // Copied into final locals so the Runnable posted to the main thread can use them.
                final int code = status;
                final Object body = value;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The branch depends only on failure, so a null value from
                        // onResponseReceived still goes to onSuccess.
                        if (failure == null) {
                            result.onSuccess(request, code, body);
                        } else {
                            result.onFailed(request, code, failure);
                        }
                    }
                });
            }
        });
    }

    /**
     * Builds "key=value" pairs joined by "&", each part URL-encoded as UTF-8 with spaces as "+"; a
     * null map yields "", a null value is sent empty ({a=1, b=null} gives "a=1&b="), and pair
     * order follows the map's iteration.
     */
    private static String encode(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
            }
        }
        return sb.toString();
    }
}

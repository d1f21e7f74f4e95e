package com.velnono.core.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * A result whose default response is the body as a String.
 */
public abstract class HttpResult implements HttpResultInterface {
    @Override
    public Object onResponseReceived(HttpRequest request, HttpURLConnection connection) throws Exception {
        InputStream in = connection.getInputStream();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }
}

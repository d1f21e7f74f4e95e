/*
 * Reads a whole response body into one string and parses it strictly as JSON with json-smart,
 * returning the parsed value.
 */
package com.velnono.core.net;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;

import net.minidev.json.JSONValue;

public abstract class JSONHTTPResult extends HttpResult {
    private static final String TAG = JSONHTTPResult.class.getName();
    @Override
    public Object onResponseReceived(HttpRequest request,
                                     HttpURLConnection connection) throws Exception {
        InputStream stream = connection.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(stream));
        StringBuilder builder = new StringBuilder(stream.available());
        for (;;) {
            // readLine drops line breaks, which JSON tolerates as whitespace; the reader decodes
            // with the platform default charset.
            String line = bufferedReader.readLine();
            if (line == null) break;
            builder.append(line);
        }

        // Malformed JSON throws a parse exception out of this method.
        return JSONValue.parseStrict(builder.toString());
    }
}

/*
 * Runs RESTClient against a local JDK HttpServer that echoes the method, raw query and body, and
 * answers 500 on /fail. Every call reports through the one HttpResult into outcome, and await()
 * polls that field while idling the main looper. Each request must therefore be awaited before the
 * next is sent.
 */
package com.velnono.core.net;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RESTClientTest {

    private HttpServer server;
    private RESTClient client;
    private String outcome;

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // answers with the method, the query and the body; /fail answers 500
        server.createContext("/", (HttpExchange ex) -> {
            String body = new String(ex.getRequestBody().readAllBytes(), "UTF-8");
            byte[] out = (ex.getRequestMethod() + " " + ex.getRequestURI().getRawQuery() + " " + body).getBytes("UTF-8");
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/fail") ? 500 : 200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        client = new RESTClient("http://127.0.0.1:" + server.getAddress().getPort() + "/every/iphone@2x|thumb@2x?richText=true");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private final HttpResult result = new HttpResult() {
        @Override
        public void onSuccess(HttpRequest request, int statusCode, Object body) {
            outcome = statusCode + " " + body;
        }

        @Override
        public void onFailed(HttpRequest request, int statusCode, Exception e) {
            outcome = "failed " + statusCode;
        }
    };

    private String await() throws InterruptedException {
        // This allows at most 250 rounds of 20 ms, about 5 s; on timeout it returns null and the
        // assertion fails.
        for (int i = 0; i < 250 && outcome == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        String value = outcome;
        // Cleared so the next await waits for a fresh result.
        outcome = null;
        return value;
    }

    @Test
    public void paramsGoInTheQueryOrTheBodyAndErrorsReachOnFailed() throws Exception {
        client.getPath("", Collections.singletonMap("udid", "a b"), result);
        // 'a b' is form-encoded as a+b and appended to the base URL's own query; the body is
        // empty, so the echo ends in a space.
        assertEquals("200 GET richText=true&udid=a+b ", await());

        client.put("http://127.0.0.1:" + server.getAddress().getPort() + "/share/likes/1", Collections.singletonMap("udid", "x"), result);
        // The absolute URL replaces the base and the params go in the body; the missing query
        // echoes as null.
        assertEquals("200 PUT null udid=x", await());

        client.get("http://127.0.0.1:" + server.getAddress().getPort() + "/fail", null, result);
        assertEquals("failed 500", await());
    }
}

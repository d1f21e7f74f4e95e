/*
 * Shares one ContentServer serving src/main/assets with every test in the JVM and points the app's
 * API clients at it. get starts the server once, then on every call re-sets the velnono.server
 * property and clears the clients' cached static instances. await polls a condition while running
 * the main looper, so answers that worker threads post there get delivered.
 */
package com.velnono.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.velnono.core.net.GFIAPIClient;
import com.velnono.core.network.GfiCmsApiClient;
import com.velnono.stub.ContentServer;

import java.io.File;
import java.util.concurrent.Callable;

import org.robolectric.util.ReflectionHelpers;

/**
 * One stand-in server for these tests, with velnono.server pointing at it; requests run on worker
 * threads and answer on the main looper, which {@link #await} runs.
 */
public final class StandInServer {

    /**
     * Started on the first call to get and kept afterwards, so request, like and trigger counts
     * add up across tests; callers record a baseline before acting.
     */
    private static ContentServer server;

    public static synchronized ContentServer get() throws Exception {
        if (server == null) {
            server = new ContentServer(new File("src/main/assets")).start();
        }
        System.setProperty("velnono.server", server.getBaseUrl());
        // Both clients keep the URLs of their first use, which may have come before the setting.
        ReflectionHelpers.setStaticField(GfiCmsApiClient.class, "service", null);
        ReflectionHelpers.setStaticField(GFIAPIClient.class, "instance", null);
        return server;
    }

    public static void await(Callable<Boolean> done) throws Exception {
        // Gives up after 10 s (10_000_000_000 ns) and polls every 20 ms; done is checked before
        // any wait, so a condition that is already true returns at once.
        for (long end = System.nanoTime() + 10_000_000_000L; !done.call(); Thread.sleep(20)) {
            if (System.nanoTime() > end) {
                throw new AssertionError("timed out");
            }
            // Runs the answers that worker threads posted to the main looper; otherwise they would
            // never run while the test thread sleeps.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}

package com.velnono.core.helper;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.velnono.core.net.GFIAPIClient;
import com.velnono.stub.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DataManagerReloadTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(new File("src/main/assets")).start();
        System.setProperty("velnono.server", server.getBaseUrl());
        // The client keeps the URLs it was first built with.
        ReflectionHelpers.setStaticField(GFIAPIClient.class, "instance", null);
    }

    @After
    public void stopServer() {
        System.clearProperty("velnono.server");
        ReflectionHelpers.setStaticField(GFIAPIClient.class, "instance", null);
        server.stop();
    }

    @Test
    public void reloadTakesWhatTheServiceNowSaysAndCachesIt() throws Exception {
        DataManager.init(context);
        DataManager dm = DataManager.getInstance();
        assertEquals("Hotel Marignan", dm.getHotel().getName());
        String feed = new String(Files.readAllBytes(new File("src/main/assets/content.json").toPath()), "UTF-8");
        server.setFeed("every", feed.replace("\"Hotel Marignan\"", "\"Hotel Lumen\""));

        AtomicBoolean finished = new AtomicBoolean();
        dm.reloadHotelContent(context, () -> finished.set(true));
        for (int i = 0; i < 250 && !finished.get(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("Hotel Lumen", dm.getHotel().getName());
        DataManager.init(context);
        assertEquals("Hotel Lumen", DataManager.getInstance().getHotel().getName());
    }
}

package com.velnono.core.helper;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.velnono.app.StandInServer;
import com.velnono.stub.ContentServer;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerReloadTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void reloadTakesWhatTheServiceNowSaysAndCachesIt() throws Exception {
        ContentServer server = StandInServer.get();
        DataManager.init(context);
        DataManager dm = DataManager.getInstance();
        assertEquals("Hotel Marignan", dm.getHotel().getName());
        String feed = new String(Files.readAllBytes(new File("src/main/assets/content.json").toPath()), "UTF-8");
        server.setFeed("every", feed.replace("\"Hotel Marignan\"", "\"Hotel Lumen\""));

        AtomicBoolean finished = new AtomicBoolean();
        dm.reloadHotelContent(context, () -> finished.set(true));
        StandInServer.await(finished::get);
        server.setFeed("every", feed);

        assertEquals("Hotel Lumen", dm.getHotel().getName());
        DataManager.init(context);
        assertEquals("Hotel Lumen", DataManager.getInstance().getHotel().getName());
    }
}

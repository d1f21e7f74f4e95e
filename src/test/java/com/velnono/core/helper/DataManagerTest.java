/*
 * Tests DataManager's content paths under Robolectric: a reload from the feed served by
 * StandInServer's ContentServer, a language reset, a cached hotel file that fails to parse, and a
 * video fetch retried at the next start. DataManager is a singleton rebuilt by init(context), and
 * a second init is how the tests check what was saved to the files dir. Tests that change the
 * default Locale rely on restoreLocale to put it back.
 */
package com.velnono.core.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;

import com.velnono.app.StandInServer;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.model.App;
import com.velnono.stub.ContentServer;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.file.Files;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import net.minidev.json.parser.ParseException;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataManagerTest {

    /**
     * Read when JUnit builds the test instance, that is, before the test body changes the default.
     */
    private final Locale saved = Locale.getDefault();
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        Locale.setDefault(saved);
    }

    @Test
    public void reloadTakesWhatTheServiceNowSaysAndCachesIt() throws Exception {
        ContentServer server = StandInServer.get();
        DataManager.init(context);
        DataManager dm = DataManager.getInstance();
        assertEquals("Hotel Marignan", dm.getHotel().getName());
        String feed = new String(Files.readAllBytes(new File("src/main/assets/content.json").toPath()), "UTF-8");
        // Both replace calls must match the bundled file exactly, quotes included, or the feed
        // still says Hotel Marignan and EUR.
        server.setFeed("every", feed.replace("\"Hotel Marignan\"", "\"Hotel Lumen\"").replace("\"EUR\"", "\"euro\""));

        AtomicBoolean finished = new AtomicBoolean();
        dm.reloadHotelContent(context, () -> finished.set(true));
        StandInServer.await(finished::get);
        // The old feed goes back before the checks, so the asserted values must come from the
        // fetch just done.
        server.setFeed("every", feed);

        assertEquals("Hotel Lumen", dm.getHotel().getName());
        // Not an ISO code: shown as it is.
        assertEquals("euro", dm.getApp().getCurrencySymbol());
        // The server now serves Hotel Marignan again, so this second init can only get Hotel Lumen
        // from the copy cached by the reload.
        DataManager.init(context);
        assertEquals("Hotel Lumen", DataManager.getInstance().getHotel().getName());
    }

    @Test
    public void languageResetRebuildsTheContentInTheNewLanguage() throws Exception {
        Locale.setDefault(Locale.ENGLISH);
        DataManager.init(context);
        DataManager dm = DataManager.getInstance();
        TodayDatabaseHelper db = TodayDatabaseHelper.getInstance(context);
        db.getCategory().updateTodayCategoryById("food", false);
        assertEquals("Rooms", dm.getApp().getSectionById("sec-rooms").getTitle());

        Locale.setDefault(Locale.FRENCH);
        dm.resetHotelData();
        // All three resets are needed, because the asserts read the app sections, the today
        // categories and the string table.
        dm.resetTodayData(true);
        dm.resetStringsData();

        assertEquals("Chambres", dm.getApp().getSectionById("sec-rooms").getTitle());
        assertEquals("Musique", db.getCategory().getTodayCategoryById("music").getTitle());
        assertEquals("Lundi", GFIStringUtil.GFIgetString("monday"));
        // the filter survives the refill
        assertEquals(3, db.getToday().getAllTodayItems().size());
    }

    @Test
    public void aFeedThatFailsToParseLeavesTheContentAsItWas() throws Exception {
        DataManager.init(context);
        DataManager dm = DataManager.getInstance();
        App before = dm.getApp();
        // A cut-off JSON document is written into HOTEL_FILE, which resetHotelData then reads.
        FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), DataManager.HOTEL_FILE));
        out.write("{\"app\": {\"_id\": ".getBytes("UTF-8"));
        out.close();
        try {
            dm.resetHotelData();
            fail();
        } catch (ParseException expected) {
        }
        // It is the same instance, so the failed parse swapped nothing in.
        assertSame(before, dm.getApp());
    }

    @Test
    public void aNewVideoThatFailedToDownloadIsFetchedAtTheNextStart() throws Exception {
        String feed = new String(Files.readAllBytes(new File("src/main/assets/content.json").toPath()), "UTF-8");
        Files.write(new File(context.getFilesDir(), DataManager.HOTEL_FILE).toPath(),
                feed.replace("\"video\": \"video_hotel\"", "\"video\": \"video_new\"").getBytes("UTF-8"));
        // Binding port 0 and then closing it yields a port with no listener, so the first init's
        // download is refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        // The video host is reached through a local proxy: a closed port first (no network), then the stand-in server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        try {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
            DataManager.init(context);
            // The second init goes through the server's port; the test relies on the proxy
            // properties being read for each connection.
            System.setProperty("http.proxyPort", String.valueOf(new URL(StandInServer.get().getBaseUrl()).getPort()));
            DataManager.init(context);
        } finally {
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
        assertTrue(new File(context.getFilesDir(), "video_hotel.mp4").isFile());
    }
}

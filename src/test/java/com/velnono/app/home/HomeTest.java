/*
 * Robolectric tests of the home screens: the launcher splash leading to MenuHomeActivity, its
 * side-menu rows swapping section fragments into the content frame, and its back behaviour. They
 * also cover the get-started button, NewHomeActivity tiles that each open a section inside
 * DummyFragmentActivity, FrontPage slot arithmetic, the language switch and a side-menu icon read
 * from rewritten cached content. Background results are posted to the main looper, so tests idle
 * it or poll through waitFor before asserting. The default Locale is shared by the whole JVM, so
 * it is saved per instance and restored after each test.
 */
package com.velnono.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.GetStartedMenuFragment;
import com.velnono.app.SplashActivity;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.magazine.MagazineSectionAsFragment;
import com.velnono.app.map.MapSectionAsFragment;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.FileUtil;
import com.velnono.core.model.FrontPage;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Locale;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private final Locale saved = Locale.getDefault();
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void restoreLocale() {
        // languageSwitchRebuildsTheHomeInThatLanguage sets the default to English; without this
        // restore the change would reach later tests.
        Locale.setDefault(saved);
    }

    /** Runs the main looper until the condition holds (background tasks post their results there). */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        // At most 400 rounds of 50 ms, about 20 s of real time. Each round idles the main looper,
        // so results posted by background work run before the condition is checked again.
        for (int i = 0; i < 400 && !done.call(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after the last round.
        assertTrue(done.call());
    }

    private static Fragment content(FragmentActivity activity) {
        // Fragment transactions run from the main looper, so it is idled first; otherwise the
        // lookup could return the fragment from before the last switch.
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Test
    public void launcherSplashLeadsToTheSideMenuHome() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The package's launch intent must resolve to the splash screen.
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // the video splash goes on through its button once the intro texts are in
        waitFor(() -> splash.findViewById(R.id.button).getVisibility() == View.VISIBLE);
        splash.findViewById(R.id.button).performClick();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MenuHomeActivity.class.getName(), next.getComponent().getClassName());
        // The splash finishes itself after starting the menu, so back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void sideMenuRowsOpenTheirSectionsAndBackReturnsToTheFirstSlot() {
        MenuHomeActivity home = Robolectric.buildActivity(MenuHomeActivity.class).setup().get();
        assertTrue(content(home) instanceof GetStartedMenuFragment);
        Class<?>[] sections = {GetStartedMenuFragment.class, HotelSectionAsFragment.class,
                ExploreSectionAsFragment.class, MapSectionAsFragment.class, MagazineSectionAsFragment.class};
        ListView rows = (ListView) home.findViewById(R.id.list_view);
        assertEquals(5, rows.getAdapter().getCount());
        // Rows are tapped from the last down to the first, so the loop ends with get-started in
        // the frame again, as at launch.
        for (int i = sections.length - 1; i >= 0; i--) {
            shadowOf(rows).performItemClick(i);
            // 300 ms of looper time lets any delayed switch of the content run before the frame is
            // read.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            assertEquals(sections[i], content(home).getClass());
        }
        // Row 2 (explore) is the section whose toolbar shows the around-me icon.
        shadowOf(rows).performItemClick(2);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
        assertEquals(View.VISIBLE, home.findViewById(R.id.toolbar_around_me_image_view).getVisibility());
        // From another section, the first back restores the get-started slot and keeps the
        // activity; only a back pressed on that slot finishes it.
        home.onBackPressed();
        assertTrue(content(home) instanceof GetStartedMenuFragment);
        assertTrue(!home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void getStartedButtonJumpsToItsSection() {
        MenuHomeActivity home = Robolectric.buildActivity(MenuHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // the bundled content is in video mode: the hotel video shows behind the pages
        assertEquals(View.VISIBLE, home.findViewById(R.id.video).getVisibility());
        // the first page is the hotel's
        View button = home.findViewById(R.id.button_text_view);
        button.performClick();
        assertTrue(content(home) instanceof HotelSectionAsFragment);
    }

    @Test
    public void tilesOpenTheirSectionInTheFragmentHost() {
        NewHomeActivity home = Robolectric.buildActivity(NewHomeActivity.class).setup().get();
        // Four tiles, one per section, in the order of the sections array below.
        ViewGroup tiles = (ViewGroup) home.findViewById(R.id.menu_items);
        assertEquals(4, tiles.getChildCount());
        Class<?>[] sections = {HotelSectionAsFragment.class, ExploreSectionAsFragment.class,
                MapSectionAsFragment.class, MagazineSectionAsFragment.class};
        for (int i = 0; i < 4; i++) {
            tiles.getChildAt(i).performClick();
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(DummyFragmentActivity.class.getName(), intent.getComponent().getClassName());
            // The started intent is fed to a new host, which shows the section in its container
            // once the looper has run the transaction.
            DummyFragmentActivity host = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(sections[i], host.getSupportFragmentManager().findFragmentById(R.id.container).getClass());
        }
        // a recreated home finds the same slots
        ActivityController<NewHomeActivity> again = Robolectric.buildActivity(NewHomeActivity.class).setup();
        assertEquals(4, ((ViewGroup) again.get().findViewById(R.id.menu_items)).getChildCount());
        // with get-started at slot 1, only the slots after it close the gap
        FrontPage slots = new FrontPage((JSONObject) JSONValue.parse("{\"sideMenuGetStarted\": 1, \"homeHotelInfoButton\": 0,"
                + " \"homeStartExploringButton\": 2, \"homeMapButton\": 3, \"homeTodayButton\": 4}"));
        slots.ignoreGetStartedSlot();
        assertEquals(Arrays.asList(0, 1, 2, 3), Arrays.asList(slots.getHomeHotelInfoButtonSlot(),
                slots.getHomeStartExploringButtonSlot(), slots.getHomeMapButtonSlot(), slots.getHomeTodayButtonSlot()));
    }

    @Test
    public void languageSwitchRebuildsTheHomeInThatLanguage() throws Exception {
        ActivityController<MenuHomeActivity> controller = Robolectric.buildActivity(MenuHomeActivity.class).setup();
        ListView rows = (ListView) controller.get().findViewById(R.id.list_view);
        // Row 1 is the hotel row, upper-cased in the menu.
        assertEquals("HOTEL", rowText(rows, 1));
        ListView languages = (ListView) controller.get().findViewById(R.id.list_language_menu);
        // Row 1 of the language menu selects French. The rebuild is asynchronous, so the test
        // polls the text of the rebuilt row.
        shadowOf(languages).performItemClick(1);
        waitFor(() -> rowText((ListView) controller.get().findViewById(R.id.list_view), 1).equals("HÔTEL"));
        // The choice is stored in the "gfiPrefs" preferences under "language", which the next
        // DataManager.init reads.
        assertEquals("fr", app.getSharedPreferences("gfiPrefs", 0).getString("language", null));
        // the next start, in the device's language, builds the models in the stored one
        Locale.setDefault(Locale.ENGLISH);
        DataManager.init(app);
        // Although the device locale is now English, the model comes out in the stored French.
        assertEquals("Hôtel", DataManager.getInstance().getApp().getHomeHotelInfoButton());
    }

    @Test
    public void sideMenuRowOfANegativeSlotGetsItsIcon() throws Exception {
        // a negative slot leaves today at its default row, the last
        File cache = new File(app.getFilesDir(), "content_vi.json");
        String content = FileUtil.readText(new FileInputStream(cache));
        // The replace matches the exact text of the cached JSON; the file is written back, and
        // DataManager.init reloads the models from it.
        Files.write(cache.toPath(), content.replace("\"homeTodayButton\": 4}", "\"homeTodayButton\": -1}").getBytes("UTF-8"));
        DataManager.init(app);
        ListView rows = new ListView(app);
        // Position 4 is the last of the five rows; a fresh row view is built with no view to
        // reuse.
        ImageView icon = (ImageView) new MenuHomeAdapter(app).getView(4, null, rows).findViewById(R.id.icone_image_view);
        String loading = ImageLoader.getInstance().getLoadingUriForView(icon);
        // The image loader records the URI requested for the icon, and it must begin with the
        // configured today icon even though the slot is negative.
        assertTrue(loading != null && loading.startsWith(DataManager.getInstance().getApp().getDesign().getIcons().getMenuTodayIcon()));
    }

    private static String rowText(ListView rows, int position) {
        // A fresh view from the adapter reflects its current data, not a row laid out before a
        // rebuild.
        View row = rows.getAdapter().getView(position, null, rows);
        return ((TextView) row.findViewById(R.id.name_text_view)).getText().toString();
    }
}

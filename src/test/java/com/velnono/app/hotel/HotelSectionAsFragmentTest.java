/*
 * Robolectric tests of the hotel section fragment, hosted in DummyFragmentActivity through its
 * "fragment_name" extra and built anew before each test. They check that each active non-voucher
 * section gets one button routed by its kind, and that the contact row dials the hotel. They also
 * cover the carousel-to-gallery-to-grid round trip that returns a picked index, the host toolbar
 * fading with scroll, and the voucher carousel's timer. Scroll listeners are counted by reflection
 * on the view tree observer, to show that a replaced fragment leaves none behind.
 */
package com.velnono.app.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ScrollView;

import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.hotel.gallery.GridImageGalleryActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.model.Section;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HotelSectionAsFragmentTest {

    private Activity activity;

    @Before
    public void openHotelSection() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra("fragment_name", HotelSectionAsFragment.class.getName());
        activity = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        // Idling runs the fragment transaction, so the section's views exist when the tests look
        // them up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneButtonPerActiveSectionRoutesByKind() {
        // Maps each kind to the class name of the screen it must open; the classes are named as
        // strings.
        Map<String, String> targets = new HashMap<>();
        targets.put("bookable", "com.velnono.app.hotel.MsHotelDetailFragmentActivity");
        targets.put("orderable", "com.velnono.app.RoomServiceActivity");
        targets.put("external", "com.velnono.app.movie.MovieGridActivity");
        targets.put("webradio", "com.velnono.app.hotel.webradio.WebRadioActivity");
        targets.put("externalURL", "com.velnono.app.WebViewActivity");

        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.new_hotel_section_root);
        int index = 0;
        for (Section section : DataManager.getInstance().getApp().getSections()) {
            // Null, inactive and voucher sections get no button. They are skipped without
            // advancing index, which keeps buttons and sections in the same order.
            if (section == null || !section.getActive() || section.getKind().equals("vouchers")) continue;
            buttons.getChildAt(index++).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            // The kind is the failure message, so a wrong route names the section kind.
            assertEquals(section.getKind(), targets.get(section.getKind()), started.getComponent().getClassName());
            assertEquals(section.getId(), started.getStringExtra("sectionID"));
        }
        // Every button was matched to a section, and none are left over.
        assertEquals(index, buttons.getChildCount());
        assertTrue("every kind is routed", index >= targets.size());
    }

    @Test
    public void contactRowDialsTheHotel() {
        // The social-button container's first child is a RecyclerView, and its first item is the
        // phone contact.
        RecyclerView row = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.social_button_fragment)).getChildAt(0);
        row.getChildAt(0).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + DataManager.getInstance().getHotel().getPhone()), dial.getData());
    }

    @Test
    public void carouselOpensTheGalleryAndGridModeReturnsThePickedIndex() {
        ViewPager carousel = (ViewPager) activity.findViewById(R.id.hotel_image_viewer_fragment_pager);
        // Set without animation, so page 2 is current at once and is the index handed to the
        // gallery.
        carousel.setCurrentItem(2, false);
        carousel.getChildAt(0).performClick();
        Intent galleryIntent = shadowOf(activity).getNextStartedActivity();
        assertEquals(HotelGalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());

        HotelGalleryActivity gallery = Robolectric.buildActivity(HotelGalleryActivity.class, galleryIntent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.hotel_image_viewer_fragment_pager);
        // The gallery opens on the same index as the carousel.
        assertEquals(2, pager.getCurrentItem());
        gallery.findViewById(R.id.gallery_grid_button).performClick();
        Intent gridIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GridImageGalleryActivity.class.getName(), gridIntent.getComponent().getClassName());

        GridImageGalleryActivity grid = Robolectric.buildActivity(GridImageGalleryActivity.class, gridIntent).setup().get();
        int count = DataManager.getInstance().getHotel().getImages().size();
        // A cell of the second round through the endless grid stands for the same image.
        ((GridView) grid.findViewById(R.id.grid_view)).performItemClick(null, count + 1, count + 1);
        assertTrue(grid.isFinishing());
        Intent result = shadowOf(grid).getResultIntent();
        // The grid finishes with the picked index as the string extra "result".
        assertEquals("1", result.getStringExtra("result"));

        // Feeding that result to the gallery moves its pager to the picked image.
        shadowOf(gallery).receiveResult(gridIntent, Activity.RESULT_OK, result);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void scrollingFadesTheHostToolbarOverHalfAScreen() {
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.hotel_section_as_fragment_layout);
        int halfScreen = DisplayUtil.getInstance().getScreenHeight() / 2;
        // Scrolls half of half a screen: on a 1920 px screen, halfScreen is 960, the scroll is 480
        // and the expected alpha is 480 / 960 = 0.5.
        scroll.scrollTo(0, halfScreen / 2);
        // Scroll-changed listeners are normally dispatched while drawing; the reflective call runs
        // them directly.
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(0.5f, activity.findViewById(R.id.toolbar_global).getAlpha(), 0.01f);

        // The section opened again leaves no scroll listener of the old one on the window.
        int listeners = scrollListeners(scroll);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().replace(R.id.container, new HotelSectionAsFragment()).commitNow();
        // commitNow replaces the section at once, and the new view has the same id. An equal count
        // means the old fragment's listener was removed as the new one was added.
        assertEquals(listeners, scrollListeners(activity.findViewById(R.id.hotel_section_as_fragment_layout)));
    }

    private static int scrollListeners(View view) {
        // Reads the size of the observer's private listener list, which no public method exposes.
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view.getViewTreeObserver(), "mOnScrollChangedListeners"), "size");
    }

    @Test
    public void voucherCarouselShowsAndAdvancesEveryFourSeconds() {
        // The bundled content has a vouchers section with two vouchers.
        ViewPager vouchers = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, vouchers.getVisibility());
        int first = vouchers.getCurrentItem();
        // 3.9 s of looper time is just short of the 4 s period, so the page must not move yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(first, vouchers.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // At 4.1 s the timer has fired once, moving exactly one page.
        assertEquals(first + 1, vouchers.getCurrentItem());
    }
}

package com.velnono.app.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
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
        DataManager.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra("fragment_name", HotelSectionAsFragment.class.getName());
        activity = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void oneButtonPerActiveSectionRoutesByKind() {
        Map<String, String> targets = new HashMap<>();
        targets.put("bookable", "com.velnono.app.hotel.MsHotelDetailFragmentActivity");
        targets.put("orderable", "com.velnono.app.RoomServiceActivity");
        targets.put("external", "com.velnono.app.movie.MovieGridActivity");
        targets.put("webradio", "com.velnono.app.hotel.webradio.WebRadioActivity");
        targets.put("externalURL", "com.velnono.app.WebViewActivity");

        ViewGroup buttons = (ViewGroup) activity.findViewById(R.id.new_hotel_section_root);
        int index = 0;
        for (Section section : DataManager.getInstance().getApp().getSections()) {
            if (section == null || !section.getActive() || section.getKind().equals("vouchers")) continue;
            buttons.getChildAt(index++).performClick();
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(section.getKind(), targets.get(section.getKind()), started.getComponent().getClassName());
            assertEquals(section.getId(), started.getStringExtra("sectionID"));
        }
        assertEquals(index, buttons.getChildCount());
        assertTrue("every kind is routed", index >= targets.size());
    }

    @Test
    public void scrollingFadesTheHostToolbarOverHalfAScreen() {
        ScrollView scroll = (ScrollView) activity.findViewById(R.id.hotel_section_as_fragment_layout);
        int halfScreen = DisplayUtil.getInstance().getScreenHeight() / 2;
        scroll.scrollTo(0, halfScreen / 2);
        ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        assertEquals(0.5f, activity.findViewById(R.id.toolbar_global).getAlpha(), 0.01f);
    }

    @Test
    public void voucherCarouselShowsAndAdvancesEveryFourSeconds() {
        // The bundled content has a vouchers section with two vouchers.
        ViewPager vouchers = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(View.VISIBLE, vouchers.getVisibility());
        int first = vouchers.getCurrentItem();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(first, vouchers.getCurrentItem());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(first + 1, vouchers.getCurrentItem());
    }
}

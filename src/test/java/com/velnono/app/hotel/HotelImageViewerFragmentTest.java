package com.velnono.app.hotel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.hotel.gallery.GridImageGalleryActivity;
import com.velnono.core.helper.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HotelImageViewerFragmentTest {

    @Test
    public void carouselOpensTheGalleryAndGridModeReturnsThePickedIndex() {
        DataManager.init(RuntimeEnvironment.getApplication());
        Intent home = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra("fragment_name", HotelSectionAsFragment.class.getName());
        Activity section = Robolectric.buildActivity(DummyFragmentActivity.class, home).setup().get();
        ViewPager carousel = (ViewPager) section.findViewById(R.id.hotel_image_viewer_fragment_pager);
        carousel.setCurrentItem(2, false);
        carousel.getChildAt(0).performClick();
        Intent galleryIntent = shadowOf(section).getNextStartedActivity();
        assertEquals(HotelGalleryActivity.class.getName(), galleryIntent.getComponent().getClassName());

        HotelGalleryActivity gallery = Robolectric.buildActivity(HotelGalleryActivity.class, galleryIntent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.hotel_image_viewer_fragment_pager);
        assertEquals(2, pager.getCurrentItem());
        gallery.findViewById(R.id.gallery_grid_button).performClick();
        Intent gridIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals(GridImageGalleryActivity.class.getName(), gridIntent.getComponent().getClassName());

        GridImageGalleryActivity grid = Robolectric.buildActivity(GridImageGalleryActivity.class, gridIntent).setup().get();
        int count = DataManager.getInstance().getHotel().getImages().size();
        GridView gridView = (GridView) grid.findViewById(R.id.grid_view);
        // A cell of the second round through the endless grid stands for the same image.
        gridView.performItemClick(null, count + 1, count + 1);
        assertTrue(grid.isFinishing());
        Intent result = shadowOf(grid).getResultIntent();
        assertEquals("1", result.getStringExtra("result"));

        shadowOf(gallery).receiveResult(gridIntent, Activity.RESULT_OK, result);
        assertEquals(1, pager.getCurrentItem());
    }
}

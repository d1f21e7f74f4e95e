/*
 * Checks that tapping a row in the gallery list starts GalleryActivity, and that the started
 * intent, built into that activity, opens its pager on the tapped picture.
 */
package com.velnono.app.hotel.gallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.velnono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryListActivityTest {

    @Test
    public void rowOpensThePagerAtThatPicture() {
        GalleryListActivity list = Robolectric.buildActivity(GalleryListActivity.class).setup().get();
        // The fragment's root list takes the id of its <fragment> tag.
        ((ListView) list.findViewById(R.id.gallery_list_fragment)).performItemClick(null, 1, 1);
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is read here and built into GalleryActivity by hand.
        Intent intent = shadowOf(list).getNextStartedActivity();

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.gallery_fragment);
        assertEquals(2, pager.getAdapter().getCount());
        // Row 1 of the list becomes page 1 of the pager, so the list and the pager count pictures
        // the same way.
        assertEquals(1, pager.getCurrentItem());
    }
}

/*
 * Holds shared helpers and a test for the per-category today list. articlePage opens
 * MagazineDetailFragmentActivity at an item id and returns the page whose title matches.
 * openCategoryOf clicks that page's category caption and builds the started
 * TodayItemListByCategory. The test checks that the list holds the category's items and that a
 * row's locate icon opens MapActivity titled with the item's name.
 */
package com.velnono.app.magazine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.map.MapActivity;
import com.velnono.core.model.TodayItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayItemListByCategoryTest {

    /** The page of the given today article, opened on that article. */
    static View articlePage(String itemId, String title) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineDetailFragmentActivity.class)
                .putExtra(MagazineDetailFragmentActivity.PARAM_ID, itemId);
        MagazineDetailFragmentActivity activity = Robolectric.buildActivity(MagazineDetailFragmentActivity.class, intent).setup().get();
        // Idling lets the pager create its page fragments before they are searched.
        shadowOf(getMainLooper()).idle();
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Several page fragments exist at once, so the wanted one is picked by its displayed
            // title.
            if (((TextView) fragment.getView().findViewById(R.id.textTitle)).getText().toString().equals(title)) {
                return fragment.getView();
            }
        }
        // Fails when no fragment's title matches, naming the item id.
        throw new AssertionError("no page for " + itemId);
    }

    /** The article's category caption -> the list of that category. */
    static TodayItemListByCategory openCategoryOf(String itemId, String title) {
        articlePage(itemId, title).findViewById(R.id.textAboveTitle).performClick();
        // The intent started by the caption click is built into a new TodayItemListByCategory,
        // which is returned set up but not idled.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TodayItemListByCategory.class, intent).setup().get();
    }

    @Test
    public void captionListsTheCategoryItemsAndOpensTheMapOfOne() {
        TodayItemListByCategory activity = openCategoryOf("today-jazz", "Jazz night");

        ListView list = (ListView) activity.findViewById(R.id.category_list_view);
        assertEquals("Music", ((TextView) activity.findViewById(R.id.category_title_text_view)).getText().toString());
        // Music holds two items, and the jazz item is second.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("today-jazz", ((TodayItem) list.getAdapter().getItem(1)).getId());

        // The row is built straight from the adapter, with the list as its parent, without laying
        // out the list.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Jazz night", ((TextView) row.findViewById(R.id.item_title_text_view)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.item_ticket_image_view).getVisibility());
        // The locate icon starts MapActivity with the item's title as a string extra.
        row.findViewById(R.id.item_locate_image_view).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Jazz night", map.getStringExtra("title"));
    }
}

/*
 * Covers the magazine detail pages. Opened at an item id, the pager shows that item's page with
 * its category and text, and the share button starts ShareActivity. Pages rebuilt after paging
 * away leave the window's scroll listener count as it was. An older item reached through the
 * category list opens MapActivity. Pages are reached through the helpers in
 * TodayItemListByCategoryTest.
 */
package com.velnono.app.magazine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.map.MapActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.ShareMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagazineDetailFragmentActivityTest {

    @Test
    public void opensOnTheItemWithItsCategoryAndTextAndSharesIt() {
        View page = TodayItemListByCategoryTest.articlePage("today-expo", "Impressionists");
        // today-expo is the third page, so the pager opens on index 2 rather than at the start.
        assertEquals(2, ((ViewPager) page.getRootView().findViewById(R.id.pager)).getCurrentItem());
        assertEquals("Exhibitions", ((TextView) page.findViewById(R.id.textAboveTitle)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.textContent)).getText().toString().contains("Eighty paintings in one hall."));

        page.findViewById(R.id.buttonShare).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share intent carries a ShareMessage parcelable under "shareMessage", named after the
        // article title.
        assertEquals("Impressionists", ((ShareMessage) share.getParcelableExtra("shareMessage")).getName());

        // Pages built again after paging away leave no scroll listener behind on the window.
        ViewPager pager = (ViewPager) page.getRootView().findViewById(R.id.pager);
        // The count taken before paging is the baseline. Idling after the page changes lets the
        // rebuilt pages attach before counting again.
        int listeners = scrollListeners(pager);
        pager.setCurrentItem(0);
        pager.setCurrentItem(2);
        shadowOf(getMainLooper()).idle();
        assertEquals(listeners, scrollListeners(pager));
    }

    private static int scrollListeners(View view) {
        // Reads the ViewTreeObserver's private mOnScrollChangedListeners list and calls size on
        // it, so this depends on the framework's field name.
        return ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(view.getViewTreeObserver(), "mOnScrollChangedListeners"), "size");
    }

    @Test
    public void olderDetailOpensTheMapOfItsItem() {
        // An article's category caption -> the category list -> its first row.
        ListView list = (ListView) TodayItemListByCategoryTest.openCategoryOf("today-jazz", "Jazz night").findViewById(R.id.category_list_view);
        // Row 0 of the Music category is the opera item, not the jazz item the list was reached
        // from.
        list.performItemClick(null, 0, 0);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        TodayDetailActivity activity = Robolectric.buildActivity(TodayDetailActivity.class, intent).setup().get();
        assertEquals("Symphony at the Opera", ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals("Music", ((TextView) activity.findViewById(R.id.today_list_row_category_text_view)).getText().toString());

        activity.findViewById(R.id.explore_detail_map_button).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The coordinates travel as string extras.
        assertEquals("48.8719", map.getStringExtra("latitude"));
    }
}

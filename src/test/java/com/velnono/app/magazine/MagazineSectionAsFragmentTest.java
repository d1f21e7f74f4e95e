/*
 * Tests the magazine section hosted in DummyFragmentActivity. Its view pager shows the today items
 * of the categories switched on, four per grid page. A filter panel toggles categories, the change
 * takes effect when the panel closes, and at least one category always stays on. open() runs
 * AsyncTasks inline and idles the looper, so loaded items are on screen when a test reads them.
 * shownIds() reads the item ids of the first magazine grid found in the view tree.
 */
package com.velnono.app.magazine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.model.TodayItem;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagazineSectionAsFragmentTest {

    /**
     * Set by open(). Each test calls open() before using it.
     */
    private DummyFragmentActivity mActivity;

    private void open() {
        // AsyncTask work runs inline on the calling thread, so database loads finish during setup
        // and idling instead of on another thread.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, MagazineSectionAsFragment.class.getName());
        mActivity = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsItemsOfActivatedCategoriesInPagesOfFourAndKeepsOneCategoryOn() {
        open();

        // Four items fit on one page, so the adapter reports one page.
        assertEquals(1, ((ViewPager) mActivity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("[today-concert, today-jazz, today-expo, today-market]", shownIds());

        // Music off: its two items go once the panel closes.
        mActivity.findViewById(R.id.ms_general_pager_filter_open_image_view).performClick();
        GridView filter = (GridView) mActivity.findViewById(R.id.frame_magazine_filter_grid_view);
        // Going by the results asserted below, filter cell 0 is Music, cell 1 is Exhibitions and
        // cell 2 is food.
        filter.performItemClick(null, 0, 0);
        mActivity.findViewById(R.id.frame_magazine_filter_close_image_view).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("[today-expo, today-market]", shownIds());

        // Exhibitions off, then food (the last one on) stays on.
        filter.performItemClick(null, 1, 1);
        filter.performItemClick(null, 2, 2);
        mActivity.findViewById(R.id.frame_magazine_filter_close_image_view).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("[today-market]", shownIds());
    }

    @Test
    public void swipingWhileAShorterListLoadsKeepsTheShownPages() {
        // Eight music items and one food item: three pages.
        String image = ",\"asset\":{\"image\":{\"_id\":\"img\"}}}";
        StringBuilder items = new StringBuilder("[{\"_id\":\"food-1\",\"category\":\"food\"" + image);
        for (int i = 1; i <= 8; i++) {
            items.append(",{\"_id\":\"music-").append(i).append("\",\"category\":\"music\"").append(image);
        }
        // Writes two categories and nine items to the database before open() reads them.
        TodayDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).fill(
                (JSONArray) JSONValue.parse("[{\"_id\":\"music\",\"color\":\"#E57373\"},{\"_id\":\"food\",\"color\":\"#81C784\"}]"), (JSONArray) JSONValue.parse(items + "]"));
        open();
        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.viewPager);
        // Page 1 is the second of three pages: nine items at four per page.
        pager.setCurrentItem(1);

        // Music off: the reload reads one item, and the user swipes before it is shown.
        mActivity.findViewById(R.id.ms_general_pager_filter_open_image_view).performClick();
        ((GridView) mActivity.findViewById(R.id.frame_magazine_filter_grid_view)).performItemClick(null, 0, 0);
        mActivity.findViewById(R.id.frame_magazine_filter_close_image_view).performClick();
        // The swipe comes after the filter closes but before the looper delivers the reload's
        // result. The pager must then settle on the single remaining page, not on a page that no
        // longer exists.
        pager.setCurrentItem(1);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, pager.getAdapter().getCount());
        assertEquals("[food-1]", shownIds());
    }

    private String shownIds() {
        GridView page = (GridView) mActivity.findViewById(R.id.magazine_grid_view);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            // Ids are joined in adapter order in the form "[a, b]", matching the strings asserted
            // above.
            ids.append(i == 0 ? "" : ", ").append(((TodayItem) page.getAdapter().getItem(i)).getId());
        }
        return "[" + ids + "]";
    }
}

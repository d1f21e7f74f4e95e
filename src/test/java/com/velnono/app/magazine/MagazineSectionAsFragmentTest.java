package com.velnono.app.magazine;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.core.model.TodayItem;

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

    private DummyFragmentActivity mActivity;

    @Test
    public void showsItemsOfActivatedCategoriesInPagesOfFourAndKeepsOneCategoryOn() {
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, MagazineSectionAsFragment.class.getName());
        mActivity = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals(1, ((ViewPager) mActivity.findViewById(R.id.viewPager)).getAdapter().getCount());
        assertEquals("[today-concert, today-jazz, today-expo, today-market]", shownIds());

        // Music off: its two items go once the panel closes.
        mActivity.findViewById(R.id.ms_general_pager_filter_open_image_view).performClick();
        GridView filter = (GridView) mActivity.findViewById(R.id.frame_magazine_filter_grid_view);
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

    private String shownIds() {
        GridView page = (GridView) mActivity.findViewById(R.id.magazine_grid_view);
        StringBuilder ids = new StringBuilder();
        for (int i = 0; i < page.getAdapter().getCount(); i++) {
            ids.append(i == 0 ? "" : ", ").append(((TodayItem) page.getAdapter().getItem(i)).getId());
        }
        return "[" + ids + "]";
    }
}

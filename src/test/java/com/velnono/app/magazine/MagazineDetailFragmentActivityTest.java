package com.velnono.app.magazine;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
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

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MagazineDetailFragmentActivityTest {

    @Test
    public void opensOnTheItemWithItsCategoryAndTextAndSharesIt() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MagazineDetailFragmentActivity.class)
                .putExtra(MagazineDetailFragmentActivity.PARAM_ID, "today-expo");
        MagazineDetailFragmentActivity activity = Robolectric.buildActivity(MagazineDetailFragmentActivity.class, intent).setup().get();
        shadowOf(getMainLooper()).idle();

        assertEquals(2, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        View page = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (((TextView) fragment.getView().findViewById(R.id.textTitle)).getText().toString().equals("Impressionists")) {
                page = fragment.getView();
            }
        }
        assertEquals("Exhibitions", ((TextView) page.findViewById(R.id.textAboveTitle)).getText().toString());
        assertTrue(((TextView) page.findViewById(R.id.textContent)).getText().toString().contains("Eighty paintings in one hall."));

        page.findViewById(R.id.buttonShare).performClick();
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("Impressionists", ((ShareMessage) share.getParcelableExtra("shareMessage")).getName());
    }

    @Test
    public void olderDetailOpensTheMapOfItsItem() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayDetailActivity.class).putExtra("todayItemId", "today-concert");
        TodayDetailActivity activity = Robolectric.buildActivity(TodayDetailActivity.class, intent).setup().get();
        assertEquals("Symphony at the Opera", ((TextView) activity.findViewById(R.id.title_text_view)).getText().toString());
        assertEquals("Music", ((TextView) activity.findViewById(R.id.today_list_row_category_text_view)).getText().toString());

        activity.findViewById(R.id.explore_detail_map_button).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("48.8719", map.getStringExtra("latitude"));
    }
}

package com.velnono.app.magazine;

import android.content.Intent;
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

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TodayItemListByCategoryTest {

    @Test
    public void listsTheCategoryItemsAndOpensTheMapOfOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TodayItemListByCategory.class)
                .putExtra(TodayItemListByCategory.CATEGORY_ID, "music").putExtra(TodayItemListByCategory.CATEGORY_NAME, "Music");
        TodayItemListByCategory activity = Robolectric.buildActivity(TodayItemListByCategory.class, intent).setup().get();

        ListView list = (ListView) activity.findViewById(R.id.category_list_view);
        assertEquals("Music", ((TextView) activity.findViewById(R.id.category_title_text_view)).getText().toString());
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("today-jazz", ((TodayItem) list.getAdapter().getItem(1)).getId());

        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Jazz night", ((TextView) row.findViewById(R.id.item_title_text_view)).getText().toString());
        assertEquals(View.GONE, row.findViewById(R.id.item_ticket_image_view).getVisibility());
        row.findViewById(R.id.item_locate_image_view).performClick();
        Intent map = shadowOf(activity).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("Jazz night", map.getStringExtra("title"));
    }
}

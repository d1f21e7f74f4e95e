/*
 * Walks the good-to-know flow: the list activity's first row reads "Metro", and a tap starts an
 * intent carrying its id. That intent then builds GoodToKnowActivity, whose title and body views
 * show the item with its markdown body rendered as text.
 */
package com.velnono.app.city_guide.good_to_know;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoodToKnowListActivityTest {

    @Test
    public void itemOpensItsMarkdownBody() {
        GoodToKnowListActivity list = Robolectric.buildActivity(GoodToKnowListActivity.class).setup().get();
        ListView listView = (ListView) list.findViewById(android.R.id.list);
        assertEquals("Metro", listView.getAdapter().getItem(0));
        listView.performItemClick(null, 0, 0);

        Intent intent = shadowOf(list).getNextStartedActivity();
        assertEquals("gtk-metro", intent.getStringExtra("goodToKnowId"));
        // The captured intent is passed on as it is, so the detail screen finds the item only
        // through the goodToKnowId extra.
        GoodToKnowActivity detail = Robolectric.buildActivity(GoodToKnowActivity.class, intent).setup().get();
        assertEquals("Metro", ((TextView) detail.findViewById(R.id.good_to_know_detail_title_text_view)).getText().toString());
        // Compared after trim, so whitespace that the rendering leaves around the body does not
        // count.
        assertEquals("Tickets at any station. See the map.",
                ((TextView) detail.findViewById(R.id.good_to_know_detail_body_text_view)).getText().toString().trim());
    }
}

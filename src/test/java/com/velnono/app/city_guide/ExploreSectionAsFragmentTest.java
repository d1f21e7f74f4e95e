/*
 * Hosts the explore section list in DummyFragmentActivity, clicks each entry and checks which
 * screen it opens. Types named in the map get their own screen, and every other type goes to
 * ExploreGridActivity with its type number passed. Each started intent also carries the entry's
 * title. The test ends by checking that scrolling the list fades the host's toolbar.
 */
package com.velnono.app.city_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.city_guide.favorites.FavoritesActivity;
import com.velnono.app.city_guide.good_to_know.GoodToKnowListActivity;
import com.velnono.app.city_guide.neighborhood.NeighborhoodCategoriesActivity;
import com.velnono.app.city_guide.shopping.ShoppingCategoriesActivity;
import com.velnono.app.hotel.gallery.GalleryListActivity;
import com.velnono.core.model.ExploreSectionItem;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExploreSectionAsFragmentTest {

    @Test
    public void eachExploreTypeOpensItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, ExploreSectionAsFragment.class.getName());
        DummyFragmentActivity activity = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.explore_category_list_view);

        Map<String, Class<?>> screens = new HashMap<>();
        screens.put("FAVORITES", FavoritesActivity.class);
        screens.put("SHOPPING", ShoppingCategoriesActivity.class);
        screens.put("NEIGHBORHOOD", NeighborhoodCategoriesActivity.class);
        screens.put("GOOD_TO_KNOW", GoodToKnowListActivity.class);
        screens.put("GALLERY", GalleryListActivity.class);

        // The loaded section data gives ten entries, so every entry is clicked once.
        assertEquals(10, list.getAdapter().getCount());
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ExploreSectionItem item = (ExploreSectionItem) list.getAdapter().getItem(i);
            list.performItemClick(null, i, i);
            // Read straight after each click, so every click's intent is checked on its own.
            Intent started = shadowOf(activity).getNextStartedActivity();
            // Looked up by the enum's name; any type missing from the map is expected to open the
            // grid.
            Class<?> screen = screens.containsKey(item.getType().name()) ? screens.get(item.getType().name()) : ExploreGridActivity.class;
            assertEquals(screen.getName(), started.getComponent().getClassName());
            assertEquals(item.getTitle(), started.getStringExtra("TITLE_CATEGORY"));
            if (screen == ExploreGridActivity.class) {
                // The grid picks its places by this number; a missing extra would read as the
                // default 0 and fail the check.
                assertEquals(item.getType().getType(), started.getIntExtra("exploreType", 0));
            }
        }

        // Scrolling the list fades the host's toolbar.
        list.setSelectionFromTop(1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // An alpha below 1 after the list has moved shows the fade was applied.
        assertTrue(activity.findViewById(R.id.toolbar_global).getAlpha() < 1f);
    }
}

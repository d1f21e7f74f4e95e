/*
 * Robolectric tests of the favorites screen, each building FavoritesActivity and reading its views
 * by id. With nothing liked, the empty-info view is shown and the favorites layout is gone. With
 * one restaurant and one shopping place liked through FavoritesDatabaseHelper first, the screen
 * hides the empty info and shows both in one grid. Tapping a cell opens the detail screen with the
 * whole grid list.
 */
package com.velnono.app.city_guide.favorites;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.velnono.R;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.core.db.FavoritesDatabaseHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Restaurant;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FavoritesActivityTest {

    @Test
    public void showsEmptyStateWithoutFavorites() {
        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.favorites_empty_info).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.favorites_layout).getVisibility());
    }

    @Test
    public void showsLikedPlacesAsTheirOwnType() {
        // The likes are written and the helper is closed before the activity is built, so its
        // setup already reads them from the database.
        FavoritesDatabaseHelper favorites = new FavoritesDatabaseHelper(RuntimeEnvironment.getApplication());
        favorites.likeExploreObject(DataManager.getInstance().getRestaurants().get(0));
        // Shopping entry 1 of the bundled content is the one whose id, "shop-cave", the detail
        // intent is checked for below.
        favorites.likeExploreObject(DataManager.getInstance().getShopping().get(1));
        favorites.close();

        FavoritesActivity activity = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        assertEquals(View.GONE, activity.findViewById(R.id.favorites_empty_info).getVisibility());
        // Both liked kinds sit on a single pager page rather than on one page per kind.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.viewPager)).getAdapter().getCount());
        GridView grid = (GridView) activity.findViewById(R.id.explore_grid_view);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(grid.getAdapter().getItem(0) instanceof Restaurant);

        // Position 1 is the shopping place, because item 0 is the restaurant; the started intent
        // carries its id and the two-item list of the grid.
        grid.performItemClick(null, 1, 1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(MsCityGuideDetailFragmentActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("shop-cave", detail.getStringExtra("PARAM_ID"));
        assertEquals(2, ((List<?>) detail.getSerializableExtra("PARAM_LIST")).size());
    }
}

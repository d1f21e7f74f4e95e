/*
 * Checks that tapping the first neighborhood row starts an intent with that neighborhood's id.
 * NeighborhoodActivity built from that intent must list in its grid only the one place of that
 * neighborhood.
 */
package com.velnono.app.city_guide.neighborhood;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.velnono.R;
import com.velnono.core.model.ExploreObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NeighborhoodCategoriesActivityTest {

    @Test
    public void neighborhoodOpensItsPlaces() {
        // Row 0 of the bundled content is the neighborhood with id "hood-marais".
        NeighborhoodCategoriesActivity activity = Robolectric.buildActivity(NeighborhoodCategoriesActivity.class).setup().get();
        ((ListView) activity.findViewById(android.R.id.list)).performItemClick(null, 0, 0);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("hood-marais", intent.getStringExtra("neighborhoodId"));

        NeighborhoodActivity neighborhood = Robolectric.buildActivity(NeighborhoodActivity.class, intent).setup().get();
        GridView grid = (GridView) neighborhood.findViewById(R.id.explore_grid_view);
        assertEquals(1, grid.getAdapter().getCount());
        // The grid holds ExploreObject items; its single cell is the neighborhood's own place.
        assertEquals("hood-marais-place", ((ExploreObject) grid.getAdapter().getItem(0)).getId());
    }
}

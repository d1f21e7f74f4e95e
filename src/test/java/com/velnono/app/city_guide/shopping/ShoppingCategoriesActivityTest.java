/*
 * Tests the shopping category list. A category that has places starts ExploreGridActivity with its
 * title, and that grid shows only its shops; a category with no places starts nothing. The grid is
 * built from the captured intent, so the category reaches it only through the extras.
 */
package com.velnono.app.city_guide.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;

import com.velnono.R;
import com.velnono.app.city_guide.ExploreGridActivity;
import com.velnono.core.model.Shopping;
import com.velnono.core.model.ShoppingCategory;

import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShoppingCategoriesActivityTest {

    @Test
    public void categoryWithPlacesOpensItsGridAndEmptyOneNothing() {
        ShoppingCategoriesActivity activity = Robolectric.buildActivity(ShoppingCategoriesActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(android.R.id.list);
        // Row 1 is the bundled "Food and wine" category.
        list.performItemClick(null, 1, 1);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExploreGridActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Food and wine", intent.getStringExtra("TITLE_CATEGORY"));

        ExploreGridActivity grid = Robolectric.buildActivity(ExploreGridActivity.class, intent).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.explore_grid_view);
        assertEquals(1, gridView.getAdapter().getCount());
        assertEquals("shop-cave", ((Shopping) gridView.getAdapter().getItem(0)).getId());

        // A category parsed from JSON holding only an _id of 99 matches no bundled places. The
        // selection handler is called directly, and no activity may start.
        activity.onShoppingCategorySelected(new ShoppingCategory((JSONObject) JSONValue.parse("{\"_id\":99}")));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

/*
 * Hosts MapSectionAsFragment in DummyFragmentActivity and checks the first overlay of its osmdroid
 * map. It must hold one item per place from DataManager, in the same order, each with the place's
 * name and latitude.
 */
package com.velnono.app.map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapSectionAsFragmentTest {

    @Test
    public void showsOneOverlayItemPerPlace() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, MapSectionAsFragment.class.getName());
        DummyFragmentActivity activity = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        MapView map = (MapView) activity.findViewById(R.id.map_section_map_view);

        // The item overlay must be the map's first overlay; any overlay added before it would
        // break this cast.
        ItemizedIconOverlay<?> overlay = (ItemizedIconOverlay<?>) map.getOverlays().get(0);
        assertEquals(DataManager.getInstance().getAllPlaces().size(), overlay.size());
        // Items are compared by index, so the overlay must keep the order of getAllPlaces.
        for (int i = 0; i < overlay.size(); i++) {
            ExploreObject place = DataManager.getInstance().getAllPlaces().get(i);
            assertEquals(place.getName(), overlay.getItem(i).getTitle());
            assertEquals(place.getAddress().getLatitude(), overlay.getItem(i).getPoint().getLatitude(), 1e-9);
        }
    }
}

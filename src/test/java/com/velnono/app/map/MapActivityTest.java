/*
 * Checks that MapActivity puts exactly one marker on its map. The marker sits at the latitude,
 * longitude and title passed as string extras, or, when there are no extras, at the hotel from
 * DataManager under the hotel's name.
 */
package com.velnono.app.map;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Hotel;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    @Test
    public void marksTheGivenPlaceOrElseTheHotel() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MapActivity.class)
                .putExtra("latitude", "48.8606").putExtra("longitude", "2.3376").putExtra("title", "Louvre");
        // The coordinates go in as strings and come back as doubles, compared within 1e-9.
        List<Marker> markers = markers(Robolectric.buildActivity(MapActivity.class, intent).setup().get());
        assertEquals(1, markers.size());
        assertEquals("Louvre", markers.get(0).getTitle());
        assertEquals(48.8606, markers.get(0).getPosition().latitude, 1e-9);
        assertEquals(2.3376, markers.get(0).getPosition().longitude, 1e-9);

        Hotel hotel = DataManager.getInstance().getHotel();
        // Without extras the activity falls back to the hotel. Only its name and latitude are
        // compared.
        markers = markers(Robolectric.buildActivity(MapActivity.class).setup().get());
        assertEquals(1, markers.size());
        assertEquals(hotel.getName(), markers.get(0).getTitle());
        assertEquals(hotel.getAddress().getLatitude(), markers.get(0).getPosition().latitude, 1e-9);
    }

    private static List<Marker> markers(MapActivity activity) {
        // The map fragment lives in the framework fragment manager, not the support one, and
        // getMarkers lists what the activity added to its map.
        return ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers();
    }
}

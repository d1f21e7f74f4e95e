/*
 * Checks that the around-me map marks only places within 500 m of the device's location. It does
 * this first for a last known GPS fix read at start, then for a new fix delivered while the
 * activity runs. Robolectric shadows supply the location permission, an enabled GPS provider and
 * an inline AsyncTask executor. The titles helper reads the markers off the map fragment and sorts
 * them, so the comparison does not depend on the order in which markers were added.
 */
package com.velnono.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.velnono.R;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

@RunWith(RobolectricTestRunner.class)
public class AroundMeActivityTest {

    @After
    public void resetAsyncTasks() {
        // Undoes the executor override set in the test, so later tests in the same run get the
        // default AsyncTask executor back.
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void marksOnlyThePlacesWithin500Metres() {
        // Granted before the activity is built, so the activity already holds the permission
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // At the hotel: the restaurant (a marker per address) and both shops are within 500 m, the jazz
        // club about 540 m away.
        here.setLatitude(48.8697);
        here.setLongitude(2.3075);
        here.setTime(System.currentTimeMillis());
        // Enabling the provider and giving it a last known location lets the activity find a fix
        // during setup without waiting for an update.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // Runs AsyncTasks inline on the calling thread, so background work started during setup
        // has finished by the time setup returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        AroundMeActivity activity = Robolectric.buildActivity(AroundMeActivity.class).setup().get();
        // Runs work posted back to the main looper, such as task results that place markers,
        // before the titles are read.
        shadowOf(Looper.getMainLooper()).idle();

        // Le Bistrot is listed twice because it has two markers, one per address, and sorting puts
        // both copies last.
        assertEquals("[L'Atelier, La Cave, Le Bistrot, Le Bistrot]", titles(activity));

        // A fix by the Arc de Triomphe, over 500 m away: only the places near it stay.
        Location there = new Location(LocationManager.GPS_PROVIDER);
        there.setLatitude(48.8745);
        there.setLongitude(2.293);
        // Dated one minute after the first fix, so the two fixes keep their order in time.
        there.setTime(here.getTime() + 60_000);
        // Delivered to the listeners registered with the shadow location manager; the idle below
        // lets the activity redraw its markers before they are checked.
        shadowOf(locationManager).simulateLocation(there);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Arc de Triomphe]", titles(activity));
    }

    /**
     * Builds one string such as "[A, B]" from the sorted marker titles, so a single assertEquals
     * compares the whole set.
     */
    private static String titles(AroundMeActivity activity) {
        List<String> titles = new ArrayList<>();
        for (Marker marker : ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers()) {
            titles.add(marker.getTitle());
        }
        Collections.sort(titles);
        return titles.toString();
    }
}

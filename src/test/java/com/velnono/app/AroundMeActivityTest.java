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

import java.util.Set;
import java.util.TreeSet;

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
        ShadowPausedAsyncTask.reset();
    }

    @Test
    public void marksOnlyThePlacesWithin500Metres() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // At the hotel: the restaurant and both shops are within 500 m, the jazz club about 540 m away.
        here.setLatitude(48.8697);
        here.setLongitude(2.3075);
        here.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);

        AroundMeActivity activity = Robolectric.buildActivity(AroundMeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Set<String> titles = new TreeSet<>();
        for (Marker marker : ((MapFragment) activity.getFragmentManager().findFragmentById(R.id.map)).getMap().getMarkers()) {
            titles.add(marker.getTitle());
        }
        assertEquals("[L'Atelier, La Cave, Le Bistrot]", titles.toString());
    }
}

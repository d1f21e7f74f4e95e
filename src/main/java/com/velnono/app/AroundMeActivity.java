/*
 * Shows a map first centred on the hotel, then follows the device's location and marks nearby
 * points of interest. When the first fix arrives, or a new fix is more than DISTANCE_MAX from the
 * last accepted one, the camera zooms to it and an AsyncTask scans four DataManager lists in the
 * background, gathering MarkerOptions into mMarkers. Its onPostExecute then clears the map and
 * adds those markers on the UI thread. mCurrentLocation is shared between the location listener
 * and checkAndAddPOI, so it must be set before the task starts.
 */
package com.velnono.app;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.velnono.R;
import com.velnono.core.geo.GeoHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.Address;
import com.velnono.core.model.ExploreObject;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AroundMeActivity extends GFIActivity {

    private static final String TAG = AroundMeActivity.class.getSimpleName();

    private MapFragment mMapFragment;

    private GoogleMap mGoogleMap;

    private Location mCurrentLocation;

    /**
     * Threshold compared with GeoHelper.getDistance results, both to accept a new fix and to
     * include a point of interest.
     */
    private static final int DISTANCE_MAX = 500;

    /**
     * Rebuilt by each AroundMeAsyncTask run in the background and read back in its onPostExecute.
     */
    private ArrayList<MarkerOptions> mMarkers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.map_activity_layout);
        setTitle(GFIStringUtil.GFIgetString("aroundMeMapTitle"));

        mMapFragment = (MapFragment) getFragmentManager().findFragmentById(R.id.map);
        mGoogleMap = mMapFragment.getMap();
        mGoogleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        mGoogleMap.setMyLocationEnabled(true);

        mGoogleMap.setOnMyLocationChangeListener(new GoogleMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // Example: with a stored fix, a new fix 300 away is ignored, while one 600 away
                // replaces it and triggers a new scan; the first fix always passes because
                // mCurrentLocation is still null.
                if(mCurrentLocation == null || GeoHelper.getDistance(mCurrentLocation, location) > DISTANCE_MAX) {
                    // Stored before the task starts because checkAndAddPOI measures every address
                    // from this field.
                    mCurrentLocation = location;
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 15));
                    new AroundMeAsyncTask().execute();
                }
            }
        });

        mGoogleMap.setOnCameraChangeListener(new GoogleMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // Zooming out below 15 snaps back to the current fix; before any fix exists, the
                // user may zoom freely.
                if (cameraPosition.zoom < 15 && mCurrentLocation != null) {
                    mGoogleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude()), 15));
                }
            }
        });

        mGoogleMap.getUiSettings().setMyLocationButtonEnabled(true);
        // The hotel's address at zoom 12 is the starting view until the first location fix
        // arrives.
        mGoogleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(DataManager.getInstance().getHotel().getAddress().getLatLng(), 12));

        if (mMapFragment.getView() != null) {
            // Finds the view by id lookups inside the map fragment's own view, starting from the
            // parent of the first match.
            View locationButton = ((View) mMapFragment.getView().findViewById(Integer.parseInt("1")).getParent()).findViewById(Integer.parseInt("2"));

            //change position
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) locationButton.getLayoutParams();

            // Clears the top and right anchors and pins the view to the bottom-left corner with
            // 30-pixel margins.
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

            rlp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
            rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
            rlp.setMargins(30, 0, 0, 30);
        }

        mGoogleMap.getMaxZoomLevel();
    }

    private class AroundMeAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Each run starts anew with the places near the latest fix.
            mMarkers = new ArrayList<>();

            // All four categories feed one marker list; a point of interest with no address within
            // range adds nothing.
            checkAndAddPOI(DataManager.getInstance().getRestaurants());
            checkAndAddPOI(DataManager.getInstance().getNightlife());
            checkAndAddPOI(DataManager.getInstance().getSightseeing());
            checkAndAddPOI(DataManager.getInstance().getShopping());

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Replace the earlier fix's markers with this run's
            mGoogleMap.clear();
            for (MarkerOptions m : mMarkers) {
                mGoogleMap.addMarker(m);
            }
        }
    }

    /**
     * Runs on the AsyncTask's background thread and needs mCurrentLocation to be non-null; a null
     * address list skips the POI, and null entries in the list are passed over.
     */
    private void checkAndAddPOI(ArrayList<? extends ExploreObject> pois) {
        for (ExploreObject poi : pois) {
            List<Address> poiAddresses = poi.getAddresses();
            if (poiAddresses != null) {
                for (Address address : poiAddresses) {
                    // One address in range is enough to add the POI
                    if (address != null && GeoHelper.getDistance(mCurrentLocation.getLatitude(), mCurrentLocation.getLongitude(), address.getGeoPoint().getLatitude(), address.getGeoPoint().getLongitude()) <= DISTANCE_MAX) {
                        // Every marker of the POI is added, including those for its addresses
                        // outside the range.
                        mMarkers.addAll(poi.getAllMarkersOptions());
                        break;
                    }
                }
            }
        }
    }
}

/*
 * Places a single marker on a Google map. The marker's position, title and address come from the
 * intent extras when both coordinates are present, and otherwise from DataManager's hotel. The
 * chosen title labels both the screen and the marker. The camera then jumps straight to that
 * position at a street-level zoom.
 */
package com.velnono.app.map;

import android.os.Bundle;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Hotel;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Map with one marker: the place given by the extras latitude and longitude (Strings), title and
 * address, or the hotel when there are none.
 */
public class MapActivity extends GFIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = MapActivity.class.getSimpleName();

        setContentView(R.layout.map_activity_layout);

        LatLng position;
        String title;
        String address;
        if (getIntent().hasExtra("latitude") && getIntent().hasExtra("longitude")) {
            // Both coordinates arrive as decimal strings and are parsed here, so "48.85" becomes
            // 48.85. hasExtra only checks that the keys exist, so the values must be present,
            // numeric String extras.
            position = new LatLng(Double.parseDouble(getIntent().getStringExtra("latitude")),
                    Double.parseDouble(getIntent().getStringExtra("longitude")));
            // Title and address are separate optional extras, so they are null when the caller
            // passes only coordinates.
            title = getIntent().getStringExtra("title");
            address = getIntent().getStringExtra("address");
        } else {
            Hotel hotel = DataManager.getInstance().getHotel();
            position = hotel.getAddress().getLatLng();
            title = hotel.getName();
            address = hotel.getAddress().getAddress();
        }
        setTitle(title);

        // The fragment with the map id lives in the layout set above, so setContentView has to run
        // before this lookup.
        GoogleMap map = ((MapFragment) getFragmentManager().findFragmentById(R.id.map)).getMap();
        map.addMarker(new MarkerOptions().position(position).title(title).snippet(address));
        // The camera moves without animation and centres on the marker at zoom 15.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }
}

/*
 * A restaurant entry for the explore views that adds a price and walking and taxi distances to the
 * fields read by ExploreObject. Both map overrides take the marker or overlay item built by the
 * parent and only swap in the restaurant pin drawable, so the position, title and other settings
 * still come from the parent.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.R;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.MarkerOptions;

import net.minidev.json.JSONObject;

import org.osmdroid.views.overlay.OverlayItem;

public class Restaurant extends ExploreObject
{
    /**
     * The type of the object.
     */
    private static final String _objectType = "restaurant";

    private String _price;

    private int _distanceWalk;

    private int _distanceTaxi;

    public Restaurant(JSONObject jsonObject)
    {
        super(jsonObject);

        if(jsonObject.containsKey("price"))
            _price = (String)jsonObject.get("price");
        // The cast unboxes, so a present value must be an Integer; absent keys leave both
        // distances at 0.
        if(jsonObject.containsKey("distance_walk"))
            _distanceWalk = (int)jsonObject.get("distance_walk");
        if(jsonObject.containsKey("distance_taxi"))
            _distanceTaxi = (int)jsonObject.get("distance_taxi");
    }

    @Override
    public MarkerOptions getMarkerOptions(Address address) {
        // The parent's options are built for the address, and only the icon is replaced.
        MarkerOptions markerOptions = super.getMarkerOptions(address);

        return markerOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_restaurant));
    }

    @Override
    public OverlayItem getOverlayItem(Context context) {
        // The parent's overlay item already carries its position and text, so only the marker
        // drawable is replaced.
        OverlayItem overlayItem = super.getOverlayItem(context);

        overlayItem.setMarker(context.getResources().getDrawable(R.drawable.pin_restaurant));

        return overlayItem;
    }

    @Override
    public String getObjectType()
    {
        return _objectType;
    }

    public String getPrice()
    {
        return _price;
    }

    public int getDistanceWalk()
    {
        return _distanceWalk;
    }

    public int getDistanceTaxi()
    {
        return _distanceTaxi;
    }
}

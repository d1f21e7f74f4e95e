// Stand-in for Google Play services maps' Marker (the client needs the Play services app).
package com.google.android.gms.maps.model;

/** A marker placed on the stand-in map. */
public class Marker {

    private final MarkerOptions mOptions;

    public Marker(MarkerOptions options) {
        mOptions = options;
    }

    public LatLng getPosition() {
        return mOptions.getPosition();
    }

    public String getTitle() {
        return mOptions.getTitle();
    }
}

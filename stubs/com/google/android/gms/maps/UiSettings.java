// Stand-in for Google Play services maps' UiSettings (the client needs the Play services app).
package com.google.android.gms.maps;

public class UiSettings {

    private final GoogleMap mMap;

    UiSettings(GoogleMap map) {
        mMap = map;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        mMap.setMyLocationButtonEnabled(enabled);
    }
}

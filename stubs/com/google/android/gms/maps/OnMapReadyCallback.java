// Stand-in for Google Play services maps' OnMapReadyCallback (the client needs the Play services app).
package com.google.android.gms.maps;

public interface OnMapReadyCallback {

    void onMapReady(GoogleMap googleMap);
}

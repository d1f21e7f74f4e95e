// Stand-in for Google Play services maps' BitmapDescriptorFactory (the client needs the Play services app).
package com.google.android.gms.maps.model;

public class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resourceId) {
        return new BitmapDescriptor();
    }
}

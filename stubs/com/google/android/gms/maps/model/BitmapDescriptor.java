// Stand-in for Google Play services maps' BitmapDescriptor (the client needs the Play services app).
package com.google.android.gms.maps.model;

/** A marker icon, kept as its drawable resource id. */
public class BitmapDescriptor {

    final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}

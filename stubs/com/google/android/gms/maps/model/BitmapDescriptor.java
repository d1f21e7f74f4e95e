// Stand-in for Google Play services maps' BitmapDescriptor (the client needs the Play services app).
package com.google.android.gms.maps.model;

/** A marker icon; the stand-in map draws none. */
public class BitmapDescriptor {
}

/*
 * Thin wrappers over Android's Location distance calculations, returning metres as a double for
 * two Location objects or for two latitude/longitude pairs.
 */
package com.velnono.core.geo;

import android.location.Location;

/**
 * Distances between points on the earth, in metres.
 */
public class GeoHelper {

    public static double getDistance(Location from, Location to) {
        return from.distanceTo(to);
    }

    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        // distanceBetween writes the distance into results[0]; one slot is enough because the
        // bearings are not needed.
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }
}

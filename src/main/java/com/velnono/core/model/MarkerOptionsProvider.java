/*
 * Lets a model supply Google Maps markers, for one address or for all its places, and an osmdroid
 * overlay item built with a Context.
 */
package com.velnono.core.model;

import android.content.Context;

import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;

import org.osmdroid.views.overlay.OverlayItem;

/**
 * Something that can be pinned on a map.
 */
public interface MarkerOptionsProvider {
    MarkerOptions getMarkerOptions(Address address);

    ArrayList<MarkerOptions> getAllMarkersOptions();

    OverlayItem getOverlayItem(Context context);
}

/*
 * Builds the osmdroid view for the home map section. The screen title is the app's configured map
 * button text, or the localized fallback string. Every explore place that has coordinates gets one
 * overlay item, built by the place itself. All items sit in a single focus overlay, so a tap
 * focuses that item. The map opens centred on the hotel at zoom 14 with pinch zoom enabled, and
 * the MapView itself is returned as the fragment's view.
 */
package com.velnono.app.map;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.ExploreObject;

import org.osmdroid.config.Configuration;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.ItemizedIconOverlay;
import org.osmdroid.views.overlay.ItemizedOverlayWithFocus;
import org.osmdroid.views.overlay.OverlayItem;

import java.util.ArrayList;

/**
 * Map section of the home screens: an osmdroid map around the hotel with the guide's places. A
 * tap on a place shows its name and address.
 */
public class MapSectionAsFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // osmdroid's settings are loaded from the default shared preferences before the MapView is
        // inflated, so the view starts with them.
        Configuration.getInstance().load(getActivity(), PreferenceManager.getDefaultSharedPreferences(getActivity()));
        // The layout's root is the MapView itself; attachToRoot is false because the fragment
        // machinery adds the returned view to the container.
        MapView mapView = (MapView) inflater.inflate(R.layout.map_section_layout, container, false);

        final DataManager dataManager = DataManager.getInstance();
        final String title = dataManager.getApp().getHomeMapButton();
        // A null button text from the feed falls back to the string stored under the homeMapButton
        // key.
        getActivity().setTitle(title != null ? title : GFIStringUtil.GFIgetString("homeMapButton"));

        // Places without coordinates (0, 0) are left off the map.
        ArrayList<OverlayItem> items = new ArrayList<>();
        for (ExploreObject place : dataManager.getAllPlaces()) {
            // The test uses OR, so only an exact (0, 0) pair is dropped; a place at (0, 2.35)
            // still gets a marker.
            if (place.getAddress().getLatitude() != 0 || place.getAddress().getLongitude() != 0) {
                items.add(place.getOverlayItem(getActivity()));
            }
        }

        ItemizedOverlayWithFocus<OverlayItem> overlay = new ItemizedOverlayWithFocus<>(getActivity(), items,
                new ItemizedIconOverlay.OnItemGestureListener<OverlayItem>() {
                    @Override
                    public boolean onItemSingleTapUp(int index, OverlayItem item) {
                        // Returning true reports the tap as handled; focusing the item and showing
                        // its text is driven by setFocusItemsOnTap below.
                        return true;
                    }

                    @Override
                    public boolean onItemLongPress(int index, OverlayItem item) {
                        // False leaves long presses unhandled, so they reach the map's own
                        // gestures.
                        return false;
                    }
                });
        overlay.setFocusItemsOnTap(true);
        mapView.getOverlays().add(overlay);

        mapView.setMultiTouchControls(true);
        // The zoom and centre are set on the controller after the overlay is added; the centre is
        // the hotel's GeoPoint, so a hotel must be loaded.
        mapView.getController().setZoom(14);
        mapView.getController().setCenter(dataManager.getHotel().getAddress().getGeoPoint());

        return mapView;
    }
}

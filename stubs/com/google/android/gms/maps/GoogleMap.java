// Stand-in for Google Play services maps' GoogleMap (the client needs the Play services app): a
// plain view that keeps the markers, the camera and the listeners, and reports the host's location
// from LocationManager; it draws no map.
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GoogleMap {

    public static final int MAP_TYPE_NORMAL = 1;
    static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    private final RelativeLayout mView;
    private final View mLocationButton;
    private final LocationManager mLocationManager;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final UiSettings mUiSettings = new UiSettings(this);
    private CameraPosition mCamera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM);
    private boolean mMyLocationEnabled, mMyLocationButtonEnabled = true;
    private Location mMyLocation;
    private OnMyLocationChangeListener mOnMyLocationChangeListener;
    private OnCameraChangeListener mOnCameraChangeListener;

    private final LocationListener mLocationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            mMyLocation = location;
            if (mOnMyLocationChangeListener != null) {
                mOnMyLocationChangeListener.onMyLocationChange(location);
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    /** The map surface has id 1 and the my-location button id 2, side by side in a RelativeLayout. */
    GoogleMap(Context context) {
        mLocationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        mView = new RelativeLayout(context);
        View surface = new View(context);
        surface.setId(1);
        mView.addView(surface, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ImageButton button = new ImageButton(context);
        button.setId(2);
        button.setImageResource(android.R.drawable.ic_menu_mylocation);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMyLocation != null) {
                    animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(mMyLocation.getLatitude(), mMyLocation.getLongitude()), mCamera.zoom));
                }
            }
        });
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mView.addView(button, params);
        mLocationButton = button;
        mLocationButton.setVisibility(View.GONE);
        mView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                updateMyLocation();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                mLocationManager.removeUpdates(mLocationListener);
            }
        });
    }

    View view() {
        return mView;
    }

    /** The markers added so far (the stand-in's own accessor, for a reader of the map). */
    public List<Marker> getMarkers() {
        return Collections.unmodifiableList(mMarkers);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        mMarkers.add(marker);
        return marker;
    }

    /** Removes every marker. */
    public void clear() {
        mMarkers.clear();
    }

    /** The stand-in draws no map, so the type changes nothing. */
    public void setMapType(int type) {
    }

    public float getMaxZoomLevel() {
        // Always 21 here, while the real map's maximum zoom varies with location and map type.
        return MAX_ZOOM;
    }

    public CameraPosition getCameraPosition() {
        return mCamera;
    }

    public void moveCamera(CameraUpdate update) {
        // Before layout the screen size is used, whereas Play services throws
        // IllegalStateException when a newLatLngBounds update meets a map that has no size yet.
        int width = mView.getWidth() > 0 ? mView.getWidth() : mView.getResources().getDisplayMetrics().widthPixels;
        int height = mView.getHeight() > 0 ? mView.getHeight() : mView.getResources().getDisplayMetrics().heightPixels;
        mCamera = update.apply(mCamera, width, height);
        if (mOnCameraChangeListener != null) {
            mOnCameraChangeListener.onCameraChange(mCamera);
        }
    }

    /** Moves at once: the stand-in draws no animation. */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        mOnCameraChangeListener = listener;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        mOnMyLocationChangeListener = listener;
    }

    public UiSettings getUiSettings() {
        return mUiSettings;
    }

    /** While enabled and shown, the host's location fixes are reported, starting with the last known one. */
    public void setMyLocationEnabled(boolean enabled) {
        // Checks no location permission here, unlike Play services, which throws SecurityException
        // when the permission is missing.
        mMyLocationEnabled = enabled;
        mLocationButton.setVisibility(mMyLocationEnabled && mMyLocationButtonEnabled ? View.VISIBLE : View.GONE);
        updateMyLocation();
    }

    void setMyLocationButtonEnabled(boolean enabled) {
        mMyLocationButtonEnabled = enabled;
        mLocationButton.setVisibility(mMyLocationEnabled && mMyLocationButtonEnabled ? View.VISIBLE : View.GONE);
    }

    private void updateMyLocation() {
        mLocationManager.removeUpdates(mLocationListener);
        if (!mMyLocationEnabled || mView.getWindowToken() == null) {
            return;
        }
        Location last = null;
        for (String provider : mLocationManager.getProviders(true)) {
            mLocationManager.requestLocationUpdates(provider, 1000, 0, mLocationListener, Looper.getMainLooper());
            Location known = mLocationManager.getLastKnownLocation(provider);
            if (known != null && (last == null || known.getTime() > last.getTime())) {
                last = known;
            }
        }
        if (last != null) {
            mLocationListener.onLocationChanged(last);
        }
    }
}

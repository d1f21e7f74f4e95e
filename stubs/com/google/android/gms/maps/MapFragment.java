// Stand-in for Google Play services maps' MapFragment (the client needs the Play services app).
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** A framework fragment showing the stand-in map. */
public class MapFragment extends Fragment {

    private GoogleMap mMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mMap == null) {
            mMap = new GoogleMap(inflater.getContext());
        }
        return mMap.view();
    }

    /** Null until the fragment's view is made. */
    public GoogleMap getMap() {
        return mMap;
    }
}

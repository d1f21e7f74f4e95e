/*
 * Displays the list given by setData in a grid through ExploreGridAdapter and forwards taps to the
 * hosting activity. setData must be called before the view is created, since onCreateView hands
 * mData to the adapter. The list is kept by reference, so the activity and this grid share it.
 */
package com.velnono.app.city_guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.velnono.R;
import com.velnono.core.adapter.ExploreGridAdapter;
import com.velnono.core.model.ExploreObject;

import java.util.ArrayList;

/**
 * Grid of explore places, two tiles a row. A tap is handed to the activity, which must implement
 * OnExploreObjectSelectedListener.
 */
public class ExploreGridFragment extends Fragment {

    public interface OnExploreObjectSelectedListener {
        void onExploreObjectSelected(ExploreObject exploreObject);
    }

    /**
     * Held only in a field, not in arguments, so a fragment recreated by the system starts with it
     * null.
     */
    private ArrayList<ExploreObject> mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.explore_grid_fragment_layout, container, false);

        ExploreGridAdapter adapter = new ExploreGridAdapter(getActivity());
        adapter.setData(mData);
        gridView.setAdapter(adapter);

        // The grid position indexes mData directly, and the cast to the listener throws
        // ClassCastException if the host does not implement it.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                ((OnExploreObjectSelectedListener) getActivity()).onExploreObjectSelected(mData.get(position));
            }
        });

        return gridView;
    }

    public void setData(ArrayList<ExploreObject> data) {
        mData = data;
    }
}

/*
 * Builds one page of the magazine grid from items stored in its arguments, so the page can be
 * rebuilt when the pager or the system recreates it. getInstance is the way to create it, because
 * a plain constructor leaves no arguments for onCreateView to read.
 */
package com.velnono.app.magazine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.velnono.R;
import com.velnono.core.adapter.MagazineGridAdapter;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

/**
 * One page of the today magazine: its items (up to four) as tiles of MagazineGridAdapter, two a
 * row. A tile opens the item itself.
 */
public class MagazineGridFragment extends Fragment {

    private static final String PARAM_ITEMS = "PARAM_ITEMS";

    public static MagazineGridFragment getInstance(ArrayList<TodayItem> items) {
        MagazineGridFragment fragment = new MagazineGridFragment();
        Bundle args = new Bundle();
        // The list must be an ArrayList of Serializable items to go into the Bundle, and
        // onCreateView casts it back without a type check.
        args.putSerializable(PARAM_ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView gridView = (GridView) inflater.inflate(R.layout.magazine_grid_fragment_layout, container, false);
        // The adapter receives the list straight from the arguments, so the tiles follow the order
        // given to getInstance.
        gridView.setAdapter(new MagazineGridAdapter(getActivity(), (ArrayList<TodayItem>) getArguments().getSerializable(PARAM_ITEMS)));
        return gridView;
    }
}

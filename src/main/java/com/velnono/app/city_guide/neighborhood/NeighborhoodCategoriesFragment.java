/*
 * Lists DataManager's neighbourhood categories by name and reports the tapped one to the hosting
 * activity.
 */
package com.velnono.app.city_guide.neighborhood;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnono.core.helper.DataManager;
import com.velnono.core.model.NeighborhoodCategory;

import java.util.ArrayList;

/**
 * The neighbourhoods by name. A tap is handed to the activity, which must implement
 * OnNeighborhoodCategorySelectedListener.
 */
public class NeighborhoodCategoriesFragment extends ListFragment {

    public interface OnNeighborhoodCategorySelectedListener {
        void onNeighborhoodCategorySelected(NeighborhoodCategory category);
    }

    private ArrayList<NeighborhoodCategory> mCategories;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is kept as DataManager returns it, and the names are built in the same order,
        // so a row position maps straight to its category.
        mCategories = DataManager.getInstance().getNeighborhoodCategories();
        ArrayList<String> names = new ArrayList<>();
        for (NeighborhoodCategory category : mCategories) {
            names.add(category.getName());
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
    }

    /**
     * The host is cast on each tap, so an activity without the listener interface throws
     * ClassCastException here.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        ((OnNeighborhoodCategorySelectedListener) getActivity()).onNeighborhoodCategorySelected(mCategories.get(position));
    }
}

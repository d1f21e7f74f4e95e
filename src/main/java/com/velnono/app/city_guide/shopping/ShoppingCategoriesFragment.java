/*
 * Lists DataManager's shopping categories by name and reports the tapped one to the hosting
 * activity.
 */
package com.velnono.app.city_guide.shopping;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ShoppingCategory;

import java.util.ArrayList;

/**
 * The shopping categories by name. A tap is handed to the activity, which must implement
 * OnShoppingCategorySelectedListener.
 */
public class ShoppingCategoriesFragment extends ListFragment {

    public interface OnShoppingCategorySelectedListener {
        void onShoppingCategorySelected(ShoppingCategory category);
    }

    private ArrayList<ShoppingCategory> mCategories;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The list is kept as DataManager returns it, and the names follow its order, so a row
        // position maps straight to its category.
        mCategories = DataManager.getInstance().getShoppingCategories();
        ArrayList<String> names = new ArrayList<>();
        for (ShoppingCategory category : mCategories) {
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
        ((OnShoppingCategorySelectedListener) getActivity()).onShoppingCategorySelected(mCategories.get(position));
    }
}

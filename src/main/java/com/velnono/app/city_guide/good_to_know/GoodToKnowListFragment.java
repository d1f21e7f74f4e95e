/*
 * Lists DataManager's good-to-know entries by title and passes the tapped entry to the hosting
 * activity.
 */
package com.velnono.app.city_guide.good_to_know;

import android.app.ListFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnono.core.helper.DataManager;
import com.velnono.core.model.GoodToKnow;

import java.util.ArrayList;

/**
 * The "Good to know" items by title. A tap is handed to the activity, which must implement
 * OnGoodToKnowItemSelectedListener.
 */
public class GoodToKnowListFragment extends ListFragment {

    public interface OnGoodToKnowItemSelectedListener {
        void onGoodToKnowItemSelected(GoodToKnow data);
    }

    private ArrayList<GoodToKnow> mItems;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The index's values are copied once into a list so that titles and taps share one order,
        // which is the order the index's map iterates in.
        mItems = new ArrayList<>(DataManager.getInstance().getGoodToKnowIndex().values());
        ArrayList<String> titles = new ArrayList<>();
        for (GoodToKnow item : mItems) {
            titles.add(item.getTitle());
        }
        setListAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, titles));
    }

    /**
     * position indexes mItems in the same order as the titles, and the cast throws
     * ClassCastException if the host does not implement the listener.
     */
    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        ((OnGoodToKnowItemSelectedListener) getActivity()).onGoodToKnowItemSelected(mItems.get(position));
    }
}

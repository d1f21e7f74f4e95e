/*
 * Shows today magazine items one per page, using the same pager layout as the city guide detail.
 * It loads all items from the TodayDatabaseHelper table and looks for PARAM_ID among them, falling
 * back to loading that single item by id. With neither, the screen closes at once. The title is
 * the app's home today button text, or a built-in string when the app gives none.
 */
package com.velnono.app.magazine;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

/**
 * Pages of MagazineDetailSectionFragment, one per item the magazine shows, opened on the item whose
 * id is PARAM_ID. An item the magazine filters out (as a push may name) is shown alone.
 */
public class MagazineDetailFragmentActivity extends GFIActivity {

    public static final String PARAM_ID = "PARAM_ID";

    private ArrayList<TodayItem> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = MagazineDetailFragmentActivity.class.getSimpleName();

        setContentView(R.layout.ms_city_guide_detail_activity_layout);
        String title = DataManager.getInstance().getApp().getHomeTodayButton();
        setTitle(title == null ? GFIStringUtil.GFIgetString("homeTodayButton") : title);

        String id = getIntent().getStringExtra(PARAM_ID);
        TodayDatabaseHelper.TodayTable today = TodayDatabaseHelper.getInstance(this).getToday();
        mItems = today.getAllTodayItems();
        // -1 means not found, and the loop stops as soon as current is set, so the first matching
        // item wins.
        int current = -1;
        for (int i = 0; i < mItems.size() && current < 0; i++) {
            if (mItems.get(i).getId().equals(id)) {
                current = i;
            }
        }
        if (current < 0) {
            // getAllTodayItems lacks the item, so it is fetched directly by id.
            TodayItem item = today.getTodayItemById(id);
            if (item == null) {
                // Returning right after finish skips building a pager with no item to show.
                finish();
                return;
            }
            mItems = new ArrayList<>();
            mItems.add(item);
            current = 0;
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putSerializable(MagazineDetailSectionFragment.PARAM_CHILD, mItems.get(position));
                Fragment fragment = new MagazineDetailSectionFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return mItems.size();
            }
        });
        // Set after the adapter so the index is in range, and in the single-item fallback it is 0.
        pager.setCurrentItem(current);
    }
}

/*
 * Shows places one per page in a ViewPager, each page a MsCityDetailSectionFragment built with its
 * place as an argument. The list comes from the PARAM_LIST extra or, when that is absent, from
 * DataManager's full set. After the adapter is set, the pager moves to the place matching
 * PARAM_ID, and with no match it stays on the first page.
 */
package com.velnono.app.city_guide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreObject;

import java.util.ArrayList;

/**
 * Pages of MsCityDetailSectionFragment, one per place of PARAM_LIST (all the guide's places when
 * there is none, as for a push), opened on the place whose id is PARAM_ID.
 */
public class MsCityGuideDetailFragmentActivity extends GFIActivity {

    public static final String PARAM_ID = "PARAM_ID";
    public static final String PARAM_LIST = "PARAM_LIST";

    /**
     * The pager's data, read by the adapter for the page count and for each page it builds.
     */
    private ArrayList<ExploreObject> mPlaces;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = MsCityGuideDetailFragmentActivity.class.getSimpleName();

        setContentView(R.layout.ms_city_guide_detail_activity_layout);

        mPlaces = (ArrayList<ExploreObject>) getIntent().getSerializableExtra(PARAM_LIST);
        if (mPlaces == null) {
            mPlaces = DataManager.getInstance().getAllPlaces();
        }

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // The state adapter drops the fragments of far pages and rebuilds them through getItem, so
        // each page carries its place in its arguments rather than relying on a field.
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                Bundle arguments = new Bundle();
                arguments.putSerializable(MsCityDetailSectionFragment.PARAM_CHILD, mPlaces.get(position));
                Fragment fragment = new MsCityDetailSectionFragment();
                fragment.setArguments(arguments);
                return fragment;
            }

            @Override
            public int getCount() {
                return mPlaces.size();
            }
        });

        // equals on the place's id means a missing PARAM_ID never matches, which leaves the pager
        // on the first page.
        String id = getIntent().getStringExtra(PARAM_ID);
        for (int i = 0; i < mPlaces.size(); i++) {
            if (mPlaces.get(i).getId().equals(id)) {
                pager.setCurrentItem(i);
                break;
            }
        }
    }
}

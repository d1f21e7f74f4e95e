/*
 * Builds a grid screen of explore places. getPlaces picks the list from the extras, and onCreate
 * copies it into mPlaces and gives it to an ExploreGridFragment. A tapped place opens the detail
 * pager with this same list, so swiping there follows the grid's order. Subclasses such as the
 * neighbourhood screen override only getPlaces.
 */
package com.velnono.app.city_guide;

import android.content.Intent;
import android.os.Bundle;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreType;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the places of one explore type (extra "exploreType"), of one shopping category
 * ("shoppingCategoryId") or of a section's own list ("customList"), titled "TITLE_CATEGORY".
 */
public class ExploreGridActivity extends GFIActivity implements ExploreGridFragment.OnExploreObjectSelectedListener {

    /**
     * The shown places, shared with the fragment and passed whole to the detail screen; being an
     * ArrayList lets it go into an Intent as a Serializable extra.
     */
    private ArrayList<ExploreObject> mPlaces;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = ExploreGridActivity.class.getSimpleName();

        setContentView(R.layout.explore_grid_activity_layout);
        setTitle(getIntent().getStringExtra("TITLE_CATEGORY"));

        // Copying turns whichever list getPlaces returns into an ArrayList that the detail screen
        // can receive.
        mPlaces = new ArrayList<>(getPlaces());
        ExploreGridFragment fragment = new ExploreGridFragment();
        fragment.setData(mPlaces);
        getSupportFragmentManager().beginTransaction().replace(R.id.explore_grid_container, fragment).commit();
    }

    /**
     * The places to show, read from the extras.
     */
    @SuppressWarnings("unchecked")
    protected List<? extends ExploreObject> getPlaces() {
        DataManager dataManager = DataManager.getInstance();
        // Without an "exploreType" extra, the default CUSTOM type falls through to the customList
        // extra.
        switch (ExploreType.getExploreType(getIntent().getIntExtra("exploreType", ExploreType.CUSTOM.getType()))) {
            case RESTAURANT:
                return dataManager.getRestaurants();
            case NIGHTLIFE:
                return dataManager.getNightlife();
            case SIGHTSEEING:
                return dataManager.getSightseeing();
            case SHOPPING:
                // When the extra is absent, the category index defaults to 0.
                return dataManager.getShoppingByCategoryIndex().get(getIntent().getIntExtra("shoppingCategoryId", 0));
            default:
                return (List<? extends ExploreObject>) getIntent().getSerializableExtra("customList");
        }
    }

    @Override
    public void onExploreObjectSelected(ExploreObject exploreObject) {
        Intent intent = new Intent(this, MsCityGuideDetailFragmentActivity.class);
        intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_ID, exploreObject.getId());
        intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_LIST, mPlaces);
        // The request code is the transition_speed integer resource, and onActivityResult looks at
        // neither the code nor the result.
        startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
        overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs whenever the detail screen returns, so the slide-out animation plays on the way
        // back.
        overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
    }
}

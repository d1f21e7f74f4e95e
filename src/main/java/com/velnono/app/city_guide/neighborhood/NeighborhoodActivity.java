/*
 * Reuses the explore grid and its detail navigation, replacing only where the places come from.
 */
package com.velnono.app.city_guide.neighborhood;

import com.velnono.app.city_guide.ExploreGridActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.Neighborhood;

import java.util.ArrayList;
import java.util.List;

/**
 * Grid of the places of the neighbourhood whose id is the extra "neighborhoodId".
 */
public class NeighborhoodActivity extends ExploreGridActivity {

    @Override
    protected List<? extends ExploreObject> getPlaces() {
        // Keeps, in DataManager's order, each neighbourhood place whose category id equals the
        // "neighborhoodId" extra, and with no match the grid is empty.
        String neighborhoodId = getIntent().getStringExtra("neighborhoodId");
        ArrayList<ExploreObject> places = new ArrayList<>();
        for (Neighborhood place : DataManager.getInstance().getNeighborhoods()) {
            if (place.getCategoryId().equals(neighborhoodId)) {
                places.add(place);
            }
        }
        return places;
    }
}

/*
 * Callback receiving an updated list of today categories to filter by.
 */
package com.velnono.core.helper;

import com.velnono.core.model.TodayCategory;

import java.util.ArrayList;

public interface TodayCategoryFilter {
    void updateFilter(ArrayList<TodayCategory> todayCategoryList);
}

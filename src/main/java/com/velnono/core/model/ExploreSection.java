/*
 * Turns the feed's array of section objects into ExploreSectionItems in array order, each
 * resolving its listed places against the shared place list.
 */
package com.velnono.core.model;

import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The explore section: its rows in feed order.
 */
public class ExploreSection {
    private final ExploreSectionItem[] mSections;

    public ExploreSection(JSONArray sections, List<ExploreObject> places) {
        mSections = new ExploreSectionItem[sections.size()];
        for (int i = 0; i < mSections.length; i++) {
            // Every element must be a JSONObject, or the cast throws ClassCastException.
            mSections[i] = new ExploreSectionItem((JSONObject) sections.get(i), places);
        }
    }

    public ExploreSectionItem[] getSections() {
        return mSections;
    }
}

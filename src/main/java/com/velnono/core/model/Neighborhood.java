/*
 * Explore object that also keeps the id of its neighbourhood category and reports neighborhood as
 * its object type.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Explore object of type "neighborhood", a place of the neighbourhood whose id is "category".
 */
public class Neighborhood extends ExploreObject {
    private final String mCategoryId;

    public Neighborhood(JSONObject jsonObject) {
        super(jsonObject);
        // Null when the category key is absent.
        mCategoryId = jsonObject.getAsString("category");
    }

    @Override
    public String getObjectType() {
        return "neighborhood";
    }

    public String getCategoryId() {
        return mCategoryId;
    }
}

/*
 * Builds a shopping explore object from its JSON and adds the numeric category id to what
 * ExploreObject reads.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Explore object of type "shopping", in the shopping category of numeric id "category".
 */
public class Shopping extends ExploreObject {
    private final int mCategoryId;

    public Shopping(JSONObject jsonObject) {
        super(jsonObject);
        // A missing "category" key gives -1; a present value is read through Number, so 3.7
        // becomes 3.
        mCategoryId = jsonObject.containsKey("category") ? ((Number) jsonObject.get("category")).intValue() : -1;
    }

    @Override
    public String getObjectType() {
        return "shopping";
    }

    public int getCategoryId() {
        return mCategoryId;
    }
}

/*
 * Explore object that adds no fields and only reports nightlife as its object type.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Explore object of type "nightlife".
 */
public class Nightlife extends ExploreObject {

    public Nightlife(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getObjectType() {
        return "nightlife";
    }
}

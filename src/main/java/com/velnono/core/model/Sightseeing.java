/*
 * Builds a sightseeing explore object from JSON; ExploreObject reads every field, and this class
 * only fixes its type name.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * Explore object of type "sightseeing".
 */
public class Sightseeing extends ExploreObject {

    public Sightseeing(JSONObject jsonObject) {
        super(jsonObject);
    }

    @Override
    public String getObjectType() {
        return "sightseeing";
    }
}

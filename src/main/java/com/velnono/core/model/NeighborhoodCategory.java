/*
 * Serializable holder of two final fields: the _id taken as is and the name resolved through I18n.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * A neighbourhood of the city; its places name it by id.
 */
public class NeighborhoodCategory implements Serializable {
    private final String mId;
    private final String mName;

    public NeighborhoodCategory(JSONObject json) {
        // Null when _id is absent.
        mId = json.getAsString("_id");
        mName = I18n.valueForKey("name", json, true);
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}

/*
 * Holds one shopping category read from JSON: its numeric id and its name, which I18n picks from
 * the "name" key.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * A shopping category; shops name it by its numeric id.
 */
public class ShoppingCategory implements Serializable {
    private final int mId;
    private final String mName;

    public ShoppingCategory(JSONObject json) {
        // "_id" must be present and numeric; without it, unboxing the null cast throws
        // NullPointerException.
        mId = ((Number) json.get("_id")).intValue();
        mName = I18n.valueForKey("name", json, true);
    }

    public int getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}

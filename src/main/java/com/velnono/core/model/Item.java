/*
 * Holds an orderable item's name, resolved through I18n, and its price as text.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * An orderable item (room service) with its price.
 */
public class Item implements Serializable {
    private final String mName;
    private final String mPrice;

    public Item(JSONObject json) {
        mName = I18n.valueForKey("name", json, true);
        // Any price value, number or string, becomes trimmed text, e.g. 12.5 gives "12.5" and " 9
        // " gives "9"; a missing key gives null.
        mPrice = json.containsKey("price") ? json.get("price").toString().trim() : null;
    }

    public String getName() {
        return mName;
    }

    public String getPrice() {
        return mPrice;
    }
}

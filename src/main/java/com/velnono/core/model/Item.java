package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * An orderable item (room service) with its price.
 */
public class Item implements Serializable {
    private final String mId;
    private final String mName;
    private final String mDescription;
    private final String mPrice;

    public Item(JSONObject json) {
        mId = json.getAsString("_id");
        mName = I18n.valueForKey("name", json, true);
        mDescription = I18n.valueForKey("description", json, true);
        mPrice = json.containsKey("price") ? json.get("price").toString().trim() : null;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getDescription() {
        return mDescription;
    }

    public String getPrice() {
        return mPrice;
    }
}

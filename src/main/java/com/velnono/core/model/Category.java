/*
 * Holds one category name resolved through I18n from JSON. Being Serializable, it can be put into
 * Intent extras or Bundles.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * A category of an orderable child (room service); its items are the row of the same index.
 */
public class Category implements Serializable {
    private final String mName;

    public Category(JSONObject json) {
        mName = I18n.valueForKey("name", json, true);
    }

    public String getName() {
        return mName;
    }
}

/*
 * Copies a fixed set of movie fields from JSON into a Bundle. Getters read single entries, and
 * toBundle returns a copy, so changes made to it leave the movie untouched.
 */
package com.velnono.core.model;

import android.os.Bundle;


import net.minidev.json.JSONObject;

/**
 * A film of the movie library ("external" section). The score is ten times the mark, e.g. "73",
 * or "N/A".
 */
public class Movie {
    /**
     * Only these keys are copied: other JSON fields are dropped, and a missing key is stored as
     * null.
     */
    private static final String[] KEYS = {"image", "title", "year", "genre", "duration", "score", "descBig", "link"};

    private final Bundle mBundle = new Bundle();

    public Movie(JSONObject json) {
        for (String key : KEYS) {
            mBundle.putString(key, json.getAsString(key));
        }
    }

    /**
     * Full URL of the cover.
     */
    public String getImage() {
        return mBundle.getString("image");
    }

    public String getTitle() {
        return mBundle.getString("title");
    }

    public String getYear() {
        return mBundle.getString("year");
    }

    public String getLink() {
        return mBundle.getString("link");
    }

    public Bundle toBundle() {
        return new Bundle(mBundle);
    }
}

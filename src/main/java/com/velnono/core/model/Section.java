/*
 * Parses one hotel section from JSON into fields read by getters: id, kind, localized title and
 * web radio subtitle, slot, active flag, cover image id, URLs and a contact phone. A movie section
 * also gets a map from category name to its parsed movies. Only the constructor writes the fields.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.core.helper.I18n;

import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * A hotel section. Its kind decides the screen it opens: bookable, orderable, external (movies),
 * webradio, externalURL or vouchers.
 */
public class Section {
    private String mId;
    private String mKind;
    private String mTitle;
    private int mSlot;
    private boolean mActive;
    private String mImagePath;
    private String mWebRadioSubtitle;
    private String mWebRadioURL;
    private String mContactPhone;
    private String mExternalURL;
    private HashMap<String, ArrayList<Movie>> mMovieList;

    public Section(JSONObject json, Context context) {
        mId = json.getAsString("_id");
        mKind = json.getAsString("kind");
        mTitle = I18n.valueForKey("title", json, true);
        mWebRadioSubtitle = I18n.valueForKey("webRadioSubtitle", json, true);
        // Without a slot key mSlot stays 0. Any JSON number is truncated to an int, e.g. 2.9 gives
        // 2, and a non-number throws ClassCastException.
        if (json.containsKey("slot")) {
            mSlot = ((Number) json.get("slot")).intValue();
        }
        // Only an explicit boolean false turns the section off. A missing key, null, or any other
        // value keeps it active; e.g. the string "false" still counts as active.
        mActive = !Boolean.FALSE.equals(json.get("active"));
        mImagePath = json.getAsString("image");
        mWebRadioURL = json.getAsString("webRadioURL");
        mContactPhone = json.getAsString("contactPhone");
        mExternalURL = json.getAsString("externalURL");
        // The map is created only when the movies key is present.
        if (json.containsKey("movies")) {
            mMovieList = new HashMap<>();
            JSONObject movies = (JSONObject) json.get("movies");
            // Each key of movies is a category whose value must be an array of movie objects, else
            // a cast throws ClassCastException. HashMap keeps no category order.
            for (String category : movies.keySet()) {
                ArrayList<Movie> list = new ArrayList<>();
                // Within a category, movies keep their array order.
                for (Object movie : (JSONArray) movies.get(category)) {
                    list.add(new Movie((JSONObject) movie));
                }
                mMovieList.put(category, list);
            }
        }
    }

    public String getId() {
        return mId;
    }

    public String getKind() {
        return mKind;
    }

    public String getTitle() {
        return mTitle;
    }

    public int getSlot() {
        return mSlot;
    }

    public boolean getActive() {
        return mActive;
    }

    /**
     * Image id of the section's cover.
     */
    public String getImagePath() {
        return mImagePath;
    }

    public String getWebRadioSubtitle() {
        return mWebRadioSubtitle;
    }

    public String getWebRadioURL() {
        return mWebRadioURL;
    }

    public String getContactPhone() {
        return mContactPhone;
    }

    public String getExternalURL() {
        return mExternalURL;
    }

    /**
     * Movies by category, or null when the section has none.
     */
    public HashMap<String, ArrayList<Movie>> getMovieList() {
        return mMovieList;
    }
}

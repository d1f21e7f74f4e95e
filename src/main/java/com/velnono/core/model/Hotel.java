/*
 * Builds the hotel record from JSON. Name, email and phone are read as strings, Address is built
 * from the nested address object, and each element of images becomes a CaptionImage.
 */
package com.velnono.core.model;

import java.util.ArrayList;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * The hotel: name, contact, address and its image carousel.
 */
public class Hotel {
    private final String mName;
    private final String mEmail;
    private final String mPhone;
    private final Address mAddress;
    private final ArrayList<CaptionImage> mImages = new ArrayList<>();

    public Hotel(JSONObject json) {
        mName = json.getAsString("name");
        mEmail = json.getAsString("email");
        mPhone = json.getAsString("phone");
        mAddress = new Address((JSONObject) json.get("address"));
        // With no images key the list stays empty rather than null, so callers can always iterate
        // it.
        if (json.containsKey("images")) {
            for (Object image : (JSONArray) json.get("images")) {
                // Every element must be an object, or the cast throws ClassCastException.
                mImages.add(new CaptionImage((JSONObject) image));
            }
        }
    }

    public String getName() {
        return mName;
    }

    public String getEmail() {
        return mEmail;
    }

    public String getPhone() {
        return mPhone;
    }

    public Address getAddress() {
        return mAddress;
    }

    /**
     * Returns the live list, so changes made by callers show in the hotel.
     */
    public ArrayList<CaptionImage> getImages() {
        return mImages;
    }
}

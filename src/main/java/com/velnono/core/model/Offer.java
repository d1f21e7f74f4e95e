/*
 * Parses an offer from JSON. The id and share URL are taken as is, and title and body are resolved
 * through I18n. All four fields are final and set once in the constructor.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import net.minidev.json.JSONObject;

/**
 * A hotel offer that can be shared.
 */
public class Offer {
    private final String mId;
    private final String mTitle;
    private final String mBody;
    private final String mShareUrl;

    public Offer(JSONObject json) {
        mId = json.getAsString("_id");
        mTitle = I18n.valueForKey("title", json, true);
        mBody = I18n.valueForKey("body", json, true);
        // Null when shareUrl is absent.
        mShareUrl = json.getAsString("shareUrl");
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getBody() {
        return mBody;
    }

    public String getShareUrl() {
        return mShareUrl;
    }
}

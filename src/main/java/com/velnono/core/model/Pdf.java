/*
 * Holds a PDF's name resolved through I18n, a URL resolved through I18n with the flag false, and
 * the url value as it stands in the JSON.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * A PDF of a child page: a localized name and URL, and a URL for every language.
 */
public class Pdf implements Serializable {
    private final String mName;
    private final String mUrl;
    private final String mDefaultUrl;

    public Pdf(Context context, JSONObject json) {
        mName = I18n.valueForKey("name", json, true);
        mUrl = I18n.valueForKey("url", json, false);
        // Same key as mUrl but without I18n, so getDefaultUrl returns the url value unchanged.
        mDefaultUrl = json.getAsString("url");
    }

    public String getName() {
        return mName;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getDefaultUrl() {
        return mDefaultUrl;
    }
}

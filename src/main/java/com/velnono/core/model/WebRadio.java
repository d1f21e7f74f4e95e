/*
 * Holds the web radio stream's title, subtitle and URL, set once in the constructor and returned
 * as given; nothing checks them for null.
 */
package com.velnono.core.model;

/**
 * The stream of the web radio section.
 */
public class WebRadio {
    private final String mTitle;
    private final String mSubtitle;
    private final String mURL;

    public WebRadio(String title, String subtitle, String url) {
        mTitle = title;
        mSubtitle = subtitle;
        mURL = url;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public String getURL() {
        return mURL;
    }
}

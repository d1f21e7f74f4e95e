/*
 * Holds a today category's id, title and colour as plain fields set after construction, plus the
 * flag that decides whether it is shown.
 */
package com.velnono.core.model;

import java.io.Serializable;

/**
 * A category of today items, with its colour and whether the magazine filter shows it.
 */
public class TodayCategory implements Serializable {
    private String mId;
    private String mTitle;
    private String mColor;
    /**
     * Starts true, so a category nobody has changed counts as shown.
     */
    private boolean mActivated = true;

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    /**
     * "#RRGGBB"
     */
    public String getColor() {
        return mColor;
    }

    public void setColor(String color) {
        mColor = color;
    }

    public boolean isActivated() {
        return mActivated;
    }

    public void setActivated(boolean activated) {
        mActivated = activated;
    }
}

/*
 * An Image parsed from JSON that also keeps a caption resolved through I18n.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import net.minidev.json.JSONObject;

/**
 * A hotel image with its localized caption.
 */
public class CaptionImage extends Image {
    private final String mCaption;

    public CaptionImage(JSONObject json) {
        super(json);
        // Read after super has parsed the image fields from the same object.
        mCaption = I18n.valueForKey("caption", json, true);
    }

    public String getCaption() {
        return mCaption;
    }
}

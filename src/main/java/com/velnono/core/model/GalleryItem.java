/*
 * A gallery picture built from JSON: a name resolved through I18n plus an image that ImageUtil
 * builds from the same object. Being Serializable, it can be put into an Intent or Bundle.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * A picture of the explore gallery.
 */
public class GalleryItem implements Serializable {
    private final String mName;
    private final Image mImage;

    public GalleryItem(JSONObject json) {
        mName = I18n.valueForKey("name", json, true);
        mImage = ImageUtil.imageFromJson(json);
    }

    public String getName() {
        return mName;
    }

    public Image getImage() {
        return mImage;
    }
}

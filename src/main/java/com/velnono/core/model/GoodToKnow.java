/*
 * Parses one article from JSON. The id is taken as is, title and body are resolved through I18n,
 * and ImageUtil builds the image from the same object. The fields are final and set once. Being
 * Serializable, it can go into Intent extras.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;

import java.io.Serializable;

import net.minidev.json.JSONObject;

/**
 * A "good to know" article; the body is Markdown.
 */
public class GoodToKnow implements Serializable {
    private final String mId;
    private final String mTitle;
    private final String mBody;
    private final Image mImage;

    public GoodToKnow(JSONObject json) {
        // getAsString gives null when _id is absent.
        mId = json.getAsString("_id");
        mTitle = I18n.valueForKey("title", json, true);
        mBody = I18n.valueForKey("body", json, true);
        mImage = ImageUtil.imageFromJson(json);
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

    public Image getImage() {
        return mImage;
    }
}

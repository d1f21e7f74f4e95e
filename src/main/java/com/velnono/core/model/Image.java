/*
 * Describes an image by its id, file extension, default flag, meta object and localized title and
 * subtitle, built either from a JSON object or from a bare id. A null JSON object or a null id
 * leaves every field at its default of null or false.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;

import net.minidev.json.JSONObject;

public class Image implements Serializable {
    /**
     * The regular expression, which matches the last path component
     */
    private static final String LAST_PATH_COMPONENT_REGEXP = ".*/([^/?]+).*";

    private String _image;
    private String _id;
    private String _extension;
    private boolean _isDefault;
    private JSONObject _meta;
    private String _title;
    private String _subtitle;

    public Image(JSONObject jsonObject) {
        if(jsonObject != null) {

            // The value must be a Boolean when the key exists, since the cast unboxes it; an
            // absent key means a non-default image.
            if (jsonObject.containsKey("isDefault"))
                _isDefault = (boolean) jsonObject.get("isDefault");
            else
                _isDefault = false;

            // For default images only the last path component is kept: "a/b/pic.png?x=1" becomes
            // "pic.png", and an id with no slash stays unchanged. A default image with no "_id"
            // key throws NullPointerException here.
            _id = _isDefault ? ((String) jsonObject.get("_id")).replaceFirst(LAST_PATH_COMPONENT_REGEXP, "$1") : (String) jsonObject.get("_id");

            if(jsonObject.containsKey("extension"))
                _extension = (String) jsonObject.get("extension");
            if(jsonObject.containsKey("meta"))
                _meta = (JSONObject) jsonObject.get("meta");

            _title = I18n.valueForKey("title", jsonObject, true);

            _subtitle = I18n.valueForKey("subtitle", jsonObject, true);
        }
    }

    /**
     * The extension is fixed to "jpeg" because a bare id carries no other format information.
     */
    public Image(String id) {
        if (id != null) {
            _id = id;
            _extension = "jpeg";
            _isDefault = false;
        }
    }

    public String getId() {
        return _id;
    }

    public String getExtension() {
        return _extension;
    }

    public boolean isDefault() {
        return _isDefault;
    }

    public JSONObject getMeta() {
        return _meta;
    }

    public String getTitle() {
        return _title;
    }

    public String getSubtitle() {
        return _subtitle;
    }

    public void setId(String id) {
        _id = id;
    }
}

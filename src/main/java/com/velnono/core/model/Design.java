/*
 * Reads the optional icon set and button background string from a design JSON object; either one
 * stays null when its key is absent.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

public class Design {

    private static final String TAG = Design.class.getSimpleName();

    private String mButtonBackground;
    private Icon mIcons;


    public Design(JSONObject json) {
        if (json.containsKey("icons")) {
            mIcons = new Icon((JSONObject) json.get("icons"));
        }

        if (json.containsKey("buttonBackground")) {
            mButtonBackground = (String) json.get("buttonBackground");
        }
    }

    public String getButtonBackground() {
        return mButtonBackground;
    }

    public Icon getIcons() {
        return mIcons;
    }
}

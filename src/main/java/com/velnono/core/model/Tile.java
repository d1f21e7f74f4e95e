/*
 * The constructor ignores its JSON argument, so any object, even null, can be passed.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * A social tile of the feed's assets. Nothing reads its content yet.
 */
public class Tile {
    public Tile(JSONObject json) {
    }
}

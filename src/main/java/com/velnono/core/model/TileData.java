/*
 * The constructor ignores its argument, so a null block is accepted as well.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

/**
 * A tile's data block of the feed (may be null). Nothing reads its content yet.
 */
public class TileData {
    public TileData(JSONObject json) {
    }
}

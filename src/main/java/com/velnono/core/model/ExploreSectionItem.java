/*
 * Parses one explore row from JSON: id, type, localized title, image, and the places picked from
 * the given list by the ids in customList. The type string is mapped to an ExploreType here.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;

import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * A row of the explore list: its type decides the screen; top-ten and custom rows name their
 * places by id in customList.
 */
public class ExploreSectionItem {
    private final String mId;
    private final ExploreType mType;
    private final String mTitle;
    private final Image mImage;
    private final ArrayList<ExploreObject> mCustomList = new ArrayList<>();

    /**
     * @param places every place, where the ids of customList are looked up
     */
    public ExploreSectionItem(JSONObject json, List<ExploreObject> places) {
        mId = json.getAsString("_id");
        String type = json.getAsString("type");
        // The top_ten check ignores case, so Top_Ten and TOP_TEN both give TOP_TEN. Every other
        // string, null included, goes to getExploreType.
        mType = "top_ten".equalsIgnoreCase(type) ? ExploreType.TOP_TEN : ExploreType.getExploreType(type);
        mTitle = I18n.valueForKey("title", json, true);
        mImage = ImageUtil.imageFromJson(json);
        // Without customList the list stays empty, never null.
        if (json.containsKey("customList")) {
            // Ids are taken in feed order and each is compared with every place, so the result
            // follows the id order. An id with no matching place is skipped, and an id listed
            // twice adds its place twice.
            for (Object id : (JSONArray) json.get("customList")) {
                for (ExploreObject place : places) {
                    if (id.equals(place.getId())) {
                        mCustomList.add(place);
                    }
                }
            }
        }
    }

    public String getId() {
        return mId;
    }

    public ExploreType getType() {
        return mType;
    }

    public String getTitle() {
        return mTitle;
    }

    public Image getImage() {
        return mImage;
    }

    /**
     * The places of a top-ten or custom row, in the order of their ids in the feed.
     */
    public ArrayList<ExploreObject> getCustomList() {
        return mCustomList;
    }
}

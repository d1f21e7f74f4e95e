/*
 * Reads the get-started screen texts and four section images from a JSON object in one pass; a
 * null object leaves every field null.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import net.minidev.json.JSONObject;

public class GetStarted {
    private String _getStartedHotelTitle;
    private String _getStartedHotelSubtitle;
    private String _getStartedHotelButton;
    private String _getStartedHotelIntro;
    private String _getStartedMapTitle;
    private String _todayImage;
    private String _mapImage;
    private String _hotelImage;
    private String _exploreImage;

    public GetStarted(JSONObject object) {
        if (object != null) {
            // The five texts go through I18n without a containsKey check, so what a missing key
            // yields is up to I18n.
            _getStartedHotelTitle = I18n.valueForKey("getStartedHotelTitle", object, true);
            _getStartedHotelSubtitle = I18n.valueForKey("getStartedHotelSubtitle", object, true);
            _getStartedHotelButton = I18n.valueForKey("getStartedHotelButton", object, true);
            _getStartedHotelIntro =  I18n.valueForKey("getStartedHotelIntro", object, true);
            _getStartedMapTitle =  I18n.valueForKey("getStartedMapTitle", object, true);
            // Each section (today, map, hotel, explore) must be a JSON object when present. Its
            // image stays null when either the section or its "image" key is missing.
            if (object.containsKey("today")) {
                JSONObject todayJSON = (JSONObject) object.get("today");
                if (todayJSON.containsKey("image")) {
                    // The image value must be a string, or the cast throws ClassCastException.
                    _todayImage = (String) todayJSON.get("image");
                }
            }
            if (object.containsKey("map")) {
                JSONObject mapJSON = (JSONObject) object.get("map");
                if (mapJSON.containsKey("image")) {
                    _mapImage = (String) mapJSON.get("image");
                }
            }
            if (object.containsKey("hotel")) {
                JSONObject hotelJSON = (JSONObject) object.get("hotel");
                if (hotelJSON.containsKey("image")) {
                    _hotelImage = (String) hotelJSON.get("image");
                }
            }
            if (object.containsKey("explore")) {
                JSONObject exploreJSON = (JSONObject) object.get("explore");
                if (exploreJSON.containsKey("image")) {
                    _exploreImage = (String) exploreJSON.get("image");
                }
            }
        }
    }

    public String getGetStartedHotelTitle() {
        return _getStartedHotelTitle;
    }

    public String getGetStartedHotelSubtitle() {
        return _getStartedHotelSubtitle;
    }

    public String getGetStartedHotelButton() {
        return _getStartedHotelButton;
    }

    public String getGetStartedHotelIntro() {
        return _getStartedHotelIntro;
    }

    public String getGetStartedMapTitle() {
        return _getStartedMapTitle;
    }

    public String getTodayImage() {
        return _todayImage;
    }

    public String getMapImage() {
        return _mapImage;
    }

    public String getHotelImage() {
        return _hotelImage;
    }

    public String getExploreImage() {
        return _exploreImage;
    }
}

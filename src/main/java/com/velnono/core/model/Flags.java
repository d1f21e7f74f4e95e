/*
 * Holds feature switches and a start page name read from a JSON object. A null object or an absent
 * key leaves its switch false and the start page null.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

public class Flags {
    private boolean _sideMenu;
    private boolean _getStarted;
    private boolean _dynamicExplore;
    private boolean _urbanAirship;
    private boolean _statistics;
    private boolean _disableExploreBookButton;
    private String _startPage;

    public Flags(JSONObject object) {
        if (object != null) {
            if (object.containsKey("sideMenu")) {
                // Each present value must be a JSON boolean. Another type throws
                // ClassCastException, and a JSON null throws NullPointerException on unboxing.
                _sideMenu = (Boolean) object.get("sideMenu");
            }
            if (object.containsKey("getStarted")) {
                _getStarted = (Boolean) object.get("getStarted");
            }
            if (object.containsKey("dynamicExplore")) {
                _dynamicExplore = (Boolean) object.get("dynamicExplore");
            }
            if (object.containsKey("urbanAirship")) {
                _urbanAirship = (Boolean) object.get("urbanAirship");
            }
            if (object.containsKey("statistics")) {
                _statistics = (Boolean) object.get("statistics");
            }
            if (object.containsKey("disableExploreBookButton")) {
                _disableExploreBookButton = (Boolean) object.get("disableExploreBookButton");
            }
            if (object.containsKey("startPage")) {
                // The value must be a string when present; absent, getStartPage returns null.
                _startPage = (String) object.get("startPage");
            }
        }
    }

    public boolean getSideMenu() {
        return _sideMenu;
    }

    public boolean getGetStarted() {
        return _getStarted;
    }

    public boolean getDynamicExplore() {
        return _dynamicExplore;
    }

    public boolean getUrbanAirship() {
        return _urbanAirship;
    }

    public boolean getStatistics() {
        return _statistics;
    }

    public boolean getDisableExploreBookButton() {
        return _disableExploreBookButton;
    }

    public String getStartPage() {
        return _startPage;
    }

}

/*
 * Holds slot positions for the get-started entry and four home buttons. They are read from JSON or
 * set to defaults 0 through 4 by the no-argument constructor. ignoreGetStartedSlot then renumbers
 * the home slots once.
 */
package com.velnono.core.model;

import net.minidev.json.JSONObject;

public class FrontPage {
    private int _getStartedSlot;
    private int _homeHotelInfoButtonSlot;
    private int _homeStartExploringButtonSlot;
    private int _homeMapButtonSlot;
    private int _homeTodayButtonSlot;
    /**
     * Set by the first ignoreGetStartedSlot call so that later calls return without shifting
     * again.
     */
    private boolean _getStartedSlotIgnored;

    public FrontPage(JSONObject object) {
        if (object != null) {

            // When a "sort" entry exists the slots are read from it, otherwise from the object
            // itself. A "sort" value of JSON null leaves every slot 0.
            if (object.containsKey("sort")) {
                object = (JSONObject) object.get("sort");
            }

            if (object != null) {
                // Slots absent from the JSON stay 0, not the defaults of the other constructor, so
                // two missing buttons share slot 0. Present values must be Integers.
                if (object.containsKey("sideMenuGetStarted")) {
                    _getStartedSlot = (Integer) object.get("sideMenuGetStarted");
                }
                if (object.containsKey("homeHotelInfoButton")) {
                    _homeHotelInfoButtonSlot = (Integer) object.get("homeHotelInfoButton");
                }
                if (object.containsKey("homeStartExploringButton")) {
                    _homeStartExploringButtonSlot = (Integer) object.get("homeStartExploringButton");
                }
                if (object.containsKey("homeMapButton")) {
                    _homeMapButtonSlot = (Integer) object.get("homeMapButton");
                }
                if (object.containsKey("homeTodayButton")) {
                    _homeTodayButtonSlot = (Integer) object.get("homeTodayButton");
                }
            }
        }
    }

    /**
     * Gives each of the five entries its own slot, 0 through 4, with get-started first.
     */
    public FrontPage() {
        _getStartedSlot = 0;
        _homeHotelInfoButtonSlot = 1;
        _homeStartExploringButtonSlot = 2;
        _homeMapButtonSlot = 3;
        _homeTodayButtonSlot = 4;
    }

    /**
     * Shifts the home slots after get-started's down by one to close the gap it leaves, and leaves
     * the get-started slot as is. For example, get-started 0 with 1,2,3,4 gives 0,1,2,3, and
     * get-started 1 with 0,2,3,4 gives 0,1,2,3. Only the first call shifts, so a recreated home
     * screen finds the same slots.
     */
    public void ignoreGetStartedSlot() {
        if (_getStartedSlotIgnored) return;
        _getStartedSlotIgnored = true;
        if (_homeHotelInfoButtonSlot > _getStartedSlot) _homeHotelInfoButtonSlot --;
        if (_homeStartExploringButtonSlot > _getStartedSlot) _homeStartExploringButtonSlot --;
        if (_homeMapButtonSlot > _getStartedSlot) _homeMapButtonSlot --;
        if (_homeTodayButtonSlot > _getStartedSlot) _homeTodayButtonSlot --;
    }

    public int getGetStartedSlot() {
        return _getStartedSlot;
    }

    public int getHomeHotelInfoButtonSlot() {
        return _homeHotelInfoButtonSlot;
    }

    public int getHomeStartExploringButtonSlot() {
        return _homeStartExploringButtonSlot;
    }

    public int getHomeMapButtonSlot() {
        return _homeMapButtonSlot;
    }

    public int getHomeTodayButtonSlot() {
        return _homeTodayButtonSlot;
    }

}

/*
 * Lists explore categories with 1-based numeric codes and looks them up by code or by name.
 */
package com.velnono.core.model;

import java.io.Serializable;

public enum ExploreType implements Serializable {

    RESTAURANT(1),
    NIGHTLIFE(2),
    SHOPPING(3),
    SIGHTSEEING(4),
    NEIGHBORHOOD(5),
    GALLERY(6),
    FAVORITES(7),
    GOOD_TO_KNOW(8),
    TOP_TEN(9),
    CUSTOM(10);

    /**
     * Cached once so a lookup by code does not copy the array on each call. The index is the code
     * minus one, which holds only while the constants stay in code order.
     */
    private static ExploreType[] values = values();

    int type;

    ExploreType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static ExploreType getExploreType(int i) {
        // Valid codes are 1 to 10. For example, 1 gives values[0], RESTAURANT, while 0 or 11
        // throws ArrayIndexOutOfBoundsException.
        return values[i - 1];
    }

    public static ExploreType getExploreType(String type) {
        // Matching ignores case. The type must be non-null, and any name not listed below returns
        // null.
        if (type.equalsIgnoreCase("restaurant")) {
            return ExploreType.RESTAURANT;
        } else if (type.equalsIgnoreCase("nightlife")) {
            return ExploreType.NIGHTLIFE;
        } else if (type.equalsIgnoreCase("shopping")) {
            return ExploreType.SHOPPING;
        } else if (type.equalsIgnoreCase("sightseeing")) {
            return ExploreType.SIGHTSEEING;
        } else if (type.equalsIgnoreCase("neighborhood")) {
            return ExploreType.NEIGHBORHOOD;
        } else if (type.equalsIgnoreCase("gallery")) {
            return ExploreType.GALLERY;
        } else if (type.equalsIgnoreCase("favorites")) {
            return ExploreType.FAVORITES;
        } else if (type.equalsIgnoreCase("good_to_know")) {
            return ExploreType.GOOD_TO_KNOW;
        } else if (type.equalsIgnoreCase("custom")) {
            return ExploreType.CUSTOM;
        }

        return null;
    }
}

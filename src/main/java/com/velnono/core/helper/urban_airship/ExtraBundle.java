/*
 * Only an enum listing the four kinds of target a push can name.
 */
package com.velnono.core.helper.urban_airship;

/**
 * Kinds of object a push can point at, named by its "type" field (in any case).
 */
public class ExtraBundle {

    public enum ExtraBundleType {
        HOTEL,
        TODAY,
        EXPLORE,
        URL
    }
}

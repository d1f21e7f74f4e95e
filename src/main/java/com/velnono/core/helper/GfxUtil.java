/*
 * Pins a float into a closed range, e.g. clamp(5, 0, 3) gives 3.
 */
package com.velnono.core.helper;

/**
 * Graphics helpers.
 */
public class GfxUtil {

    public static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }
}

/*
 * Wraps SharedPreferences so each read or write names its file and key directly. Every call looks
 * the file up again in private mode. Each write is a one-key edit committed with apply.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Typed access to a named SharedPreferences file.
 */
public class SharedPreferencesHelper {

    /**
     * MODE_PRIVATE limits the file to this app.
     */
    private static SharedPreferences prefs(Context ctx, String file) {
        return ctx.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * The boxed default is unboxed for the platform call, so a null default throws
     * NullPointerException.
     */
    public static Boolean getBoolean(Context ctx, String file, String key, Boolean defaultValue) {
        return prefs(ctx, file).getBoolean(key, defaultValue);
    }

    /**
     * A null value throws on unboxing, as with the getter's default.
     */
    public static void putBoolean(Context ctx, String file, String key, Boolean value) {
        // apply updates memory at once and disk in the background, so a following get in this
        // process already sees the new value.
        prefs(ctx, file).edit().putBoolean(key, value).apply();
    }

    /**
     * A null default fails on unboxing; a key stored under another type makes the platform throw
     * ClassCastException.
     */
    public static Float getFloat(Context ctx, String file, String key, Float defaultValue) {
        return prefs(ctx, file).getFloat(key, defaultValue);
    }

    public static void putFloat(Context ctx, String file, String key, Float value) {
        prefs(ctx, file).edit().putFloat(key, value).apply();
    }

    public static int getInt(Context ctx, String file, String key, int defaultValue) {
        return prefs(ctx, file).getInt(key, defaultValue);
    }

    public static void putInt(Context ctx, String file, String key, int value) {
        prefs(ctx, file).edit().putInt(key, value).apply();
    }

    /**
     * Same unboxing rule as getFloat: a null default throws.
     */
    public static Long getLong(Context ctx, String file, String key, Long defaultValue) {
        return prefs(ctx, file).getLong(key, defaultValue);
    }

    public static void putLong(Context ctx, String file, String key, Long value) {
        prefs(ctx, file).edit().putLong(key, value).apply();
    }

    /**
     * A missing key gives defaultValue.
     */
    public static String getString(Context ctx, String file, String key, String defaultValue) {
        return prefs(ctx, file).getString(key, defaultValue);
    }

    /**
     * Putting null has the same effect as removing the key.
     */
    public static void putString(Context ctx, String file, String key, String value) {
        prefs(ctx, file).edit().putString(key, value).apply();
    }

    /**
     * After removal, every getter returns its default for this key.
     */
    public static void remove(Context ctx, String file, String key) {
        prefs(ctx, file).edit().remove(key).apply();
    }
}

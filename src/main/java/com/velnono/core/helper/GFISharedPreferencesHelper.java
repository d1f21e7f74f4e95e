/*
 * Ties every preference read and write to one fixed APP_NAME by forwarding each call to the
 * SharedPreferencesHelper overload that also takes that name, so callers pass only a context and a
 * key. The constants name the stored entries; the two format patterns are meant for String.format
 * with a name, e.g. TODAY_CATEGORY_FORMAT with "food" gives "food_activated".
 */
package com.velnono.core.helper;

import android.content.Context;

public class GFISharedPreferencesHelper extends SharedPreferencesHelper {

    private static final String TAG = GFISharedPreferencesHelper.class.getSimpleName();

    private static final String APP_NAME = "com.velnono.paris.hotelmarignan";

    public static final String FIRST_TIME = "first_launched";
    public static final String TODAY_UPDATED = "today_updated";
    public static final String TODAY_CATEGORY_FORMAT = "%s_activated";
    public static final String TRIGGERED_FORMAT  = "%s_triggered";

    /**
     * The call has four arguments, so it goes to the parent overload and not back to this method.
     */
    public static Boolean getBoolean(Context ctx,String key, Boolean defaultValue){
        return getBoolean(ctx,APP_NAME,key,defaultValue);
    }

    public static void putBoolean(Context ctx, String key, Boolean value){
        putBoolean(ctx,APP_NAME,key,value);
    }

    public static Float getFloat(Context ctx,String key, Float defaultValue){
        return getFloat(ctx,APP_NAME,key,defaultValue);
    }

    public static void putFloat(Context ctx,String key, Float value){
        putFloat(ctx,APP_NAME, key, value);
    }

    public static int getInt(Context ctx,String key, int defaultValue){
        return getInt(ctx,APP_NAME, key, defaultValue);
    }

    public static void putInt(Context ctx,String key, int value){
        putInt(ctx,APP_NAME, key, value);
    }

    public static Long getLong(Context ctx,String key, Long defaultValue){
        return getLong(ctx,APP_NAME, key, defaultValue);
    }

    public static void putLong(Context ctx,String key, Long value){
        putLong(ctx,APP_NAME, key, value);
    }

    public static String getString(Context ctx,String key, String defaultValue){
        return getString(ctx,APP_NAME, key, defaultValue);
    }

    public static void putString(Context ctx,String key, String value){
        putString(ctx,APP_NAME, key, value);
    }

    public static void remove(Context ctx, String key){
        remove(ctx,APP_NAME, key);
    }

}

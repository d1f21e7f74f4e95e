// Stand-in for the Urban Airship push SDK's PushManager (the SDK is not served).
package com.urbanairship.push;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/** Keeps the push flags and the channel id (made once, when push is first enabled) in preferences. */
public class PushManager {

    private static final String CHANNEL_ID = "channel_id";

    private final SharedPreferences mPreferences;

    public PushManager(Context context) {
        mPreferences = context.getSharedPreferences("com.urbanairship.push", Context.MODE_PRIVATE);
    }

    public void setPushEnabled(boolean enabled) {
        SharedPreferences.Editor editor = mPreferences.edit().putBoolean("push_enabled", enabled);
        if (enabled && getChannelId() == null) {
            editor.putString(CHANNEL_ID, UUID.randomUUID().toString());
        }
        editor.apply();
    }

    public void setUserNotificationsEnabled(boolean enabled) {
        mPreferences.edit().putBoolean("user_notifications_enabled", enabled).apply();
    }

    /** Null until push has been enabled once. */
    public String getChannelId() {
        return mPreferences.getString(CHANNEL_ID, null);
    }
}

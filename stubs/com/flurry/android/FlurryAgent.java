// Stand-in for the Flurry analytics SDK's FlurryAgent (the served versions lack
// onStartSession(Context, String)): an analytics service, so it only logs the events.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    /**
     * Ignores apiKey and starts no Flurry session; it only logs.
     */
    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "Session started: " + context.getClass().getSimpleName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "Session ended: " + context.getClass().getSimpleName());
    }

    public static void logEvent(String eventId) {
        Log.i(TAG, eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        Log.i(TAG, eventId + " " + parameters);
    }
}

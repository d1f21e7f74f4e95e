/*
 * Sends in-process broadcasts through LocalBroadcastManager, so only receivers registered in this
 * app hear them. Each public method fixes one action string and its extras, and receivers must
 * register for exactly those actions.
 */
package com.velnono.core.helper;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.velnono.GFIApplication;

/**
 * Local broadcasts between screens, fragments and the web radio service, sent through the
 * application context.
 */
public class BroadcastHelper {

    /** Heard by a fragment that handles Back itself (GFIFragmentActivity forwards Back). */
    public static void sendOnBackPressed() {
        send(new Intent("GFIOnBackPressed"));
    }

    /** While activated, GFIFragmentActivity forwards Back instead of finishing. */
    public static void sendBackOnFragmentActivated(boolean activated) {
        send(new Intent("GFIBackOnFragment").putExtra("backOnFragmentActivated", activated));
    }

    /** The web radio stream is prepared and playing can start. */
    public static void sendWebRadioReady() {
        send(new Intent("GFIWebRadioReady"));
    }

    /**
     * The application instance is used instead of a caller's context, so any class can send
     * without holding a screen.
     */
    private static void send(Intent intent) {
        LocalBroadcastManager.getInstance(GFIApplication.getInstance()).sendBroadcast(intent);
    }
}

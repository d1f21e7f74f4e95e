// Stand-in for the Urban Airship push SDK's UAirship (the SDK is not served).
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

/** The process-wide push instance, set up by takeOff. */
public class UAirship {

    private static UAirship sShared;

    private final PushManager mPushManager;

    private UAirship(Application application) {
        mPushManager = new PushManager(application);
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        sShared = new UAirship(application);
    }

    public static synchronized UAirship shared() {
        if (sShared == null) {
            throw new IllegalStateException("takeOff must be called first");
        }
        return sShared;
    }

    public static synchronized boolean isFlying() {
        return sShared != null;
    }

    /** Take-off is synchronous here, so it is never under way. */
    public static boolean isTakingOff() {
        return false;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}

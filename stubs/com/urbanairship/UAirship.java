// Stand-in for the Urban Airship push SDK's UAirship (the SDK is not served).
package com.urbanairship;

import android.app.Application;

import com.urbanairship.push.PushManager;

/** The process-wide push instance, set up by takeOff. */
public class UAirship {

    private static UAirship sShared;
    private static boolean sTakingOff;

    private final PushManager mPushManager;

    private UAirship(Application application) {
        mPushManager = new PushManager(application);
    }

    public static synchronized void takeOff(Application application, AirshipConfigOptions options) {
        sTakingOff = true;
        sShared = new UAirship(application);
        sTakingOff = false;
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

    public static synchronized boolean isTakingOff() {
        return sTakingOff;
    }

    public PushManager getPushManager() {
        return mPushManager;
    }
}

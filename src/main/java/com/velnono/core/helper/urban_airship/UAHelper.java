package com.velnono.core.helper.urban_airship;

import com.urbanairship.UAirship;
import com.urbanairship.push.PushManager;

/**
 * Helper class for Urban Airship functionality
 */
public class UAHelper {
    /* Tag */
    private static final String TAG = UAHelper.class.getSimpleName();

    /**
     * Get the Urban Airship channel identifier
     */
    public static String getChannelId() {
        // Reads from the process-wide UAirship instance. GFIApplication skips its set-up when the
        // keys are not valid, and there is no channel then.
        if (!UAirship.isFlying()) {
            return null;
        }
        PushManager pushManager = UAirship.shared().getPushManager();
        return pushManager.getChannelId();
    }
}

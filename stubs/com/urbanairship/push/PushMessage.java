// Stand-in for the Urban Airship push SDK's PushMessage (the SDK is not served).
package com.urbanairship.push;

import android.os.Bundle;

/** A push: its payload as a bundle of extras. */
public class PushMessage {

    private final Bundle mPushBundle;

    public PushMessage(Bundle pushBundle) {
        mPushBundle = pushBundle;
    }

    public Bundle getPushBundle() {
        return mPushBundle;
    }
}

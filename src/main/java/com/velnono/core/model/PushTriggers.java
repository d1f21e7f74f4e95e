/*
 * Request body for registering push triggers, serialized by Gson under the keys "app_id",
 * "recipient" and "triggers". The constructor reads the app id from resources and builds a fresh
 * Recipient for the current device.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.R;
import com.google.gson.annotations.SerializedName;

public class PushTriggers {

    private static final String TAG = PushTriggers.class.getSimpleName();

    @SerializedName("app_id")
    private String mAppId;

    @SerializedName("recipient")
    private Recipient mRecipient;

    @SerializedName("triggers")
    private Triggers mTriggers;

    public PushTriggers(Context context, Triggers triggers) {
        mAppId = context.getString(R.string.gfi_app_id);
        mRecipient = new Recipient();
        mTriggers = triggers;
    }
}

/*
 * Gson payload naming the Android push channel of this device, captured from UAHelper once, when
 * the object is constructed.
 */
package com.velnono.core.model;

import com.velnono.core.helper.urban_airship.UAHelper;
import com.google.gson.annotations.SerializedName;

public class Recipient {

    private static final String TAG = Recipient.class.getSimpleName();

    @SerializedName("channel_android")
    private String mChannelAndroid;

    public Recipient() {
        mChannelAndroid = UAHelper.getChannelId();
    }
}

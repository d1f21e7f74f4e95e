// Stand-in for the Urban Airship push SDK's AirshipConfigOptions (the SDK is not served).
package com.urbanairship;

import android.content.Context;

/** The app credentials, which the app sets on the options that loadDefaultOptions gives. */
public class AirshipConfigOptions {

    public String developmentAppKey;
    public String developmentAppSecret;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean inProduction;

    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        return new AirshipConfigOptions();
    }

    /** True when the key and secret selected by inProduction are both 22 URL-safe characters. */
    public boolean isValid() {
        return inProduction ? isCredential(productionAppKey) && isCredential(productionAppSecret)
                : isCredential(developmentAppKey) && isCredential(developmentAppSecret);
    }

    private static boolean isCredential(String value) {
        return value != null && value.matches("[A-Za-z0-9_-]{22}");
    }
}

// Stand-in for the Urban Airship push SDK's AirshipConfigOptions (the SDK is not served).
package com.urbanairship;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/** The app credentials; loadDefaultOptions reads assets/airshipconfig.properties when it exists. */
public class AirshipConfigOptions {

    public String developmentAppKey;
    public String developmentAppSecret;
    public String productionAppKey;
    public String productionAppSecret;
    public boolean inProduction;

    public static AirshipConfigOptions loadDefaultOptions(Context context) {
        AirshipConfigOptions options = new AirshipConfigOptions();
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("airshipconfig.properties")) {
            properties.load(in);
        } catch (IOException e) {
            return options;
        }
        options.developmentAppKey = properties.getProperty("developmentAppKey");
        options.developmentAppSecret = properties.getProperty("developmentAppSecret");
        options.productionAppKey = properties.getProperty("productionAppKey");
        options.productionAppSecret = properties.getProperty("productionAppSecret");
        options.inProduction = Boolean.parseBoolean(properties.getProperty("inProduction"));
        return options;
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

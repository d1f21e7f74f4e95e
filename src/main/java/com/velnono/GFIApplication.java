package com.velnono;

import android.app.Application;
import android.util.Log;

import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.ImageUtil;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

/**
 * Created once per process before any activity, so the setup below is in place for every screen.
 */
public class GFIApplication extends Application {

    private static final String TAG = GFIApplication.class.getSimpleName();

    private static GFIApplication sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first so getInstance() returns this object during the rest of onCreate and
        // afterwards; before onCreate it is null.
        sInstance = this;

        // Append default font to all app textview
        // Global regular is the first font for textviews
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/GlobalRegular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build());

        // Urban Airship

        AirshipConfigOptions options = AirshipConfigOptions.loadDefaultOptions(this);

        // An empty build value falls back to the fixed string, so the development key and secret
        // are never empty.
        options.developmentAppKey = (BuildConfig.UA_DEV_KEY.length() > 0) ? BuildConfig.UA_DEV_KEY : "YOUR_UA_DEV_KEY";
        options.developmentAppSecret = (BuildConfig.UA_DEV_SECRET.length() > 0) ? BuildConfig.UA_DEV_SECRET : "YOUR_UA_DEV_SECRET";
        options.productionAppKey = BuildConfig.UA_PROD_KEY;
        options.productionAppSecret = BuildConfig.UA_PROD_SECRET;
        // With this true, takeOff and isValid use the production key and secret; the development
        // values only matter if it becomes false.
        options.inProduction = true; // When true, uses the production app credentials

        // If the selected credentials are not valid, push setup is skipped and the app runs
        // without it.
        if (options.isValid()) {
            UAirship.takeOff(this, options);

            // Enable the PushManager
            UAirship.shared().getPushManager().setPushEnabled(options.inProduction);
            // Both push flags follow inProduction, so they are on in this build.
            UAirship.shared().getPushManager().setUserNotificationsEnabled(options.inProduction);

            // Get the device's channel ID
            String chan = UAirship.shared().getPushManager().getChannelId();
            Log.i("UAirship", "My Application Channel ID: " + chan);

        } else {
            Log.w("UAirship.takeOff", "Urban Arships keys not defined");
        }

        // end Urban Airship

        DataManager.init(this);

        // Init image loader lib to allow image display
        ImageUtil.initImageLoaderWithOptions(this);

        // Get the device's screen size and density.
        DisplayUtil.getInstance().initDisplay(this);

        // set first launched to true
        GFISharedPreferencesHelper.putBoolean(this, GFISharedPreferencesHelper.FIRST_TIME, true);
    }

    public static GFIApplication getInstance() {
        return sInstance;
    }
}

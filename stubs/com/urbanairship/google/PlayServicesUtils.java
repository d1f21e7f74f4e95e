// Stand-in for the Urban Airship push SDK's PlayServicesUtils (the SDK is not served).
package com.urbanairship.google;

import android.app.Activity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

/** Play store and services checks, handed to the Play services stand-in. */
public class PlayServicesUtils {

    public static boolean isGooglePlayStoreAvailable() {
        return true;
    }

    /** Shows the Play services error dialog when the services are not available. */
    public static void handleAnyPlayServicesError(Activity activity) {
        int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(activity);
        if (result != ConnectionResult.SUCCESS) {
            GooglePlayServicesUtil.getErrorDialog(result, activity, 0).show();
        }
    }
}

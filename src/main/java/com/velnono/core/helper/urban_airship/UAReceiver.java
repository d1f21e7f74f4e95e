/*
 * Receives Urban Airship push events and acts only when a notification is opened; every other
 * callback is empty. The push bundle of an opened notification is read for a type, which is
 * matched to an ExtraBundle type and turned into an intent. That intent opens a hotel, magazine or
 * city guide detail screen for an item id, or a browser view for a URL. The intent is started in a
 * new task, and the return value reports whether the type key was present.
 */
package com.velnono.core.helper.urban_airship;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.magazine.MagazineDetailFragmentActivity;
import com.urbanairship.push.BaseIntentReceiver;
import com.urbanairship.push.PushMessage;

/**
 * Extension of the BaseIntentReceiver class to receive the Urban Airship push notifications
 */
public class UAReceiver extends BaseIntentReceiver {

    /* Constants */
    public static final String JSON_TAG_TYPE = "type";
    /**
     * Bundle key of the item id passed to the detail screens.
     */
    public static final String JSON_TAG_ITEMID = "itemID";
    /**
     * Bundle key of the link opened for the URL type.
     */
    public static final String JSON_TAG_URL = "urlStr";

    /* Tag */
    private static final String TAG = "IntentReceiver";

    @Override
    protected void onChannelRegistrationSucceeded(Context context, String channelId) {
    }

    @Override
    protected void onChannelRegistrationFailed(Context context) {
    }

    @Override
    protected void onPushReceived(Context context, PushMessage message, int notificationId) {
    }

    @Override
    protected void onBackgroundPushReceived(Context context, PushMessage message) {
    }

    /**
     * Returns false only when the bundle has no type key; known, unknown and unmapped types all
     * return true.
     */
    @Override
    protected boolean onNotificationOpened(Context context, PushMessage message, int notificationId) {
        boolean result = false;
        Bundle extras = message.getPushBundle();
        /* check if type info is present */
        if (extras.containsKey(JSON_TAG_TYPE)) {
            Intent intent;
            /* retrieve the push type */
            String type = extras.getString(JSON_TAG_TYPE);
            /* determine which object is send */
            final ExtraBundle.ExtraBundleType extraBundleType;
            try {
                // Matching is by upper-cased name, so a type of hotel selects HOTEL. A name with
                // no matching constant throws and ends here.
                extraBundleType = ExtraBundle.ExtraBundleType.valueOf(type.toUpperCase());
            } catch (IllegalArgumentException e) {
                /* unknown type: handled like the default branch, nothing is launched */
                Log.e(TAG, "ExtraBundleType not identified");
                return true;
            }
            switch (extraBundleType) {
                case HOTEL:
                    intent = new Intent(context, MsHotelDetailFragmentActivity.class);
                    intent.putExtra(MsHotelDetailFragmentActivity.PARAM_ITEM_ID, extras.getString(JSON_TAG_ITEMID));
                    intent.putExtra(MsHotelDetailFragmentActivity.PARAM_OUTSIDE_ACCESS, true);
                    break;
                case TODAY:
                    intent = new Intent(context, MagazineDetailFragmentActivity.class);
                    intent.putExtra(MagazineDetailFragmentActivity.PARAM_ID, extras.getString(JSON_TAG_ITEMID));
                    break;
                case EXPLORE:
                    intent = new Intent(context, MsCityGuideDetailFragmentActivity.class);
                    intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_ID, extras.getString(JSON_TAG_ITEMID));
                    intent.putExtra("PARAM_OUTSIDE_ACCESS", true);
                    break;
                case URL:
                    String url = extras.getString(JSON_TAG_URL);
                    url = url.replace("webgfi", "http");
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    break;
                // Reached by any other constant of the enum.
                default:
                    /* type without a target screen; treated as handled */
                    Log.e(TAG, "ExtraBundleType not identified");
                    return true;
            }
            // The receiver's context is not an activity, so Android requires a new task to start
            // one from it.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            result = true;
        }
        return result;
    }

    @Override
    protected boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground) {
        // Boolean return value indicates if the BaseIntentReceiver should start
        // your main activity if isForeground is false
        return false;
    }

    @Override
    protected void onNotificationDismissed(Context context, PushMessage message, int notificationId) {
    }
}

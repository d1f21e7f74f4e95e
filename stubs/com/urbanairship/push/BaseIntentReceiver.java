// Stand-in for the Urban Airship push SDK's BaseIntentReceiver (the SDK is not served).
package com.urbanairship.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives a push as a broadcast of ACTION_PUSH whose extras are the payload. With no notification
 * tray here, the push is received and opened at once; when onNotificationOpened leaves it
 * unhandled, the app's launcher activity is started.
 */
public abstract class BaseIntentReceiver extends BroadcastReceiver {

    public static final String ACTION_PUSH = "com.urbanairship.push.PUSH";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!ACTION_PUSH.equals(intent.getAction())) {
            return;
        }
        Bundle extras = intent.getExtras();
        PushMessage message = new PushMessage(extras != null ? extras : new Bundle());
        onPushReceived(context, message, 0);
        if (!onNotificationOpened(context, message, 0)) {
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            if (launch != null) {
                launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(launch);
            }
        }
    }

    protected abstract void onChannelRegistrationSucceeded(Context context, String channelId);

    protected abstract void onChannelRegistrationFailed(Context context);

    protected abstract void onPushReceived(Context context, PushMessage message, int notificationId);

    protected abstract void onBackgroundPushReceived(Context context, PushMessage message);

    protected abstract boolean onNotificationOpened(Context context, PushMessage message, int notificationId);

    protected abstract boolean onNotificationActionOpened(Context context, PushMessage message, int notificationId, String buttonId, boolean isForeground);

    protected abstract void onNotificationDismissed(Context context, PushMessage message, int notificationId);
}

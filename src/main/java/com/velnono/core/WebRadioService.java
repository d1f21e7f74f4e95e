/*
 * Streams a web radio URL through a MediaPlayer held by a bound service, with a foreground
 * notification that can play, pause and close it. onCreate publishes the instance in sInstance,
 * sets up the player and, when DataManager has an app with a URL, sets the source and prepares it
 * asynchronously. onPrepared broadcasts that the stream is ready, after which bound clients,
 * through WebRadioBinder, call start and pause. The nested receivers are fired from the
 * notification's buttons and its dismissal; they reach the service only through sInstance and do
 * nothing once it is null. stop pauses, removes the notification and asks the service to end;
 * onDestroy releases the player.
 */
package com.velnono.core;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.velnono.R;
import com.velnono.app.hotel.webradio.WebRadioActivity;
import com.velnono.core.helper.BroadcastHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.App;

import java.io.IOException;

public class WebRadioService extends Service implements MediaPlayer.OnPreparedListener,
        MediaPlayer.OnErrorListener {

    private static final String TAG = WebRadioService.class.getSimpleName();

    /**
     * Hands the running service itself to bound clients, so they call its public methods directly.
     */
    public class WebRadioBinder extends Binder {
        public WebRadioService getService() {
            return WebRadioService.this;
        }
    }

    private final IBinder mBinder = new WebRadioBinder();
    private MediaPlayer mMediaPlayer = null;
    private WifiManager.WifiLock mWifiLock;

    /**
     * The same id is passed to startForeground on each rebuild, so a new notification replaces the
     * old one.
     */
    private static final int NOTIFICATION_ID = 42;
    /**
     * Null until onCreate runs and after onDestroy. The receivers check for null before use.
     */
    private static WebRadioService sInstance = null;

    @Override
    public void onCreate() {
        super.onCreate();
        // Published before anything else so the receivers can find the service once the
        // notification exists.
        sInstance = this;
        initPlayer();

        // With no app or no URL, the player stays idle without a data source and onPrepared never
        // fires.
        App app = DataManager.getInstance().getApp();
        if (app != null) {
            String url = app.getWebRadio().getURL();
            if (url != null) {
                setDataSource(url);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleared first, so a receiver firing during teardown finds null and does nothing.
        sInstance = null;
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
        }
        if (mWifiLock != null && mWifiLock.isHeld()) {
            mWifiLock.release();
        }
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Swiping the app's task away pauses playback and ends the service.
        stop();
    }

    /**
     * Player related.
     */
    private void initPlayer() {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer();
        } else {
            mMediaPlayer.reset();
        }

        mMediaPlayer.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);

        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
        setVolume(1.0f);
    }

    public void setVolume(float value) {
        // Same gain on both channels; MediaPlayer expects values from 0.0 to 1.0.
        mMediaPlayer.setVolume(value, value);
    }

    /**
     * Only IOException is caught and logged, in which case prepare is skipped; a call outside the
     * idle state throws an unchecked exception that propagates.
     */
    public void setDataSource(String path) {
        try {
            mMediaPlayer.setDataSource(path);
            prepare();
        } catch (IOException e) {
            Log.e(TAG, "setDataSource(String)", e);
        }
    }

    /**
     * prepareAsync returns at once; readiness arrives later in onPrepared, so start is meant to
     * follow the ready broadcast.
     */
    private void prepare() {
        try {
            mMediaPlayer.prepareAsync();
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            Log.e(TAG, "prepare.catch", e);
        }
    }

    /**
     * Package-private access point used by the nested receivers.
     */
    static WebRadioService getInstance() {
        return sInstance;
    }

    public boolean isPlaying() {
        return mMediaPlayer != null && mMediaPlayer.isPlaying();
    }

    public void start() {
        // Keeps Wi-Fi on while streaming. A new lock is created and acquired when none is held,
        // and pause() releases it, so a start that did not lead to playing adds no second lock.
        WifiManager wm = (WifiManager) getSystemService(Context.WIFI_SERVICE);
        if (mWifiLock == null || !mWifiLock.isHeld()) {
            mWifiLock = wm.createWifiLock(WifiManager.WIFI_MODE_FULL, "web-radio-lock");
            mWifiLock.acquire();
        }

        mMediaPlayer.start();
    }

    public void pause() {
        mMediaPlayer.pause();
        mWifiLock.release();
    }

    /**
     * The three broadcast PendingIntents share request code 0 but target different receiver
     * classes, so they stay distinct. The action icon reflects isPlaying at build time, which is
     * why the action receiver rebuilds after toggling.
     */
    private void buildNotification() {
        PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0,
                new Intent(getApplicationContext(), WebRadioActivity.class),
                PendingIntent.FLAG_UPDATE_CURRENT);

        Intent actionPlay = new Intent(this, WebRadioActionButtonReceiver.class);
        PendingIntent actionSwitch = PendingIntent.getBroadcast(this, 0, actionPlay, 0);

        Intent actionClose = new Intent(this, WebRadioCloseButtonReceiver.class);
        PendingIntent actionCloseP = PendingIntent.getBroadcast(this, 0, actionClose, 0);

        Intent actionDelete = new Intent(this, WebRadioDeleteReceiver.class);
        PendingIntent actionDeleteP = PendingIntent.getBroadcast(this, 0, actionDelete, 0);


        RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.notification_web_radio);
        if (isPlaying()) {
            contentView.setImageViewResource(R.id.notification_web_radio_action_button, R.drawable.ic_web_radio_pause);
        } else {
            contentView.setImageViewResource(R.id.notification_web_radio_action_button, R.drawable.ic_web_radio_play);
        }
        String title = DataManager.getInstance().getApp().getWebRadio().getTitle();
        contentView.setTextViewText(R.id.notification_web_radio_subtitle, title);
        contentView.setOnClickPendingIntent(R.id.notification_web_radio_action_button, actionSwitch);
        contentView.setOnClickPendingIntent(R.id.notification_web_radio_close_button, actionCloseP);



        // Auto-cancel is off, so tapping the content opens WebRadioActivity without dismissing the
        // notification; dismissing it fires the delete intent, which stops the service.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(title)
                .setContentIntent(contentIntent)
                .setContent(contentView)
                .setDeleteIntent(actionDeleteP)
                .setAutoCancel(false);

        Notification notification = builder.build();

        startForeground(NOTIFICATION_ID, notification);
    }

    public void showForegroundNotification() {
        buildNotification();
    }

    public void hideForegroundNotification() {
        // Passing true also removes the notification, not just the foreground status.
        stopForeground(true);
    }

    public void stop() {
        // Pauses only when playing, so the Wi-Fi lock is released only after start() acquired it.
        // The player, and a lock still held after a stream error, are released in onDestroy().
        if (mMediaPlayer.isPlaying()) {
            pause();
        }
        hideForegroundNotification();
        // A bound client still keeps the service alive; it is destroyed once all clients have
        // unbound.
        stopSelf();
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // Notifies the UI that the stream can now be started.
        BroadcastHelper.sendWebRadioReady();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        Log.e(TAG, "what:" + what + " - extra:" + extra);
        // Returning true marks the error as handled, so MediaPlayer does not go on to report
        // completion; the player stays in its error state until reset.
        return true;
    }

    /**
     * Toggles between pause and start, then rebuilds the notification so the button icon matches
     * the new state.
     */
    public static class WebRadioActionButtonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            WebRadioService service = getInstance();
            if (service != null) {
                if (service.isPlaying()) {
                    service.pause();
                } else {
                    service.start();
                }
                service.buildNotification();
            }
        }
    }

    /**
     * Close button: same stop path as dismissal.
     */
    public static class WebRadioCloseButtonReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            WebRadioService service = getInstance();
            if (service != null) {
                service.stop();
            }
        }
    }

    /**
     * Fires when the user dismisses the notification, and stops playback and the service exactly
     * as the close button does.
     */
    public static class WebRadioDeleteReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            WebRadioService service = getInstance();
            if (service != null) {
                service.stop();
            }
        }
    }
}

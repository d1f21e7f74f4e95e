/*
 * Controls WebRadioService from a screen: onCreate starts the service and listens for its local
 * ready broadcast, onStart binds and onStop unbinds. The play/pause button stays disabled until
 * the ready broadcast arrives or the bound service is found already playing. On leaving, a playing
 * radio moves to the service's foreground notification, and a finishing screen whose radio is not
 * playing stops the service. mService is non-null only between connection and onStop, so every use
 * checks it first.
 */
package com.velnono.app.hotel.webradio;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.WebRadioService;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.WebRadio;

/**
 * Web radio screen: binds WebRadioService, whose stream is the app's web radio. Play is enabled
 * once the service reports the stream ready (or is already playing); play/pause toggles the
 * player, stop ends the service. While the screen is away and the radio plays, the service shows
 * its notification, which opens this screen again.
 */
public class WebRadioActivity extends GFIActivity {

    /**
     * Set by the connection callback and cleared on disconnect or in onStop, and while it is null
     * the buttons do nothing to playback.
     */
    private WebRadioService mService;
    private ImageView mActionButton;

    private final ServiceConnection mConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mService = ((WebRadioService.WebRadioBinder) binder).getService();
            // The notification is hidden because this screen now controls playback.
            mService.hideForegroundNotification();
            if (mService.isPlaying()) {
                // The broadcast only helps if it arrives while the screen listens, so a service
                // already playing when the screen connects enables the button here.
                mActionButton.setEnabled(true);
            }
            updateActionButton();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mService = null;
        }
    };

    private final BroadcastReceiver mReadyReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The intent's content is ignored, and any "GFIWebRadioReady" broadcast enables the
            // button.
            mActionButton.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = WebRadioActivity.class.getSimpleName();
        setContentView(R.layout.web_radio_activity_layout);

        // The app's web radio is read even when both extras are given, and it supplies the text
        // only for an extra that is missing.
        WebRadio webRadio = DataManager.getInstance().getApp().getWebRadio();
        String title = getIntent().getStringExtra("web_radio_title");
        String subtitle = getIntent().getStringExtra("web_radio_subtitle");
        ((TextView) findViewById(R.id.web_radio_title_text_view)).setText(title != null ? title : webRadio.getTitle());
        ((TextView) findViewById(R.id.web_radio_subtitle_text_view)).setText(subtitle != null ? subtitle : webRadio.getSubtitle());

        mActionButton = (ImageView) findViewById(R.id.web_radio_action_button);
        mActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mService != null) {
                    if (mService.isPlaying()) {
                        mService.pause();
                    } else {
                        mService.start();
                    }
                    // Redraws the icon from isPlaying after the toggle.
                    updateActionButton();
                }
            }
        });
        findViewById(R.id.web_radio_stop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mService != null) {
                    // The stop goes to the service before the screen closes, and with no binding
                    // yet the screen just closes.
                    mService.stop();
                }
                finish();
            }
        });

        // The receiver is registered in onCreate and removed in onDestroy, so the ready signal is
        // heard even while unbound, and starting the service keeps it running after unbinding.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReadyReceiver, new IntentFilter("GFIWebRadioReady"));
        startService(new Intent(this, WebRadioService.class));
    }

    @Override
    public void onStart() {
        super.onStart();
        // BIND_AUTO_CREATE creates the service if it is not already running.
        bindService(new Intent(this, WebRadioService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onStop() {
        // Runs before unbinding, so the service still gets the screen's choice: playing shows the
        // notification, not playing and finishing stops it, and not playing while only hidden
        // leaves it as is.
        if (mService != null) {
            if (mService.isPlaying()) {
                mService.showForegroundNotification();
            } else if (isFinishing()) {
                mService.stop();
            }
            unbindService(mConnection);
            // Cleared here because unbindService does not call onServiceDisconnected.
            mService = null;
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReadyReceiver);
        super.onDestroy();
    }

    private void updateActionButton() {
        // Shows the pause icon only while bound and playing, and the play icon when unbound.
        mActionButton.setImageResource(mService != null && mService.isPlaying() ? R.drawable.ic_web_radio_pause : R.drawable.ic_web_radio_play);
    }
}

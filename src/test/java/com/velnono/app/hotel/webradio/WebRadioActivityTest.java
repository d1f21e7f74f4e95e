/*
 * Exercises the web radio. WebRadioActivity binds to a WebRadioService set up here and shows the
 * section's title and subtitle, and its action button toggles the service's MediaPlayer. The
 * service's notification receivers keep controlling the player after the activity stops. The
 * player and the Wi-Fi lock are read from the service's private fields by reflection, so renaming
 * mMediaPlayer or mWifiLock breaks this test.
 */
package com.velnono.app.hotel.webradio;

import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.WebRadioService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebRadioActivityTest {

    @Test
    public void playStartsTheSectionStreamAndPausePausesIt() {
        // The stream is registered with ShadowMediaPlayer before the service prepares it;
        // otherwise the shadow player has no media info for that source.
        DataSource stream = DataSource.toDataSource("http://radio.example/lounge.mp3");
        ShadowMediaPlayer.addMediaInfo(stream, new ShadowMediaPlayer.MediaInfo(0, 0));
        WebRadioService service = Robolectric.setupService(WebRadioService.class);
        // Binding from the activity is answered with the binder of this same service instance, so
        // the activity and the test work on one player.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), WebRadioService.class), service.onBind(null));

        ActivityController<WebRadioActivity> controller = Robolectric.buildActivity(WebRadioActivity.class).setup();
        WebRadioActivity activity = controller.get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Hotel radio", ((TextView) activity.findViewById(R.id.web_radio_title_text_view)).getText().toString());
        assertEquals("Lounge music", ((TextView) activity.findViewById(R.id.web_radio_subtitle_text_view)).getText().toString());

        MediaPlayer player = ReflectionHelpers.getField(service, "mMediaPlayer");
        assertEquals(stream, shadowOf(player).getDataSource());
        activity.findViewById(R.id.web_radio_action_button).performClick();
        assertTrue(player.isPlaying());
        activity.findViewById(R.id.web_radio_action_button).performClick();
        assertFalse(player.isPlaying());

        // Left while playing: the notification's button toggles the player.
        activity.findViewById(R.id.web_radio_action_button).performClick();
        // Play was started before pausing and stopping the activity, and the service then carries
        // a foreground notification.
        controller.pause().stop();
        assertNotNull(shadowOf(service).getLastForegroundNotification());
        // The action receiver is called directly with an empty intent and pauses the playing
        // stream.
        new WebRadioService.WebRadioActionButtonReceiver().onReceive(activity, new Intent());
        assertFalse(player.isPlaying());

        // Playing, a stream error, play tapped again (refused, as on a device), then the radio closed:
        // no Wi-Fi lock stays held.
        new WebRadioService.WebRadioActionButtonReceiver().onReceive(activity, new Intent());
        // The lock held while playing is kept here because the field may later point to another
        // lock. Both this lock and the field's final lock must end up released.
        WifiManager.WifiLock lock = ReflectionHelpers.getField(service, "mWifiLock");
        shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
        shadowOf(player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
        new WebRadioService.WebRadioActionButtonReceiver().onReceive(activity, new Intent());
        new WebRadioService.WebRadioCloseButtonReceiver().onReceive(activity, new Intent());
        service.onDestroy();
        assertFalse(lock.isHeld());
        assertFalse(((WifiManager.WifiLock) ReflectionHelpers.getField(service, "mWifiLock")).isHeld());
    }
}

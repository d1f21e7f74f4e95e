/*
 * Checks that MediaVideoActivity plays the URL passed in its VIDEO_URL extra: the shadow of its
 * VideoView records the URI it was given and its playback state after setup.
 */
package com.velnono.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.VideoView;

import com.velnono.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class MediaVideoActivityTest {

    @Test
    public void playsTheGivenVideo() {
        String url = "http://localhost/video.mp4";
        Intent intent = new Intent().putExtra("VIDEO_URL", url);
        MediaVideoActivity activity = Robolectric.buildActivity(MediaVideoActivity.class, intent).setup().get();

        ShadowVideoView video = shadowOf((VideoView) activity.findViewById(R.id.video_view));
        assertEquals(url, video.getVideoURIString());
        // START shows that playback was started during setup, not just that the URI was set.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
    }
}

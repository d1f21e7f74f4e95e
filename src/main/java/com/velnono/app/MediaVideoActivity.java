/*
 * Plays one remote video in a VideoView with a MediaController attached for pausing and seeking,
 * starting as soon as the screen is created.
 */
package com.velnono.app;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import com.velnono.R;

/**
 * Plays the video at the "VIDEO_URL" extra, with playback controls.
 */
public class MediaVideoActivity extends GFIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = getClass().getSimpleName();
        setContentView(R.layout.media_video_activity_layout);

        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        videoView.setMediaController(new MediaController(this));
        // start may be called before the stream is prepared, and VideoView begins playback once it
        // is.
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("VIDEO_URL")));
        videoView.start();
    }
}

/*
 * The MediaPlayer exists only while the texture surface does: onSurfaceTextureAvailable creates it
 * and binds it to the surface, and onSurfaceTextureDestroyed releases it. setDataSource may only
 * be called after OnPlayerInitialized, since before that the player is null. The view is itself
 * the surface and player listener and forwards those events to one MediaPlayerListener.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import java.io.IOException;

/**
 * A TextureView that plays a video with a MediaPlayer. Once the surface is ready the listener is
 * told (OnPlayerInitialized) and sets the source; the video is then prepared and the listener
 * starts it (OnVideoPrepared).
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener,
        MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    public interface MediaPlayerListener {
        void OnPlayerInitialized();

        void OnVideoPrepared();

        void OnVideoEnd();

        void OnError();
    }

    /**
     * Null until the first surface arrives, and null again after fullStop or surface destruction.
     */
    private MediaPlayer mMediaPlayer;
    private MediaPlayerListener mListener;
    /**
     * Set by onPrepared and cleared by fullStop; play, pause and stop do nothing while it is
     * false.
     */
    private boolean mPrepared;

    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setListener(MediaPlayerListener listener) {
        mListener = listener;
    }

    /**
     * prepareAsync returns at once, and OnVideoPrepared follows once the player is ready.
     */
    public void setDataSource(String path) {
        try {
            mMediaPlayer.setDataSource(path);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            // Routed through onError so an unreadable path reaches the listener the same way a
            // playback error does.
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    /**
     * Same flow as the path version, for a Uri resolved through the given context.
     */
    public void setDataSource(Context context, Uri uri) {
        try {
            mMediaPlayer.setDataSource(context, uri);
            mMediaPlayer.prepareAsync();
        } catch (IOException e) {
            onError(mMediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    public void play() {
        // The isPlaying check makes a second play() a no-op.
        if (mPrepared && !mMediaPlayer.isPlaying()) {
            mMediaPlayer.start();
        }
    }

    public void pause() {
        if (mPrepared && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /** Pauses and rewinds; play() starts again from the beginning. */
    public void stop() {
        if (mPrepared) {
            pause();
            // Rewinds only after pausing, so the player sits at the start, ready for play().
            mMediaPlayer.seekTo(0);
        }
    }

    /** Releases the player; a new one comes with the next surface. */
    public void fullStop() {
        // The null check makes a second call do nothing.
        if (mMediaPlayer != null) {
            mMediaPlayer.release();
            mMediaPlayer = null;
            mPrepared = false;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mMediaPlayer = new MediaPlayer();
        // The player draws into this view through a Surface wrapping the texture handed in here.
        mMediaPlayer.setSurface(new Surface(surfaceTexture));
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnCompletionListener(this);
        mMediaPlayer.setOnErrorListener(this);
        if (mListener != null) {
            // Called only once the player exists with its listeners, so setDataSource can be
            // called from inside this callback.
            mListener.OnPlayerInitialized();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        fullStop();
        // Returning true lets the TextureView release the SurfaceTexture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mPrepared = true;
        if (mListener != null) {
            mListener.OnVideoPrepared();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (mListener != null) {
            mListener.OnVideoEnd();
        }
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        if (mListener != null) {
            mListener.OnError();
        }
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }
}

/*
 * Shows the splash screen while startup work runs in the background, then moves to the home screen
 * or, for one app id, plays an intro video. onCreate picks the mode and starts an AsyncTask. The
 * task's background half applies the stored language and loads the logo. In video mode it also
 * collects the intro texts, and it always waits 500 ms. Its UI-thread half either builds the intro
 * (logo, background, fading text flipper, continue button) or goes straight to startMainActivity.
 * In video mode, the TextureVideoView listener callbacks set the video source and start playback,
 * and onResume, onPause and onDestroy play, pause and stop the video.
 */
package com.velnono.app;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.TaskStackBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.velnono.R;
import com.velnono.app.home.MenuHomeActivity;
import com.velnono.app.home.NewHomeActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.widget.TextureVideoView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.urbanairship.UAirship;
import com.urbanairship.google.PlayServicesUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class SplashActivity extends GFIActivity implements TextureVideoView.MediaPlayerListener {

    private TextureVideoView mVideoView;
    /**
     * Set in onCreate before the AsyncTask starts. It is then read on both the background thread
     * and the UI thread.
     */
    private boolean isVideoSplash = false;
    /**
     * Filled on the background thread only in video mode. It is read in onPostExecute, which
     * always runs after doInBackground has finished.
     */
    private ArrayList<String> introTexts;

    /**
     * The shared preferences file and key that hold the user's chosen language code.
     */
    private static final String PREFS_NAME = "gfiPrefs";
    private static final String PREFS_KEY_LANGUAGE = "language";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.TAG = getClass().getSimpleName();

        setContentView(R.layout.splash_activity_layout);

        // Only this app id uses the video splash screen
        if (getString(R.string.gfi_app_id).equals("YOUR_GFI_APP_ID")) {
            isVideoSplash = true;
            Button button = (Button) findViewById(R.id.button);
            button.setText(GFIStringUtil.GFIgetString("introButtonText"));
            mVideoView = (TextureVideoView) findViewById(R.id.video);
            // Registering the listener lets OnPlayerInitialized choose the video source and
            // OnVideoPrepared start playback.
            mVideoView.setListener(this);
        } else {
            ImageView image = (ImageView) findViewById(R.id.root);
            image.setImageResource(R.drawable.splash);
        }

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... params) {
                // Mode 0 is MODE_PRIVATE.
                SharedPreferences pref = getSharedPreferences(PREFS_NAME, 0);
                String lang = pref.getString(PREFS_KEY_LANGUAGE, null);
                // English is used when no language has been stored.
                setLocale(lang != null ? lang : "en");

                if (DataManager.getInstance().getApp().getLogo() != null) {
                    // Loads the logo synchronously on the background thread and discards the
                    // result, so the load finishes before the splash ends. The 0, 0 size matches
                    // the displayImageForSize call in onPostExecute.
                    ImageLoader.getInstance().loadImageSync(ImageUtil.getHost() + ImageUtil.filenameForSize(DataManager.getInstance().getApp().getLogo(), 0, 0));
                }

                if (isVideoSplash) {
                    introTexts = new ArrayList<>();

                    // Reads introText1, introText2 and so on until the first empty text. If
                    // introText3 is empty, for example, only two texts are collected even if later
                    // keys have text.
                    int i = 1;
                    while (true) {
                        String introText = GFIStringUtil.GFIgetString("introText" + i);
                        if (introText.isEmpty()) break;

                        introTexts.add(introText);
                        i++;
                    }
                }

                try {
                    // Keeps the background work, and therefore the splash, going for at least half
                    // a second.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                super.onPostExecute(aVoid);

                if (isVideoSplash) {
                    // onPostExecute runs on the UI thread, so the views can be filled here.
                    ImageUtil.displayImageForSize((ImageView) findViewById(R.id.imageLogo), DataManager.getInstance().getApp().getLogo(), 0, 0);
                    ImageUtil.displayImageForSize((ImageView) findViewById(R.id.image_background), DataManager.getInstance().getApp().getSideMenuBackground());

                    Button button = (Button) findViewById(R.id.button);
                    button.setText(GFIStringUtil.GFIgetString("introButtonText"));
                    button.setVisibility(View.VISIBLE);

                    ViewFlipper viewFlipper = (ViewFlipper) findViewById(R.id.viewFlipper);

                    for (String introText : introTexts) {
                        TextView textView = new TextView(SplashActivity.this);
                        textView.setTextColor(Color.WHITE);
                        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
                        // The same font asset is loaded again for every intro text.
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/GlobalRegular.ttf");
                        textView.setTypeface(typeface);
                        textView.setText(introText);
                        viewFlipper.addView(textView);
                    }
                    // Each flip fades the next text in and the current one out over 500 ms.
                    AlphaAnimation in = new AlphaAnimation(0.0f, 1.0f);
                    in.setDuration(500);
                    viewFlipper.setInAnimation(in);

                    AlphaAnimation out = new AlphaAnimation(1.0f, 0.0f);
                    out.setDuration(500);
                    viewFlipper.setOutAnimation(out);

                    // In video mode, tapping this button is the only way on to the home screen.
                    button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            startMainActivity();
                        }
                    });

                    View content = findViewById(R.id.content);
                    AlphaAnimation alpha = new AlphaAnimation(0.0f, 1.0f);
                    alpha.setDuration(1000);
                    // fillAfter keeps the content at full opacity after the one-second fade-in;
                    // without it the content would jump back to its pre-animation state.
                    alpha.setFillAfter(true);
                    content.startAnimation(alpha);

                    viewFlipper.startFlipping();
                } else {
                    // Without the video intro, the home screen opens as soon as the background
                    // work ends.
                    startMainActivity();
                }
            }
        }.execute();
    }

    @Override
    public void onStart() {
        super.onStart();

        // If Airship is not ready, then many of these calls will fail.
        // Be sure to only check this once Airship has had a chance to "takeOff".
        if (UAirship.isFlying() || UAirship.isTakingOff()) {

            if (PlayServicesUtils.isGooglePlayStoreAvailable()) {
                // Checks if the device supports Google Play services. If not, shows a dialog to install Google Play services.
                PlayServicesUtils.handleAnyPlayServicesError(this);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // mVideoView is set only in video mode, so these lifecycle calls do nothing otherwise.
        if (mVideoView != null) {
            mVideoView.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        if (mVideoView != null) {
            // Stops the video before the activity is torn down.
            mVideoView.fullStop();
        }
        super.onDestroy();
    }

    private void startMainActivity() {

        // Any null along the DataManager, app or flags chain makes this false, which selects
        // NewHomeActivity.
        boolean menuActivated = DataManager.getInstance() != null && DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getFlags() != null ? DataManager.getInstance().getApp().getFlags().getSideMenu() : false;

        Intent intent = menuActivated ? new Intent(this, MenuHomeActivity.class) : new Intent(this, NewHomeActivity.class);
        // Builds the back stack from the target's declared parents so that Back from the home
        // screen follows that chain.
        TaskStackBuilder.create(this)
                .addNextIntentWithParentStack(intent)
                .startActivities();

        // Finishing the splash keeps Back from returning to it. The override gives no enter
        // animation and fades the splash out.
        finish();
        overridePendingTransition(0, android.R.anim.fade_out);
    }

    private void setLocale(String lang) {
        Locale myLocale = new Locale(lang);
        // Changing the default locale affects locale-dependent formatting across the whole
        // process, not only resource lookup.
        Locale.setDefault(myLocale);
        Configuration config = new Configuration();
        config.locale = myLocale;
        // Pushes the new locale into the base context's resources so that strings loaded
        // afterwards use that language.
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }

    @Override
    public void OnPlayerInitialized() {

        // A video file in the app's private files directory takes precedence. Otherwise the video
        // bundled as a raw resource is played through an android.resource URI.
        File file = new File(getFilesDir().getAbsolutePath() + File.separator + "video_hotel.mp4");
        if (file.exists()) {
            mVideoView.setDataSource(file.getAbsolutePath());
        } else {
            mVideoView.setDataSource(this, Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.video_hotel));
        }

    }

    @Override
    public void OnVideoPrepared() {

        // Playback starts once the player reports the source is prepared.
        mVideoView.play();
    }

    @Override
    public void OnVideoEnd() {
    }

    @Override
    public void OnError() {
    }
}

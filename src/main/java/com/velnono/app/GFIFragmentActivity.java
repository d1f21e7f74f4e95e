/*
 * Base activity for fragment screens: it wraps the context for Calligraphy fonts, starts and ends
 * a Flurry session with the visible lifecycle, and routes Back either to the system or to a
 * fragment. While the activity is started, a local broadcast receiver on the "GFIBackOnFragment"
 * action updates mBackOnFragmentActivated; when that flag is true, onBackPressed calls
 * BroadcastHelper.sendOnBackPressed instead of the default back handling.
 */
package com.velnono.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.core.helper.BroadcastHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class GFIFragmentActivity extends AppCompatActivity {

    protected String TAG = GFIFragmentActivity.class.getSimpleName();

    private BroadcastReceiver mBackOnFragmentReceiver;
    /**
     * Keeps its last value after onStop, since the receiver is unregistered but the flag is not
     * reset.
     */
    protected boolean mBackOnFragmentActivated = false;

    @Override
    public void onStart() {
        super.onStart();

        // Receiver for having the back on configuration fragment
        mBackOnFragmentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                mBackOnFragmentActivated = intent.getBooleanExtra("backOnFragmentActivated", false);
            }
        };

        LocalBroadcastManager.getInstance(this).registerReceiver(mBackOnFragmentReceiver,
                new IntentFilter("GFIBackOnFragment"));

        // Set background image
        ImageUtil.displayImageForSize((ImageView) findViewById(R.id.image_background), DataManager.getInstance().getApp().getSideMenuBackground());

        // Errors from reading the Flurry key or starting the session are swallowed; onStop still
        // calls onEndSession regardless.
        try {
            FlurryAgent.onStartSession(this, DataManager.getInstance().getApp().getFlurryApiKey()); // Flurry Tracking API
            FlurryAgent.logEvent(TAG + " - activity start");
        } catch (Exception ex) {
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        FlurryAgent.logEvent(TAG + " - activity stop");
        FlurryAgent.onEndSession(this);

        // Unregister since the activity is not visible
        if (mBackOnFragmentReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mBackOnFragmentReceiver);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here lets Calligraphy apply the default font configured at application start to
        // inflated text views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void setTitle(CharSequence title) {
        // Without the custom toolbar title view the title is dropped, because super.setTitle is
        // never called.
        if(findViewById(R.id.toolbar_title_text_view) != null) {
            // Set the custom toolbar textview
            ((TextView) findViewById(R.id.toolbar_title_text_view)).setText(title);
        }
    }

    @Override
    public void onBackPressed() {
        // Allow to send backpressed while a child fragment have a custom back press feature
        if (mBackOnFragmentActivated) {
            BroadcastHelper.sendOnBackPressed();
        } else {
            super.onBackPressed();
        }
    }
}

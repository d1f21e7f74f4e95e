/*
 * Checks that WebViewActivity loads its "url" extra and how it handles back. While a fragment has
 * asked for back presses through BroadcastHelper, back is rebroadcast as a local
 * "GFIOnBackPressed" broadcast and the activity stays open. Once that flag is off, back finishes
 * the activity.
 */
package com.velnono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.webkit.WebView;

import com.velnono.R;
import com.velnono.core.helper.BroadcastHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    private static final String URL = "http://localhost/book";

    private WebViewActivity start() {
        Intent intent = new Intent().putExtra("url", URL);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsTheGivenUrl() {
        WebView webView = (WebView) start().findViewById(R.id.web_view);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    private static void back(WebViewActivity activity, boolean flag) {
        // The flag travels as a broadcast, so the looper is idled to deliver it before back is
        // pressed.
        BroadcastHelper.sendBackOnFragmentActivated(flag);
        shadowOf(Looper.getMainLooper()).idle();
        activity.onBackPressed();
        // Idled again so a forwarded broadcast reaches the counting receiver before the count is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void backIsForwardedWhileAFragmentAsksForIt() {
        WebViewActivity activity = start();
        // Kept in an array so that the anonymous receiver can increment it.
        final int[] forwarded = {0};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                forwarded[0]++;
            }
        }, new IntentFilter("GFIOnBackPressed"));

        back(activity, true);
        assertEquals(1, forwarded[0]);
        assertFalse(activity.isFinishing());

        back(activity, false);
        // The count stays at 1 because the second back press is not forwarded; it finishes the
        // activity instead.
        assertEquals(1, forwarded[0]);
        assertTrue(activity.isFinishing());
    }
}

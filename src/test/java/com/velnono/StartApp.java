/*
 * Runs inside Robolectric: it starts ContentServer on the asset folder, points the app at it
 * through the "velnono.server" system property and launches the launcher activity. It clicks that
 * screen's R.id.button when visible, waits for the next started activity and shows it too. Each
 * shown screen is set up, its main looper idled, and the text of every visible TextView printed
 * under the activity's class name; the server stops at the end.
 */
package com.velnono;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnono.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/**
 * Starts the app as its host would: the stand-in server, then the manifest's application (created by
 * Robolectric) and launcher activity, following it to the home screen and printing what each screen
 * shows. Run by the README's start command; kept out of the normal test run by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ContentServer server = new ContentServer(new File("src/main/assets")).start();
        // Set before the first activity is built, so code run by the activities can read it.
        System.setProperty("velnono.server", server.getBaseUrl());
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity screen = show(intent);
        View button = screen.findViewById(R.id.button);
        if (button != null && button.getVisibility() == View.VISIBLE) {
            button.performClick();
        }
        // Polls up to 50 times, about 5 s at 100 ms per idle, for an activity started by the click
        // or the first screen; getNextStartedActivity consumes the intent it returns.
        for (int i = 0; i < 50 && (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) == null; i++) {
            idle();
        }
        if (intent != null) {
            show(intent);
        }
        server.stop();
    }

    private static Activity show(Intent intent) throws Exception {
        // The intent's component names the class to build; a class that is not an Activity makes
        // asSubclass throw ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible.
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Ten idles of 100 ms give background work, such as RESTClient requests, about a second to
        // post results before the texts are read.
        for (int i = 0; i < 10; i++) {
            idle();
        }
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("== " + type.getSimpleName() + texts);
        return activity;
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown also checks ancestors, so a hidden view and its whole subtree are skipped.
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n   ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /**
     * Sleeps first so worker threads can post to the main looper, then runs everything queued
     * there.
     */
    private static void idle() throws InterruptedException {
        Thread.sleep(100);
        shadowOf(Looper.getMainLooper()).idle();
    }
}

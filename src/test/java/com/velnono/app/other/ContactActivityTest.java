/*
 * Drives ContactActivity under Robolectric: each check builds the activity from an intent, clicks
 * the phone or mail share button and reads either the intent it started or the dialog it showed.
 * dial() builds a fresh activity for each call, so the two dial checks share no state. Together
 * they show that a phone extra wins over the app's own number from DataManager.
 */
package com.velnono.app.other;

import android.content.Intent;

import com.velnono.R;
import com.velnono.core.helper.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    @Test
    public void dialsTheGivenNumberOrElseTheHotels() {
        assertEquals("tel:+33 1 02 03 04 05", dial(new Intent().putExtra("phone", "+33 1 02 03 04 05")));
        // With no phone extra the app's number is used, so this holds for whatever number the
        // loaded content has.
        assertEquals("tel:" + DataManager.getInstance().getApp().getPhone(), dial(new Intent()));

        // with no dialer, the dialog gives the number instead
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("phone", "+33 1 02 03 04 05");
        // With checkActivities(true) set, startActivity fails when nothing resolves the intent, so
        // this click takes the no-dialer path.
        Robolectric.buildActivity(ContactActivity.class, intent).setup().get().findViewById(R.id.phone_share_button).performClick();
        assertEquals("Phone +33 1 02 03 04 05", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void mailsTheHotelAboutTheTitle() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactActivity.class).putExtra("title", "Spa");
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        activity.findViewById(R.id.mail_share_button).performClick();
        // The mail intent arrives wrapped in EXTRA_INTENT of the started one, the shape that
        // Intent.createChooser gives.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(DataManager.getInstance().getApp().getEmail(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("[Spa] - ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    private String dial(Intent intent) {
        intent.setClass(RuntimeEnvironment.getApplication(), ContactActivity.class);
        ContactActivity activity = Robolectric.buildActivity(ContactActivity.class, intent).setup().get();
        activity.findViewById(R.id.phone_share_button).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        return dial.getDataString();
    }
}

/*
 * Clicks ShareActivity's mail, Twitter and Facebook buttons for a ShareMessage made from the
 * 'today-expo' item in TodayDatabaseHelper, then checks the intents they start. setUp rebuilds the
 * message and the activity for each test. The message is kept in mMessage so the expected texts
 * can use its link.
 */
package com.velnono.app.other;

import android.Manifest;
import android.content.Intent;

import com.velnono.R;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.helper.ShareMessage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {

    private ShareActivity mActivity;
    private ShareMessage mMessage;

    @Before
    public void setUp() {
        mMessage = new ShareMessage(TodayDatabaseHelper.getInstance(RuntimeEnvironment.getApplication()).getToday().getTodayItemById("today-expo"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class).putExtra(ShareActivity.PARAM_SHARE_MESSAGE, mMessage);
        mActivity = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    @Test
    public void mailAndTwitterCarryTheMessage() {
        // Intents queue up and getNextStartedActivity takes them in order, so the mail intent must
        // be read before the Twitter click's intent.
        mActivity.findViewById(R.id.mail_share_button).performClick();
        Intent mail = shadowOf(mActivity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("I found this at Hotel Marignan: " + mMessage.getLink(), mail.getStringExtra(Intent.EXTRA_TEXT));

        mActivity.findViewById(R.id.twitter_share_button).performClick();
        Intent tweet = shadowOf(mActivity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, tweet.getAction());
        // The tweet text is 'Impressionists', a space and the link, carried in the URI's text
        // parameter rather than in an extra.
        assertEquals("Impressionists " + mMessage.getLink(), tweet.getData().getQueryParameter("text"));
    }

    @Test
    public void facebookOpensTheShareDialog() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        mActivity.findViewById(R.id.facebook_share_button).performClick();
        Intent dialog = shadowOf(mActivity).getNextStartedActivity();
        // Only the class name is checked: the button starts the Facebook SDK's FacebookActivity.
        assertEquals("com.facebook.FacebookActivity", dialog.getComponent().getClassName());
    }
}

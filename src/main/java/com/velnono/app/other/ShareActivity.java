/*
 * Overlay that shares one ShareMessage on Facebook, on Twitter, or by email. onCreate sets up the
 * Facebook SDK, binds and animates the three buttons, wires the clicks, then reads the
 * ShareMessage from the intent. The Facebook callback manager and share dialog are created only
 * when that read succeeds. Each share method first logs a Flurry event chosen by
 * getFlurryEventName from the message's flurry id and a channel number (1 Facebook, 2 Twitter, 3
 * mail), then hands off to the platform. Facebook results come back through onActivityResult into
 * the callback manager, and a success or an error closes the overlay.
 */
package com.velnono.app.other;

import android.animation.ObjectAnimator;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ShareMessage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShareActivity extends GFIFragmentActivity {

    public static final String PARAM_SHARE_MESSAGE = "shareMessage";
    // Twitter constants
    private static final String TWITTER_CONSUMER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String TWITTER_CONSUMER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";
    private ImageView _facebookShareButton;
    private ImageView _mailShareButton;
    private ImageView _twitterShareButton;
    private View _backgroundShareBackground;
    private ShareMessage _shareMessage;

    private CallbackManager callbackManager;
    private ShareDialog shareDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = ShareActivity.class.getName();

        // The SDK is initialized before the layout and before ShareDialog is built. The
        // application id is overridden only when DataManager provides one; otherwise the SDK keeps
        // the id it already has.
        FacebookSdk.sdkInitialize(getApplicationContext());
        FacebookSdk.setApplicationName(getString(R.string.app_name));
        String facebookAppId = DataManager.getInstance().getApp().getFacebookAppId();
        if (facebookAppId != null) {
            FacebookSdk.setApplicationId(facebookAppId);
        }
        setContentView(R.layout.share_activity_layout);
        this._facebookShareButton = (ImageView) findViewById(R.id.facebook_share_button);
        this._twitterShareButton = (ImageView) findViewById(R.id.twitter_share_button);
        this._mailShareButton = (ImageView) findViewById(R.id.mail_share_button);
        this._backgroundShareBackground = findViewById(R.id.view_share_background);


        // Staggered slide-ins: mail takes 350 ms, Twitter 500 ms and Facebook 700 ms, so the
        // buttons land from bottom to top in that order.
        ObjectAnimator animBG = ObjectAnimator.ofFloat(_backgroundShareBackground, "alpha", 0f, 0.75f);
        animBG.setDuration(700);
        animBG.start();
        ObjectAnimator animFB = ObjectAnimator.ofFloat(_facebookShareButton, "translationX", _facebookShareButton.getX() + 1000,
                _facebookShareButton.getX());
        animFB.setDuration(700);
        animFB.start();

        ObjectAnimator animTW = ObjectAnimator.ofFloat(_twitterShareButton, "translationX", _twitterShareButton.getX() + 1000,
                _twitterShareButton.getX());
        animTW.setDuration(500);
        animTW.start();

        ObjectAnimator animMail = ObjectAnimator.ofFloat(_mailShareButton, "translationX", _mailShareButton.getX() + 1000, _mailShareButton.getX());
        animMail.setDuration(350);
        animMail.start();

        // Listeners are wired before the message is read. Each share button checks _shareMessage,
        // so if the read fails the buttons do nothing, while the background still closes the
        // overlay.
        this.setActions();
        try {
            // On failure the early return also skips creating callbackManager and shareDialog.
            this._shareMessage = (ShareMessage) this.getIntent().getExtras().getParcelable(PARAM_SHARE_MESSAGE);

        } catch (Exception e) {
            Log.e(TAG, this.getClass() + " must be initialized with a ShareMessage");
            return;
        }

        // The callback manager only receives Facebook results because onActivityResult forwards
        // them to it.
        this.callbackManager = CallbackManager.Factory.create();
        this.shareDialog = new ShareDialog(this);
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        finish();
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {
                        // Errors are logged and the overlay closes, just as on success.
                        Log.e(TAG, e.getMessage(), e);
                        finish();
                    }
                });


    }


    private void setActions() {

        this._facebookShareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_shareMessage != null)
                    shareFacebook();

            }
        });

        this._twitterShareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_shareMessage != null)
                    shareTwitter();
            }
        });

        this._mailShareButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (_shareMessage != null)
                    shareEmail();
            }
        });

        this._backgroundShareBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/home item closes the overlay, and any other item is left to the superclass.
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    private void shareFacebook() {

        // The map stays empty when the message has no id; the event is still logged without
        // parameters.
        Map<String, String> articleParams = new HashMap<String, String>();
        if (this._shareMessage != null && this._shareMessage.getId() != null)
            articleParams.put("ItemId", _shareMessage.getId());

        // A null name means the flurry id is not one of the three known sections, so nothing is
        // logged.
        if (getFlurryEventName(1) != null) {
            FlurryAgent.logEvent(getFlurryEventName(1), articleParams);
        }

        // When the SDK reports that a link share cannot be shown, the click does nothing.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentUrl(Uri.parse(this._shareMessage.getLink()))
                    .setContentTitle(this._shareMessage.getName())
                    .setContentDescription(this._shareMessage.getDescription())
                    .build();

            shareDialog.show(content);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This forwarding is what lets the FacebookCallback registered in onCreate see the
        // dialog's outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void shareEmail() {

        Map<String, String> articleParams = new HashMap<String, String>();
        if (this._shareMessage != null && this._shareMessage.getId() != null)
            articleParams.put("ItemId", _shareMessage.getId());

        if (getFlurryEventName(3) != null) {
            FlurryAgent.logEvent(getFlurryEventName(3), articleParams);
        }

        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_SUBJECT, GFIStringUtil.GFIgetString("mailShareHotelItemSubject"));
        // Each "%@" in the localized body template is replaced by the message's link.
        i.putExtra(Intent.EXTRA_TEXT, GFIStringUtil.GFIgetString("mailShareHotelItemBody").replace("%@", this._shareMessage.getLink()));
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Maps a section flurry id ("hotel", "explore" or "today") and a channel (1 Facebook, 2
     * Twitter, 3 mail) to an event name, e.g. "explore" with 2 gives
     * "Explore_Section_Item_Share_Twitter". Any other id or channel returns null. The callers only
     * run after the click handlers have checked that _shareMessage is not null.
     */
    private String getFlurryEventName(int channel) {
        if (_shareMessage.getFlurryId() != null && _shareMessage.getFlurryId().equals("hotel")) {
            if (channel == 1)
                return "Hotel_Section_Facebook_Shared_Item";

            if (channel == 2)
                return "Hotel_Section_Twitter_Shared_Item";

            if (channel == 3)
                return "Hotel_Section_Mail_Shared_Item";
        } else if (_shareMessage.getFlurryId() != null && _shareMessage.getFlurryId().equals("explore")) {
            if (channel == 1)
                return "Explore_Section_Item_Share_Facebook";

            if (channel == 2)
                return "Explore_Section_Item_Share_Twitter";

            if (channel == 3)
                return "Explore_Section_Item_Share_Mail";
        } else if (_shareMessage.getFlurryId() != null && _shareMessage.getFlurryId().equals("today")) {

            if (channel == 1)
                return "Today_Section_Share_Facebook_Item";

            if (channel == 2)
                return "Today_Section_Share_Twitter_Item";

            if (channel == 3)
                return "Today_Section_Share_Mail_Item";
        }

        return null;
    }

    /**
     * Form-encodes the string as UTF-8, so spaces become "+" and reserved characters become %XX
     * escapes. The checked exception is rethrown unchecked so callers need no try block.
     */
    public String urlEncode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.e(TAG, "UTF-8 should always be supported", e);
            throw new RuntimeException("URLEncoder.encode() failed for " + s);
        }
    }


    private void shareTwitter() {
        Map<String, String> articleParams = new HashMap<String, String>();
        if (this._shareMessage != null && this._shareMessage.getId() != null)
            articleParams.put("ItemId", _shareMessage.getId());

        if (getFlurryEventName(2) != null) {
            FlurryAgent.logEvent(getFlurryEventName(2), articleParams);
        }

        // The tweet text is the name, a space, and the link, encoded as the query value of the web
        // intent.
        String tweetUrl = String.format("https://twitter.com/intent/tweet?text=%s", urlEncode(this._shareMessage.getName() + " " + this._shareMessage.getLink()));
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(tweetUrl));

        // If any resolving app's package starts with "com.twitter", the intent is pinned to it,
        // and the last such match wins. With no match, the intent stays open to any handler, such
        // as a browser.
        List<ResolveInfo> matches = getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.toLowerCase().startsWith("com.twitter")) {
                intent.setPackage(info.activityInfo.packageName);
            }
        }

        startActivity(intent);
    }

    /**
     * Returns true when every element of subset is in superset, using contains; an empty subset
     * gives true.
     */
    private boolean isSubsetOf(Collection<String> subset, Collection<String> superset) {
        for (String string : subset) {
            if (!superset.contains(string)) {
                return false;
            }
        }
        return true;
    }


}

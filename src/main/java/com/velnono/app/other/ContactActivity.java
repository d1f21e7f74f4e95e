/*
 * Overlay that lets the user phone or email a contact. onCreate binds the views, resolves the
 * number and address, wires the buttons, then fades in the background and slides the two buttons
 * in. Phone and email come from intent extras and fall back to the app-wide values in DataManager
 * when missing or empty. The phone button opens the dialer with a tel: URI, and the mail button
 * opens a mail chooser whose subject is taken from an optional ShareMessage or else from the
 * "title" extra. Tapping the dimmed background closes the overlay.
 */
package com.velnono.app.other;

import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ShareMessage;

public class ContactActivity extends GFIActivity {


    /**
     * Extra key under which callers pass a Parcelable ShareMessage, read at the end of onCreate.
     */
    public static final String PARAM_SHARE_MESSAGE = "shareMessage";

    private View _backgroundView;
    private ImageView _phoneButton;
    private ImageView _mailButton;

    private String _phone;
    private String _email;
    /**
     * Stays null when no ShareMessage was passed, and onMailButtonSelected then builds the subject
     * from the "title" extra instead.
     */
    private ShareMessage _shareMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = this.getClass().getSimpleName();
        setContentView(R.layout.contact_activity_layout);

        this.loadViews();
        this.setTexts();
        this.setContactsInfo();
        this.setActions();
        // The background fades to 0.75 alpha, not full opacity, so the screen underneath stays
        // partly visible.
        ObjectAnimator animBG = ObjectAnimator.ofFloat(_backgroundView, "alpha", 0f, 0.75f);
        animBG.setDuration(700);
        animBG.start();
        // Each button starts 1000 px to the right of getX() and slides back. Mail takes 700 ms and
        // phone 500 ms, so the phone button lands first.
        ObjectAnimator animMail = ObjectAnimator.ofFloat(_mailButton, "translationX", _mailButton.getX() + 1000, _mailButton.getX());
        animMail.setDuration(700);
        animMail.start();

        ObjectAnimator animPhone = ObjectAnimator.ofFloat(_phoneButton, "translationX", _phoneButton.getX() + 1000, _phoneButton.getX());
        animPhone.setDuration(500);
        animPhone.start();

        // A missing extras bundle or a wrong type is caught here and only logged. The overlay
        // still works, with _shareMessage left null.
        try {
            this._shareMessage = (ShareMessage) this.getIntent().getExtras().getParcelable(PARAM_SHARE_MESSAGE);
        } catch (Exception e) {
            Log.e(TAG, this.getClass() + " must be initialized with a ShareMessage");
        }
    }


    private void setContactsInfo() {
        String phone = getIntent().getStringExtra("phone");
        String mail = getIntent().getStringExtra("email");

        // An empty string counts as missing, e.g. a "phone" extra of "" falls back to the app's
        // phone number.
        if (phone == null || phone.length() == 0)
            phone = DataManager.getInstance().getApp().getPhone();
        
        if (mail == null || mail.length() == 0)
        	mail = DataManager.getInstance().getApp().getEmail();

        _phone = phone;
        _email = mail;

    }


    private void setActions() {

        _phoneButton.setClickable(true);
        _mailButton.setClickable(true);
        // The background has to be clickable for its listener to dismiss the overlay.
        _backgroundView.setClickable(true);

        this._backgroundView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();

            }
        });

        this._phoneButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onPhoneButtonSelected();

            }
        });

        this._mailButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onMailButtonSelected();
            }
        });

    }


    private void setTexts() {


    }


    private void loadViews() {
        this._phoneButton = (ImageView) findViewById(R.id.phone_share_button);
        this._mailButton = (ImageView) findViewById(R.id.mail_share_button);
        this._backgroundView = findViewById(R.id.view_share_background);
    }


    /**
     * Builds a one-button alert whose title is the localized "errorLabel" string and whose OK
     * button just dismisses it.
     */
    private void displayErrorMessage(String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(message)
                .setTitle(GFIStringUtil.GFIgetString("errorLabel"))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

    }


    public void onPhoneButtonSelected() {

        try {
            // ACTION_DIAL only pre-fills the dialer and does not place the call. If no dialer
            // exists, the catch shows the number in a dialog so it can be dialed by hand.
            Intent callIntent = new Intent(Intent.ACTION_DIAL);
            callIntent.setData(Uri.parse("tel:" + _phone));
            startActivity(callIntent);
        } catch (ActivityNotFoundException e) {
            Log.e(TAG, "Call failed", e);
            displayErrorMessage("", GFIStringUtil.GFIgetString("phoneLabel") + " " + _phone);
        }
    }

    public void onMailButtonSelected() {

        Intent i = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email.
        i.setType("message/rfc822");
        i.putExtra(Intent.EXTRA_EMAIL, new String[]{_email});
        // The subject is the name in brackets followed by a dash, e.g. a ShareMessage named "Spa"
        // gives "[Spa] - ".
        i.putExtra(Intent.EXTRA_SUBJECT, "[" + (this._shareMessage != null ? this._shareMessage.getName() : getIntent().getStringExtra("title")) + "] - ");
        try {
            startActivity(Intent.createChooser(i, "Send mail..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(this, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }

    }
}

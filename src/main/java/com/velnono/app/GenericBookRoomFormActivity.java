/*
 * Collects a room booking request from form fields, checks it in two stages and posts it through
 * GFIAPIClient. onCreate finds the room among the DataManager children of the given section and
 * shows its name. The send button runs send, which checks the date and counts, then hands off to
 * the static sendRequest, which checks name and e-mail before posting. sendRequest reads its
 * fields by view id from whichever activity it is given, so any caller's layout must contain the
 * same name, e-mail and message ids. Every refusal or failure is a long toast, and only a
 * successful post closes the screen.
 */
package com.velnono.app;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.core.helper.CheckFieldUtil;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.net.GFIAPIClient;
import com.velnono.core.net.HttpRequest;
import com.velnono.core.net.HttpResult;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Booking request for a room (extras sectionID and childrenID): date, adults, children, name,
 * e-mail and an optional message, sent to the hotel through GFIAPIClient.postTourRequest with the
 * room's name before the message. A missing or malformed field is refused with a message and
 * nothing is sent. Once sent, the screen closes with RESULT_OK.
 */
public class GenericBookRoomFormActivity extends GFIActivity {

    /**
     * The room whose name titles the form and heads the message, set once in onCreate from the
     * matching child.
     */
    private ChildrenElement _children;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_room_form_activity_layout);

        String childrenId = getIntent().getStringExtra("childrenID");
        // The loop scans the whole list without stopping, so if two children share the id, the
        // last one wins.
        for (ChildrenElement child : DataManager.getInstance().getChildrens().get(getIntent().getStringExtra("sectionID"))) {
            if (child.getId().equals(childrenId)) {
                _children = child;
            }
        }
        ((TextView) findViewById(R.id.form_title_text_view)).setText(_children.getName());

        findViewById(R.id.form_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        // text trims its input, so a field holding only spaces counts as empty.
        String date = text(this, R.id.form_date_edit_text), adults = text(this, R.id.form_adults_edit_text);
        String children = text(this, R.id.form_children_edit_text);
        if (date.isEmpty() || adults.isEmpty() || children.isEmpty()) {
            showMessage(this, R.string.room_form_missing);
            return;
        }
        Date day;
        int adultCount, childCount;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        // With non-lenient parsing, a thirteenth month or a day past the month's end throws
        // ParseException instead of rolling over into the next month.
        format.setLenient(false);
        try {
            day = format.parse(date);
            // Text that is not a whole number, or is beyond int range, throws
            // NumberFormatException and gets the same message as a bad date.
            adultCount = Integer.parseInt(adults);
            childCount = Integer.parseInt(children);
        } catch (ParseException | NumberFormatException e) {
            showMessage(this, R.string.room_form_bad_value);
            return;
        }
        // The room name plus a newline becomes the first line of the message, for example a room
        // "Suite" and a message "Late arrival" give "Suite\nLate arrival".
        sendRequest(this, day, adultCount, childCount, _children.getName() + "\n");
    }

    /**
     * Sends the request of a form screen (this one or the room-service cart) with its name, e-mail
     * and message fields, the message after the given lines. A missing name or e-mail, or a bad
     * e-mail, is refused with a message.
     */
    public static void sendRequest(final Activity form, Date day, int adults, int children, String lines) {
        // Checks run in order, empty fields first and then CheckFieldUtil.checkMail, so each
        // attempt shows only one message.
        String name = text(form, R.id.form_name_edit_text), email = text(form, R.id.form_email_edit_text);
        if (name.isEmpty() || email.isEmpty()) {
            showMessage(form, R.string.room_form_missing);
        } else if (!CheckFieldUtil.checkMail(email)) {
            showMessage(form, R.string.room_form_bad_email);
        } else {
            // lines brings its own trailing newline, and the user's message, which may be empty,
            // follows it directly.
            String message = lines + text(form, R.id.form_message_edit_text);
            GFIAPIClient.getInstance(form).postTourRequest(day, adults, children, name, email, message, new HttpResult() {
                @Override
                public void onSuccess(HttpRequest request, int statusCode, Object result) {
                    showMessage(form, R.string.room_form_sent);
                    // The result is set before finish so that the opener receives RESULT_OK in
                    // onActivityResult.
                    form.setResult(RESULT_OK);
                    form.finish();
                }

                @Override
                public void onFailed(HttpRequest request, int statusCode, Exception e) {
                    // The form stays open with its input, so the user can send again.
                    showMessage(form, R.string.room_form_failed);
                }
            });
        }
    }

    /**
     * The view is cast to EditText, so every id passed must name an EditText in the caller's
     * layout.
     */
    private static String text(Activity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString().trim();
    }

    private static void showMessage(Activity form, int resId) {
        Toast.makeText(form, resId, Toast.LENGTH_LONG).show();
    }
}

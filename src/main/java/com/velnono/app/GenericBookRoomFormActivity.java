package com.velnono.app;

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

    private ChildrenElement _children;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.book_room_form_activity_layout);

        String sectionId = getIntent().getStringExtra("sectionID");
        String childrenId = getIntent().getStringExtra("childrenID");
        if (DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(sectionId)) {
            for (ChildrenElement child : DataManager.getInstance().getChildrens().get(sectionId)) {
                if (child.getId() != null && child.getId().equals(childrenId)) {
                    _children = child;
                }
            }
        }
        if (_children != null) {
            ((TextView) findViewById(R.id.form_title_text_view)).setText(_children.getName());
        }

        findViewById(R.id.form_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String date = text(R.id.form_date_edit_text), adults = text(R.id.form_adults_edit_text);
        String children = text(R.id.form_children_edit_text), name = text(R.id.form_name_edit_text);
        String email = text(R.id.form_email_edit_text), message = text(R.id.form_message_edit_text);
        if (date.isEmpty() || adults.isEmpty() || children.isEmpty() || name.isEmpty() || email.isEmpty()) {
            showMessage(R.string.room_form_missing);
            return;
        }
        Date day;
        int adultCount, childCount;
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setLenient(false);
        try {
            day = format.parse(date);
            adultCount = Integer.parseInt(adults);
            childCount = Integer.parseInt(children);
        } catch (ParseException | NumberFormatException e) {
            showMessage(R.string.room_form_bad_value);
            return;
        }
        if (!CheckFieldUtil.checkMail(email)) {
            showMessage(R.string.room_form_bad_email);
            return;
        }
        if (_children != null) {
            message = _children.getName() + "\n" + message;
        }
        GFIAPIClient.getInstance(this).postTourRequest(day, adultCount, childCount, name, email, message, new HttpResult() {
            @Override
            public void onSuccess(HttpRequest request, int statusCode, Object result) {
                showMessage(R.string.room_form_sent);
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onFailed(HttpRequest request, int statusCode, Exception e) {
                showMessage(R.string.room_form_failed);
            }
        });
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }
}

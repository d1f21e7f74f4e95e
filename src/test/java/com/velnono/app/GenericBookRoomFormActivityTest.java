package com.velnono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.velnono.R;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.hotel.RequestRoomViewForm;
import com.velnono.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class GenericBookRoomFormActivityTest {

    /** The form that the book button of the given room page opens. */
    private static Intent bookIntent(int position, String childId) {
        MsHotelDetailFragmentActivity rooms = NewRoomViewFragmentTest.openRooms();
        NewRoomViewFragmentTest.roomPage(rooms, position, childId).findViewById(R.id.book_now_button).performClick();
        // The intent is only recorded by the shadow and not launched; form builds the activity
        // from it.
        return shadowOf(rooms).getNextStartedActivity();
    }

    private Activity form(Intent intent, String date, String name, String email) throws Exception {
        // The class is resolved from the intent's component, so the test follows whichever form
        // the room page picks, and the intent's extras reach that activity.
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        ((EditText) activity.findViewById(R.id.form_date_edit_text)).setText(date);
        ((EditText) activity.findViewById(R.id.form_adults_edit_text)).setText("2");
        ((EditText) activity.findViewById(R.id.form_children_edit_text)).setText("1");
        ((EditText) activity.findViewById(R.id.form_name_edit_text)).setText(name);
        ((EditText) activity.findViewById(R.id.form_email_edit_text)).setText(email);
        ((EditText) activity.findViewById(R.id.form_message_edit_text)).setText("Late arrival");
        // Send is pressed only after every field is set; adults, children and message are always
        // 2, 1 and "Late arrival".
        activity.findViewById(R.id.form_send_button).performClick();
        return activity;
    }

    @Test
    public void validRequestReachesTheServer() throws Exception {
        final ContentServer server = StandInServer.get();
        // The count is taken before sending because the server is shared across tests, so the new
        // request sits at index before.
        final int before = server.getTourRequests().size();
        Intent intent = bookIntent(2, "room-classic");
        // The room at position 2 opens RequestRoomViewForm, while the one at position 3 opens
        // GenericBookRoomFormActivity.
        assertEquals(RequestRoomViewForm.class.getName(), intent.getComponent().getClassName());
        final Activity activity = form(intent, "2030-05-04", "Ann Guest", "ann@guest.example");
        StandInServer.await(() -> server.getTourRequests().size() > before);
        Map<String, String> sent = server.getTourRequests().get(before);
        assertEquals("2030-05-04", sent.get("date"));
        assertEquals("2", sent.get("numberOfAdults"));
        assertEquals("ann@guest.example", sent.get("email"));
        // The recipient is never typed into the form, so it reaches the request from outside the
        // form's fields.
        assertEquals("contact@hotel.example", sent.get("sendTo"));
        // The room's title comes first on its own line, followed by the guest's message.
        assertEquals("Classic room\nLate arrival", sent.get("message"));
        // The activity finishes only after the server's answer, which arrives on the main looper;
        // await idles that looper while it polls.
        StandInServer.await(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void emptyFieldOrBadValueIsRefusedAndNothingSent() throws Exception {
        ContentServer server = StandInServer.get();
        int before = server.getTourRequests().size();
        // Each case breaks one rule: an empty date, an email with no dot after the @, and a date
        // written day/month/year instead of year-month-day. Each case is matched by index to the
        // expected toast in messages.
        String[][] cases = {{"", "Ann", "ann@guest.example"}, {"2030-05-04", "Ann", "ann@guest"}, {"04/05/2030", "Ann", "ann@guest.example"}};
        int[] messages = {R.string.room_form_missing, R.string.room_form_bad_email, R.string.room_form_bad_value};
        Intent intent = bookIntent(3, "room-family");
        assertEquals(GenericBookRoomFormActivity.class.getName(), intent.getComponent().getClassName());
        for (int i = 0; i < cases.length; i++) {
            // The same intent is reused, so each case starts from a freshly built form.
            Activity activity = form(intent, cases[i][0], cases[i][1], cases[i][2]);
            assertEquals(activity.getString(messages[i]), ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        // Leaves time for a request sent on a worker thread to arrive, so an unchanged count below
        // shows that nothing was sent.
        Thread.sleep(200);
        assertEquals(before, server.getTourRequests().size());
    }
}

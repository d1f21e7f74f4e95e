package com.velnono.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.velnono.R;
import com.velnono.app.hotel.CartFormActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.widget.OrderableLine;
import com.velnono.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RoomServiceActivityTest {

    /**
     * Clicks the item-th entry in the line's item list; each click adds one entry to the cart.
     */
    private static void pick(OrderableLine line, int item) {
        ((ViewGroup) line.findViewById(R.id.orderable_items_linear_layout)).getChildAt(item).performClick();
    }

    @Test
    public void pickedItemsAreOrderedAndTheCartCleared() throws Exception {
        final ContentServer server = StandInServer.get();
        final int before = server.getTourRequests().size();
        // The singleton cart outlives activities and may still hold items from an earlier test in
        // the same process.
        CartManager.getInstance().getCart().clear();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RoomServiceActivity.class)
                .putExtra(RoomServiceActivity.SECTION_ID, "sec-roomservice");
        RoomServiceActivity roomService = Robolectric.buildActivity(RoomServiceActivity.class, intent).setup().get();
        ViewGroup categories = roomService.findViewById(R.id.categories_ordereable_linear_layout);
        assertEquals(2, categories.getChildCount());
        // Picking the first item twice adds two entries, and one more from the second category
        // brings the cart to 3.
        pick((OrderableLine) categories.getChildAt(0), 0);
        pick((OrderableLine) categories.getChildAt(0), 0);
        pick((OrderableLine) categories.getChildAt(1), 0);
        assertEquals(3, CartManager.getInstance().getCart().size());

        roomService.findViewById(R.id.icon_cart_button_image_view).performClick();
        // The cart form is started for a result, so the room service screen learns the outcome
        // through receiveResult below.
        ShadowActivity.IntentForResult cartIntent = shadowOf(roomService).getNextStartedActivityForResult();
        assertEquals(CartFormActivity.class.getName(), cartIntent.intent.getComponent().getClassName());

        final CartFormActivity cart = Robolectric.buildActivity(CartFormActivity.class, cartIntent.intent).setup().get();
        cart.findViewById(R.id.form_send_button).performClick();
        // Sending with no name or email is refused with the missing-field toast, and nothing is
        // posted.
        assertEquals(cart.getString(R.string.room_form_missing), ShadowToast.getTextOfLatestToast());
        ((EditText) cart.findViewById(R.id.form_name_edit_text)).setText("Ann Guest");
        ((EditText) cart.findViewById(R.id.form_email_edit_text)).setText("ann@guest.example");
        ((EditText) cart.findViewById(R.id.form_message_edit_text)).setText("Room 12");
        cart.findViewById(R.id.form_send_button).performClick();
        StandInServer.await(() -> server.getTourRequests().size() > before);
        // The message lists each distinct item once, with its count and unit price, one per line,
        // so the two croissant picks become "2 x"; the guest's message follows.
        assertEquals("2 x Croissant (€4.00)\n1 x Orange juice (€6.00)\nRoom 12", server.getTourRequests().get(before).get("message"));
        StandInServer.await(cart::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(cart).getResultCode());

        // Robolectric does not route the cart's result back by itself, so it is handed over
        // explicitly; on RESULT_OK the screen empties the cart.
        shadowOf(roomService).receiveResult(cartIntent.intent, Activity.RESULT_OK, null);
        assertTrue(CartManager.getInstance().getCart().isEmpty());
    }
}

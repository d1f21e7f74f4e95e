/*
 * Turns the CartManager cart into text order lines, shows them, and on send reuses
 * GenericBookRoomFormActivity.sendRequest with the lines in front of the message. The cart is read
 * once in onCreate, so _orderLines stays fixed for the life of the screen. The request carries the
 * current date and zero adults and children, because sendRequest requires those arguments.
 */
package com.velnono.app.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.app.GenericBookRoomFormActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Item;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Room-service order: shows the CartManager cart, one line per item with its count, and sends it
 * with the guest's name, e-mail and message as the booking form sends its request, the order lines
 * in the message. An empty cart is refused with a message. Once sent, the screen closes with
 * RESULT_OK, and the room-service screen clears the cart.
 */
public class CartFormActivity extends GFIActivity {

    /**
     * The summary built in onCreate, empty exactly when the cart was empty, which the send button
     * checks.
     */
    private String _orderLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_form_activity_layout);

        // LinkedHashMap keeps first-appearance order and merges repeats by the item's equals and
        // hashCode, so a cart of A, B, A gives "2 x A" and then "1 x B".
        Map<Item, Integer> counts = new LinkedHashMap<>();
        for (Item item : CartManager.getInstance().getCart()) {
            counts.put(item, counts.containsKey(item) ? counts.get(item) + 1 : 1);
        }
        String currency = DataManager.getInstance().getApp().getCurrency();
        StringBuilder lines = new StringBuilder();
        for (Map.Entry<Item, Integer> entry : counts.entrySet()) {
            String price = CurrencyUtils.getPriceFormattedByCurrency(CurrencyUtils.PriceType.NUMERIC, entry.getKey().getPrice(), currency);
            lines.append(entry.getValue()).append(" x ").append(entry.getKey().getName());
            // The price in parentheses is left out when formatting gives null or empty text, and
            // each line ends with a newline, so the user's message starts on its own line.
            lines.append(price == null || price.isEmpty() ? "" : " (" + price + ")").append('\n');
        }
        _orderLines = lines.toString();
        ((TextView) findViewById(R.id.cart_lines_text_view)).setText(_orderLines.isEmpty() ? getString(R.string.room_cart_empty) : _orderLines);

        findViewById(R.id.form_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_orderLines.isEmpty()) {
                    Toast.makeText(CartFormActivity.this, R.string.room_cart_empty, Toast.LENGTH_LONG).show();
                } else {
                    // This layout must hold the name, e-mail and message ids that sendRequest
                    // reads.
                    GenericBookRoomFormActivity.sendRequest(CartFormActivity.this, new Date(), 0, 0, _orderLines);
                }
            }
        });
    }
}

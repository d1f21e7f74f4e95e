package com.velnono.app.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.CheckFieldUtil;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Item;
import com.velnono.core.net.GFIAPIClient;
import com.velnono.core.net.HttpRequest;
import com.velnono.core.net.HttpResult;

import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Room-service order: shows the CartManager cart, one line per item with its count, and sends it
 * with the guest's name, e-mail and message through GFIAPIClient.postTourRequest, the order lines
 * in the message. An empty cart, a missing name or a bad e-mail is refused with a message. Once
 * sent, the screen closes with RESULT_OK, and the room-service screen clears the cart.
 */
public class CartFormActivity extends GFIActivity {

    private String _orderLines;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cart_form_activity_layout);

        Map<Item, Integer> counts = new LinkedHashMap<>();
        for (Item item : CartManager.getInstance().getCart()) {
            counts.put(item, counts.containsKey(item) ? counts.get(item) + 1 : 1);
        }
        String currency = DataManager.getInstance().getApp().getCurrency();
        StringBuilder lines = new StringBuilder();
        for (Map.Entry<Item, Integer> entry : counts.entrySet()) {
            String price = CurrencyUtils.getPriceFormattedByCurrency(CurrencyUtils.PriceType.NUMERIC, entry.getKey().getPrice(), currency);
            lines.append(entry.getValue()).append(" x ").append(entry.getKey().getName());
            lines.append(price == null || price.isEmpty() ? "" : " (" + price + ")").append('\n');
        }
        _orderLines = lines.toString();
        ((TextView) findViewById(R.id.cart_lines_text_view)).setText(_orderLines.isEmpty() ? getString(R.string.room_cart_empty) : _orderLines);

        findViewById(R.id.form_send_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void send() {
        String name = text(R.id.form_name_edit_text), email = text(R.id.form_email_edit_text);
        if (_orderLines.isEmpty()) {
            showMessage(R.string.room_cart_empty);
        } else if (name.isEmpty() || email.isEmpty()) {
            showMessage(R.string.room_form_missing);
        } else if (!CheckFieldUtil.checkMail(email)) {
            showMessage(R.string.room_form_bad_email);
        } else {
            String message = _orderLines + text(R.id.form_message_edit_text);
            GFIAPIClient.getInstance(this).postTourRequest(new Date(), 0, 0, name, email, message, new HttpResult() {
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
    }

    private String text(int id) {
        return ((EditText) findViewById(id)).getText().toString().trim();
    }

    private void showMessage(int resId) {
        Toast.makeText(this, resId, Toast.LENGTH_LONG).show();
    }
}

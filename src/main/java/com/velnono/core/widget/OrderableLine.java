/*
 * Inflates a layout holding a category title and an empty container; setContent then adds one
 * inflated row per item of the child's item list at the given index. Each row shows the item name
 * and its price formatted in the app currency read from DataManager, and a tap adds the item to
 * CartManager's cart and shows a toast.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velnono.R;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Category;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Item;
import com.velnono.core.model.Section;

/**
 * One orderable category of a room-service child: its name and its items, the child's item row of
 * the same index. A tap on an item puts it in the CartManager cart.
 */
public class OrderableLine extends LinearLayout {

    private TextView _categoryTextView;
    private LinearLayout _itemsLinearLayout;

    public OrderableLine(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot true places the layout's views inside this LinearLayout, so findViewById
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.orderable_line_layout, this, true);
        _categoryTextView = (TextView) findViewById(R.id.orderable_category_text_view);
        _itemsLinearLayout = (LinearLayout) findViewById(R.id.orderable_items_linear_layout);
    }

    /**
     * Rows are appended without clearing the container, so calling this twice on one line lists
     * the items twice.
     */
    public void setContent(Section section, ChildrenElement child, Category category, int index) {
        _categoryTextView.setText(category.getName());
        // With no item lists, or fewer than index + 1 of them, only the category name is shown;
        // index 2 with two lists stops here.
        if (child.getItems() == null || index >= child.getItems().size()) {
            return;
        }
        String currency = DataManager.getInstance().getApp().getCurrency();
        for (final Item item : child.getItems().get(index)) {
            // Inflated against the container but not attached, so the row keeps its layout params
            // and addView below attaches it once.
            View row = LayoutInflater.from(getContext()).inflate(R.layout.orderable_item_layout, _itemsLinearLayout, false);
            ((TextView) row.findViewById(R.id.orderable_item_name_text_view)).setText(item.getName());
            ((TextView) row.findViewById(R.id.orderable_item_price_text_view)).setText(
                    CurrencyUtils.getPriceFormattedByCurrency(CurrencyUtils.PriceType.NUMERIC, item.getPrice(), currency));
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // item is final, so each row's listener adds that row's own item.
                    CartManager.getInstance().getCart().add(item);
                    Toast.makeText(getContext(), getContext().getString(R.string.room_cart_added, item.getName()), Toast.LENGTH_SHORT).show();
                }
            });
            _itemsLinearLayout.addView(row);
        }
    }
}

/*
 * Inflates its layout into this LinearLayout and shows the body text of a ChildrenElement in one
 * TextView. loadViews must run after inflation so its lookup finds the text view that setContent
 * writes to.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.model.ChildrenElement;

public class DescriptionRoomView extends LinearLayout {

    private final static String TAG = "com.velnono.component.DescriptionRoomView";
    private TextView _textTextView;

    public DescriptionRoomView(Context context) {
        super(context);
        // With attachToRoot set to true, the inflated views become children of this view, so
        // findViewById on this view can find them.
        LayoutInflater.from(context).inflate(R.layout.description_room_view_layout, this, true);
        loadViews();


    }

    public DescriptionRoomView(Context context, AttributeSet attributes) {
        super(context, attributes);
        LayoutInflater.from(context).inflate(R.layout.description_room_view_layout, this, true);
        setClickable(true);

        loadViews();
        init(attributes);
    }


    private void init(AttributeSet attributes) {

    }

    /**
     * A null element or null body leaves the current text in place, so text from an earlier call
     * stays visible.
     */
    public void setContent(ChildrenElement child) {
        if (child != null) {
            if (child.getBody() != null) {
                _textTextView.setText(child.getBody());
            }
        }
    }

    private void loadViews() {
        _textTextView = (TextView)findViewById(R.id.room_description_text_view) ;
    }



}

/*
 * One row view that inflates its own layout and shows a single feature string in a TextView;
 * FeaturesView creates one of these for each feature.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;

public class FeaturesRoomViewLine extends LinearLayout {

    private final static String TAG = "com.velnono.component.FeaturesRoomViewLine";
    TextView _tv;
    View _roundView;


    public FeaturesRoomViewLine(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.features_room_view_line_layout, this, true);
        loadViews();


    }

    public FeaturesRoomViewLine(Context context, AttributeSet attributes) {
        super(context, attributes);
        LayoutInflater.from(context).inflate(R.layout.features_room_view_line_layout, this, true);

        loadViews();
        init(attributes);
    }


    private void init(AttributeSet attributes) {

    }
    /**
     * Null or empty strings are skipped, so the row keeps whatever text its layout already has.
     */
    public void setContent(String feature) {
        if (feature != null && feature.length() > 0) {
            _tv.setText(feature);
        }


    }

    /**
     * Must run after inflation; if the layout lacks this id, _tv stays null and setContent fails
     * on the first non-empty feature.
     */
    private void loadViews() {
        _tv = (TextView)findViewById(R.id.features_line_text_view);
    }


}

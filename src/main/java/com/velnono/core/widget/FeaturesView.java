/*
 * Takes the feature strings of a ChildrenElement and adds one FeaturesRoomViewLine for each to a
 * container LinearLayout from its inflated layout. Rows are added without clearing old ones, so
 * each setContent call adds another full set.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.velnono.R;
import com.velnono.core.model.ChildrenElement;

public class FeaturesView extends LinearLayout {

    private final static String TAG = "com.velnono.component.FeaturesView";
    private LinearLayout _ll;



    public FeaturesView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.features_room_layout, this, true);
        loadViews();


    }

    public FeaturesView(Context context, AttributeSet attributes) {
        super(context, attributes);
        LayoutInflater.from(context).inflate(R.layout.features_room_layout, this, true);
        setClickable(true);

        loadViews();
        init(attributes);
    }


    private void init(AttributeSet attributes) {

    }

    /**
     * Example: features {"Wifi", "Balcony"} add two rows in array order, and a null or empty array
     * adds none. An empty string still gets a row, which keeps its layout's default text.
     */
    public void setContent(ChildrenElement child) {
        if (child != null) {
            if (child.getFeatures() != null && child.getFeatures().length > 0) {
                for (int i = 0; i < child.getFeatures().length; i++) {
                    // getContext() builds each row with the same Context this view was given.
                    FeaturesRoomViewLine featuresRoomView = new FeaturesRoomViewLine(getContext());
                    featuresRoomView.setContent(child.getFeatures()[i]);
                    _ll.addView(featuresRoomView);

                }

            }


        }
    }

    private void loadViews() {
        _ll = (LinearLayout)findViewById(R.id.features_linear_layout) ;
    }


}

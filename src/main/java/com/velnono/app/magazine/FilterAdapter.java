/*
 * Adapter over the TodayCategory list given by setData, drawing each category as a coloured swatch
 * and a title in a recycled cell. The list is held by reference, so a change to a category's
 * activation shows once the list is redrawn.
 */
package com.velnono.app.magazine;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.model.TodayCategory;

import java.util.ArrayList;

/**
 * Cells of the magazine's category filter: each category's colour and title, faded while the
 * category is off.
 */
public class FilterAdapter extends BaseAdapter {

    private final Activity mActivity;
    private ArrayList<TodayCategory> mData;

    public FilterAdapter(Activity activity) {
        mActivity = activity;
    }

    public void setData(ArrayList<TodayCategory> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        // Returns zero rows before setData, so the adapter can be attached before data arrives.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public TodayCategory getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.magazine_filter_cell_layout, parent, false);
        }
        TodayCategory category = getItem(position);
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // a colour string it cannot parse.
        convertView.findViewById(R.id.magazine_filter_color_view).setBackgroundColor(Color.parseColor(category.getColor()));
        ((TextView) convertView.findViewById(R.id.magazine_filter_title_text_view)).setText(category.getTitle());
        // Alpha is set on every bind, because a recycled cell may still carry the previous
        // category's value: 1 when on and 0.4 when off.
        convertView.setAlpha(category.isActivated() ? 1f : 0.4f);
        return convertView;
    }
}

/*
 * Fills a grid with half-screen cells for explore objects. Each cell shows the object's name, a
 * fixed underlined start-exploring label and an image scaled to the cell, with the read button
 * hidden. The list arrives through setData, and getCount reports zero until it does.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ExploreObject;

import java.util.ArrayList;

public class ExploreGridAdapter extends BaseAdapter {

    private final static String TAG = ExploreGridAdapter.class.getSimpleName();
    /**
     * Static, so every instance shares one inflater, and each constructor replaces it with one
     * from its own context.
     */
    private static LayoutInflater sInflater;

    private ArrayList<? extends ExploreObject> mData;

    public ExploreGridAdapter(Context context) {
        sInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        int width = DisplayUtil.getInstance().getScreenWidth()/2;
        // Height is half the screen minus the status bar, while width is half the full screen
        // width.
        int height = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar()/2;

        if (convertView == null) {
            convertView = sInflater.inflate(R.layout.ms_city_detail_thumbnail, parent, false);
            // Size is set only when a cell is inflated. Recycled cells keep the size they were
            // created with.
            convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
            holder = new ViewHolder();

            holder.titleTextView = (TextView) convertView.findViewById(R.id.textTitle);
            holder.categoryTitleTextView = (TextView) convertView.findViewById(R.id.textAboveTitle);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageBackground);
            holder.buttonRead = (Button) convertView.findViewById(R.id.buttonBookNow1);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ExploreObject exploreObject = mData.get(position);
        holder.titleTextView.setText(exploreObject.getName());
        holder.categoryTitleTextView.setText(GFIStringUtil.GFIgetString("homeStartExploringButton"));
        // Uses the title's paint flags plus underline, so any earlier flags on the label are
        // replaced by the title's.
        holder.categoryTitleTextView.setPaintFlags(holder.titleTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        ImageUtil.displayImageForSize(holder.imageView, exploreObject.getImage(), width, height);

        holder.buttonRead.setVisibility(View.GONE);

        return convertView;
    }

    static class ViewHolder {
        TextView titleTextView;
        TextView categoryTitleTextView;
        ImageView imageView;
        Button buttonRead;
    }

    @Override
    public int getCount() {
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Replaces the list reference only. The grid shows the new list after notifyDataSetChanged is
     * called.
     */
    public void setData(ArrayList<? extends ExploreObject> data) {
        mData = data;
    }
}

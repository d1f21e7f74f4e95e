/*
 * Fills a grid with one half-screen cell per explore object, showing its name, a category label
 * read from the local database and an image scaled to the cell. Rows reuse a view holder kept in
 * the view's tag, and the adapter holds the caller's list itself, so edits to that list appear
 * once the grid redraws.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.TodayCategory;

import java.util.ArrayList;

public class CityGuideGridAdapter extends BaseAdapter {

    private final static String TAG = CityGuideGridAdapter.class.getSimpleName();
    private LayoutInflater mInflater;

    private ArrayList<ExploreObject> mData;
    private Context mContext;

    public CityGuideGridAdapter(Context context, ArrayList<ExploreObject> data) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContext = context;
        mData = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // Cells are half the screen in each direction: on a 1080 by 1920 screen each cell is 540
        // by 960 pixels.
        int width = DisplayUtil.getInstance().getScreenWidth()/2;
        int height = DisplayUtil.getInstance().getScreenHeight()/2;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.ms_city_detail_thumbnail, parent, false);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.textTitle);
            holder.categoryTitleTextView = (TextView) convertView.findViewById(R.id.textAboveTitle);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageBackground);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Applied on every bind, so recycled views also get the current size.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, height);
        convertView.setLayoutParams(layoutParams);

        final ExploreObject exploreObject = mData.get(position);
        holder.titleTextView.setText(exploreObject.getName());
        // The category is looked up by the string form of the explore type. When its title is
        // null, the localized Today button text is shown instead.
        TodayCategory todayCategory = TodayDatabaseHelper.getInstance(mContext)
                .getCategory().getTodayCategoryById(exploreObject.getExploreType().toString());
        String categoryTitle = todayCategory.getTitle();
        holder.categoryTitleTextView.setText(categoryTitle != null ? categoryTitle : GFIStringUtil.GFIgetString("homeTodayButton"));
        ImageUtil.displayImageForSize(holder.imageView, exploreObject.getImage(), width, height);

        return convertView;
    }

    static class ViewHolder {
        TextView titleTextView;
        TextView categoryTitleTextView;
        ImageView imageView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid requests no rows and getView never reads the
        // null list.
        return mData != null ? mData.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return mData != null ? mData.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are the positions themselves, so an item's id changes when the list is reordered.
        return position;
    }
}

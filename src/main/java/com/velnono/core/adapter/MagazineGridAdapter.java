/*
 * Fills a grid with half-screen cells for magazine items. Each cell shows the title, an underlined
 * category label read from the local database and a scaled image, and it opens the item's detail
 * screen when tapped. Cell size is worked out once when the adapter is built, and rows reuse a
 * view holder kept in the view's tag.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.velnono.app.magazine.MagazineDetailFragmentActivity;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

public class MagazineGridAdapter extends BaseAdapter {

    private final static String TAG = MagazineGridAdapter.class.getSimpleName();

    /**
     * Static, so all instances share it, and each constructor replaces it.
     */
    private static LayoutInflater sInflater;

    private ArrayList<TodayItem> mData;
    private Context mContext;

    private final int width;
    private final int height;

    static class ViewHolder {
        TextView titleTextView;
        TextView categoryTitleTextView;
        ImageView imageView;
        Button buttonRead;
    }

    public MagazineGridAdapter(Context context, ArrayList<TodayItem> data) {
        sInflater = LayoutInflater.from(context);
        mContext = context;
        mData = data;

        // Fixed at construction, so later changes in what DisplayUtil reports take effect only in
        // a new adapter.
        width = DisplayUtil.getInstance().getScreenWidth() / 2;
        height = DisplayUtil.getInstance().getScreenHeightWithNoStatusBar() / 2;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = sInflater.inflate(R.layout.ms_city_detail_thumbnail, parent, false);
            // Set only on inflation. Recycled cells keep it, and it matches because width and
            // height never change.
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

        final TodayItem todayItem = mData.get(position);
            holder.titleTextView.setText(todayItem.getTitle());

            // Looked up by the item's category id. A null title falls back to the localized Today
            // button text.
            TodayCategory todayCategory = TodayDatabaseHelper.getInstance(mContext)
                    .getCategory().getTodayCategoryById(todayItem.getCategoryId());
            String categoryTitle = todayCategory.getTitle();
            holder.categoryTitleTextView.setText(categoryTitle != null ? categoryTitle : GFIStringUtil.GFIgetString("homeTodayButton"));
            // The label gets the title's paint flags plus underline.
            holder.categoryTitleTextView.setPaintFlags(holder.titleTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            ImageUtil.displayImageForSize(holder.imageView, todayItem.getImage(), width, height);

            // Replaced on every bind, so a recycled cell opens the item it now shows and passes
            // that item's id to the detail activity.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(mContext, MagazineDetailFragmentActivity.class);
                    i.putExtra(MagazineDetailFragmentActivity.PARAM_ID, todayItem.getId());
                    mContext.startActivity(i);
                }
            });
            holder.buttonRead.setVisibility(View.GONE);
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are requested.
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
}

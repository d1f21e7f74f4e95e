/*
 * Backs a grid of square hotel images that seems to have no end. It reports Integer.MAX_VALUE rows
 * and maps each row onto the hotel's image list with a modulo. MIDDLE gives a starting row that
 * shows the first image with room to scroll either way, and getRealCount gives the true image
 * count.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.CaptionImage;

import java.util.ArrayList;

public class GridImageAdapter extends BaseAdapter {

    private final static String TAG = GridImageAdapter.class.getSimpleName();

    public static final int HALF_MAX_VALUE = Integer.MAX_VALUE / 2;

    /**
     * Largest multiple of the image count not above half of Integer.MAX_VALUE: with 5 images,
     * 1073741823 % 5 is 3, so MIDDLE is 1073741820, which maps to image 0.
     */
    public final int MIDDLE;

    private static LayoutInflater sInflater;

    private ArrayList<CaptionImage> mData;

    public GridImageAdapter(Context context) {
        sInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        mData = DataManager.getInstance().getHotel().getImages();

        // Needs at least one hotel image, because an empty list makes this modulo throw
        // ArithmeticException.
        MIDDLE = HALF_MAX_VALUE - (HALF_MAX_VALUE % mData.size());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = sInflater.inflate(R.layout.grid_image_adapter_layout, parent, false);

            holder = new ViewHolder();
            holder.bottomDivider = convertView.findViewById(R.id.grid_image_adapter_bottom_divider);
            holder.leftDivider = convertView.findViewById(R.id.grid_image_adapter_left_divider);
            holder.rightDivider = convertView.findViewById(R.id.grid_image_adapter_right_divider);
            holder.imageView = (ImageView) convertView.findViewById(R.id.grid_item_image);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        CaptionImage galleryImage = this.mData.get(position % mData.size());
        // Square cells whose side is the screen width divided by the column count. The parent must
        // be a GridView for this cast to succeed.
        int itemWidth = DisplayUtil.getInstance().getScreenWidth() / ((GridView) parent).getNumColumns();

        ImageUtil.displayImageForSize(holder.imageView, galleryImage.getId(), itemWidth, itemWidth);
        convertView.setLayoutParams(new AbsListView.LayoutParams(itemWidth, itemWidth));

        // Alternates dividers by position parity: even positions show the right divider and odd
        // positions show the left one.
        holder.rightDivider.setVisibility(position % 2 == 0 ? View.VISIBLE : View.GONE);
        holder.leftDivider.setVisibility(position % 2 != 0 ? View.VISIBLE : View.GONE);

        return convertView;
    }

    static class ViewHolder {
        View leftDivider;
        View rightDivider;
        View bottomDivider;
        ImageView imageView;
    }

    @Override
    public int getCount() {
        return mData != null ? Integer.MAX_VALUE : 0;
    }

    @Override
    public Object getItem(int position) {
        // Wraps the position as getView does, so every row maps to a real image.
        return mData != null ? mData.get(position % mData.size()) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getRealCount() {
        return mData != null ? mData.size() : 0;
    }
}

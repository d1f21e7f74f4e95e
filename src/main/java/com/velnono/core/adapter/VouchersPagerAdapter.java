/*
 * Pages through a list of vouchers and repeats them endlessly by reporting a huge page count and
 * mapping each page back to a list index with modulo. Each page shows the voucher image at screen
 * width and 170dp tall, the voucher name, and the one title passed to the constructor. Tapping a
 * page opens VoucherDetailActivity with the voucher's list index. Page views are reused through a
 * holder kept in the view's tag, with convertView supplied by RecyclingPagerAdapter.
 */
package com.velnono.core.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.hotel.voucher.VoucherDetailActivity;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.RecyclingPagerAdapter;
import com.velnono.core.model.Voucher;

import java.util.List;

public class VouchersPagerAdapter extends RecyclingPagerAdapter {

    /**
     * Never changed in this class, so getCount and getPosition always take the looping branch.
     */
    private boolean isInfiniteLoop = true;

    private LayoutInflater mInflater;

    private List<Voucher> mVouchers;

    private Activity mActivity;

    private String mTitle;

    public VouchersPagerAdapter(Activity activity, String title, List<Voucher> vouchers) {
        this.mActivity = activity;
        mInflater = mActivity.getLayoutInflater();
        this.mTitle = title;
        this.mVouchers = vouchers;
    }

    @Override
    public int getCount() {
        // A null or empty list gives no pages; otherwise the count is Integer.MAX_VALUE while looping.
        return mVouchers != null ? (isInfiniteLoop && !mVouchers.isEmpty() ? Integer.MAX_VALUE : mVouchers.size()) : 0;
    }

    /**
     * get really position
     *
     * @param position
     * @return
     */
    private int getPosition(int position) {
        // Maps a page to a list index, e.g. page 7 with 3 vouchers gives 1; only reached when
        // getCount is non-zero, so the size is positive.
        return isInfiniteLoop ? position % mVouchers.size() : position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.voucher_list_item_layout, container, false);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.image);
            holder.textViewTitle = (TextView) convertView.findViewById(R.id.text_title);
            holder.textViewSubTitle = (TextView) convertView.findViewById(R.id.text_subtitle);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Voucher voucher = mVouchers.get(getPosition(position));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, VoucherDetailActivity.class);
                // Uses the same modulo as getPosition, but without the isInfiniteLoop test; the
                // two agree while looping is on.
                intent.putExtra(VoucherDetailActivity.PARAM_OFFER, position % mVouchers.size());
                mActivity.startActivity(intent);
            }
        });

        // Build the image size for the thumbnail
        int[] displaySize = new int[] { DisplayUtil.getInstance().getScreenWidth(), (int) DisplayUtil.dpToPx(170.0f, mActivity) };
        // The 170dp height scales with density, e.g. 510 px at 480 dpi.
        ImageUtil.displayImageForSize(holder.imageView, voucher.getImage(), displaySize);

        holder.textViewTitle.setText(voucher.getName());
        holder.textViewSubTitle.setText(mTitle);

        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        TextView textViewTitle;
        TextView textViewSubTitle;
    }

}

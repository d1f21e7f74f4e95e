/*
 * Binds a list of TodayItem objects to list rows, reusing each row's child views through a holder
 * kept in the view's tag. For every bound row it logs an analytics read event, fills the title,
 * intro and body text, requests the cover image, and shows the location, ticket and video buttons
 * only when the item carries the data they need. The share button is always shown. Button clicks
 * go to the public on*Selected methods, which start activities from the stored context. getView
 * reads _data directly and is only reached when getCount, which returns 0 while no data is set,
 * reports rows.
 */
package com.velnono.core.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.MediaVideoActivity;
import com.velnono.app.magazine.TodayItemListByCategory;
import com.velnono.app.map.MapActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.TodayItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TodayItemsAdapter extends BaseAdapter {

    private static final String TAG = TodayItemsAdapter.class.getSimpleName();

    /**
     * Held by reference as given; stays null until setData, in which case getCount reports 0 rows
     * and getItem returns null.
     */
    private ArrayList<TodayItem> _data;
    private LayoutInflater _inflater;
    /**
     * Used to start every activity; onMapButtonSelected casts it to TodayItemListByCategory when
     * Play services are unavailable, so it must be that activity for the dialog path.
     */
    private Context _context;

    /**
     * Cached child views of one row, stored as the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    static private class ItemViewHolder {
        public ImageView imageView;
        public TextView titleTextView;
        public TextView introTextView;
        public TextView descriptionTextView;
        public ImageView locateImageView;
        public ImageView shareImageView;
        public ImageView ticketImageView;
        public ImageView videoImageView;
    }

    public TodayItemsAdapter(Context context) {
        _inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _context = context;
    }

    /**
     * Nothing here calls notifyDataSetChanged, so a list already on screen keeps its old rows
     * until the caller does.
     */
    public void setData(ArrayList<TodayItem> items) {
        _data = items;
    }

    @Override
    public int getCount() {
        return (_data == null) ? 0 : _data.size();
    }

    @Override
    public TodayItem getItem(int position) {
        return (_data == null) ? null : _data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list contents
        // change.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TodayItem item = _data.get(position);
        ItemViewHolder viewHolder;

        if (null == convertView) {

            viewHolder = new ItemViewHolder();

            // attachToRoot is false because the parent list adds the returned row itself.
            convertView = _inflater.inflate(R.layout.today_item_row_layout, parent, false);

            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.item_cover_image_view);
            viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.item_title_text_view);
            viewHolder.introTextView = (TextView) convertView.findViewById(R.id.item_intro_text_view);
            viewHolder.descriptionTextView = (TextView) convertView.findViewById(R.id.item_desc_text_view);
            convertView.setTag(viewHolder);

            viewHolder.locateImageView  = (ImageView) convertView.findViewById(R.id.item_locate_image_view);
            viewHolder.shareImageView = (ImageView) convertView.findViewById(R.id.item_share_image_view);
            viewHolder.ticketImageView = (ImageView) convertView.findViewById(R.id.item_ticket_image_view);
            viewHolder.videoImageView = (ImageView) convertView.findViewById(R.id.item_video_image_view);
        }
        else {
            viewHolder = (ItemViewHolder) convertView.getTag();
        }

        // Runs on every bind, so scrolling back to a row logs the read event again; items with a
        // null id are not logged.
        Map<String, String> articleParams = new HashMap<String, String>();
        if(item != null && item.getId() != null) {
            articleParams.put("ItemId", item.getId());
            FlurryAgent.logEvent("Today_Section_Article_Read", articleParams);
        }

        // Clears the picture left from the row's previous item before the new image is requested.
        viewHolder.imageView.setImageDrawable(null);
        viewHolder.titleTextView.setText(item.getTitle());
        viewHolder.introTextView.setText(item.getIntro());
        viewHolder.descriptionTextView.setText(item.getBody());

        // Requested at full screen width and at the fixed height the row layout gives the image
        // view.
        ImageUtil.displayImageForSize(viewHolder.imageView, item.getImage(), DisplayUtil.getInstance().getScreenWidth(), viewHolder.imageView.getLayoutParams().height);

        // Drop the location button if there is no location associated with the article
        if(item.getLatitude() == null || item.getLatitude() == 0 || item.getLongitude() == null || item.getLongitude() == 0){
            // A latitude or longitude of exactly 0 is treated the same as null.
            viewHolder.locateImageView.setVisibility(View.GONE);
        } else {
            // Visibility is set back explicitly because a recycled row may have had this button
            // hidden for an earlier item.
            viewHolder.locateImageView.setVisibility(View.VISIBLE);
            viewHolder.locateImageView.setClickable(true);
            // The listener captures this binding's final item and replaces any listener left from
            // the row's previous use.
            viewHolder.locateImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMapButtonSelected(item);
                }
            });
        }

        // Drop the ticket button if there is no ticket url
        if(item.getTicketUrl() == null || item.getTicketUrl().length() <= 0 ){
            // An empty URL string counts as no ticket URL.
            viewHolder.ticketImageView.setVisibility(View.GONE);
        } else {
            viewHolder.ticketImageView.setVisibility(View.VISIBLE);
            viewHolder.ticketImageView.setClickable(true);
            viewHolder.ticketImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onTicketButtonSelected(item);
                }
            });
        }

        // Drop the video button if there is no video associated with the article
        if(item.getVideo() == null || item.getVideo().length() <= 0 ){
            viewHolder.videoImageView.setVisibility(View.GONE);
        } else {
            viewHolder.videoImageView.setVisibility(View.VISIBLE);
            viewHolder.videoImageView.setClickable(true);
            viewHolder.videoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onVideoSelected(item);
                }
            });
        }

        // Share has no hidden state, so only the listener needs rebinding on reuse.
        viewHolder.shareImageView.setClickable(true);
        viewHolder.shareImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareButtonSelected(item);
            }
        });

        return convertView;
    }

    /**
     * Opens the share view.
     * @param item
     */
    public void onShareButtonSelected(TodayItem item){
        Intent shareIntent = new Intent(_context, ShareActivity.class );
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when _context is not an Activity.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(ShareActivity.PARAM_SHARE_MESSAGE, new ShareMessage(item));
        _context.startActivity(shareIntent);
    }

    /**
     * Intent with the map view to locate the item.
     * @param item
     */
    public void onMapButtonSelected(TodayItem item){
        // When Play services are not ready, only the platform error dialog is shown, with request
        // code 1, and no map is opened.
        int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(_context);
        if (statusCode != ConnectionResult.SUCCESS) {
            Dialog d = GooglePlayServicesUtil.getErrorDialog(statusCode, (TodayItemListByCategory)_context, 1);
            d.show();
        } else {
            Map<String, String> articleParams = new HashMap<String, String>();
            if(item != null && item.getId() != null) {
                articleParams.put("ItemId", item.getId());
                FlurryAgent.logEvent("Today_Section_Map_Button_Clicked", articleParams);
            }

            Intent mapIntent = new Intent(_context, MapActivity.class );
            mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Repeats the row's coordinate check; with null or zero coordinates nothing is
            // started, though the click was already logged. Coordinates travel as strings.
            if(item != null && item.getLatitude() != null && item.getLatitude() != 0d && item.getLongitude() != null && item.getLongitude() != 0d){
                mapIntent.putExtra("latitude", item.getLatitude().toString());
                mapIntent.putExtra("longitude", item.getLongitude().toString());
                mapIntent.putExtra("title", item.getTitle());
                mapIntent.putExtra("address", item.getAddress());
                _context.startActivity(mapIntent);
            }
        }
    }

    /**
     * Opens the ticket url via intent.
     * @param item
     */
    public void onTicketButtonSelected(TodayItem item){
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only reached from a button that is shown when the URL is non-empty.
        i.setData(Uri.parse(item.getTicketUrl()));
        _context.startActivity(i);
    }

    /**
     * Opens the video with MediaVideoActivity.
     * @param item
     */
    public void onVideoSelected(TodayItem item){
        // Starts without FLAG_ACTIVITY_NEW_TASK, so this path needs _context to be an Activity.
        if(item != null && item.getVideo() != null && item.getVideo().length() > 0  ){
            Intent videoIntent = new Intent(_context, MediaVideoActivity.class );
            videoIntent.putExtra("VIDEO_URL", item.getVideo());
            _context.startActivity(videoIntent);
        }
    }

}

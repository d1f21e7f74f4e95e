/*
 * Fills one item view with a magazine item: image, title, body with tappable web links, category
 * name, a category color used on several views, and a formatted date. setTodayItem writes into
 * views made in onCreateView, so it needs the fragment's view to exist first, and setImageHeight
 * also needs the image view.
 */
package com.velnono.app.magazine;

import android.app.Fragment;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;

public class TodayDetailFragment extends Fragment {

    private static final String TAG = TodayDetailFragment.class.getSimpleName();

    private ImageView _imageView;
    private TextView _titleTextView;
    private TextView _bodyTextView;
    private TextView _categoryTextView;
    private View _stripeView;
    private TextView _dateTextView;
    
    private int[] IMAGE_SIZE = new int[] {280, 140};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        View view = inflater.inflate(R.layout.today_list_row_view_layout, viewGroup, false);

        _imageView = (ImageView) view.findViewById(R.id.image_view);
        _titleTextView = (TextView) view.findViewById(R.id.title_text_view);
        _bodyTextView = (TextView) view.findViewById(R.id.body_text_view);
        _categoryTextView = (TextView) view.findViewById(R.id.today_list_row_category_text_view);
        _stripeView = view.findViewById(R.id.today_list_row_stripe_view);
        _dateTextView = (TextView) view.findViewById(R.id.today_list_row_date_text_view);
        
        return view;
    }

    public void setTodayItem(TodayItem todayItem) {
        TodayCategory category = null;
        // The weather category is built here instead of read from the database, with a localized
        // title and its own color.
        if (todayItem.getCategoryId().equals("weatherCategory")) {
            category = new TodayCategory();
            category.setTitle(getString(R.string.todayInParisWeatherfilter));
            category.setColor("#66B3FF");
            category.setId("weatherCategory");
        } else {
            category = TodayDatabaseHelper.getInstance(getActivity()).getCategory().getTodayCategoryById(todayItem.getCategoryId());
        }
        // parseColor throws on a malformed color string. The same color tints the image
        // background, category text, stripe and date.
        int color = Color.parseColor(category.getColor());
        
        ImageUtil.displayImageForSize(_imageView, todayItem.getImage(), IMAGE_SIZE);
        _imageView.setBackgroundColor(color);
        
        _titleTextView.setText(todayItem.getTitle());
        _bodyTextView.setText(todayItem.getBody());
        _categoryTextView.setText(category.getTitle());
        _categoryTextView.setTextColor(color);
        _stripeView.setBackgroundColor(color);
        _dateTextView.setTextColor(color);
        
        // manage links
        _bodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(_bodyTextView, Linkify.WEB_URLS);
        
        // Dates are stored as yyyy-MM-dd and shown as full weekday name, day number and full month
        // name, using the device's default locale.
        SimpleDateFormat displayFormat = new SimpleDateFormat("EEEE d MMMM");
        SimpleDateFormat storedFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            _dateTextView.setText(displayFormat.format(storedFormat.parse(todayItem.getDate())));
        } catch (ParseException e) {
            // On a parse failure the date text is left as it was.
            Log.e(TAG, "Failed to parse date: " + todayItem.getDate(), e);
        } catch (Exception ex) {
            
        }
     
    }
    
    public void setImageHeight(int height) {
        float scale = getActivity().getResources().getDisplayMetrics().density;
        // Converts dp to pixels: 250 dp at density 2.0 gives 500 px, and the cast drops any
        // fraction.
        int pixels = (int) (height * scale);

        int width = _imageView.getLayoutParams().width;

        // Keeps the current width but replaces the layout params with new RelativeLayout ones, so
        // rules set on the old params are not carried over.
        _imageView.setLayoutParams(new RelativeLayout.LayoutParams(width, pixels));
    }

}

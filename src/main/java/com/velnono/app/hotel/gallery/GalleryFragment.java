/*
 * Pages through DataManager's gallery items one screen each, showing each item's image and name.
 * onCreateView creates the pager and its adapter. setCurrentPage and getCurrentPage therefore work
 * only once the view exists. The adapter inflates a fresh view for each page and removes it again
 * when the pager discards it.
 */
package com.velnono.app.hotel.gallery;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.GalleryItem;

import java.util.ArrayList;

public class GalleryFragment extends Fragment {

    private ViewPager _pagerContainer;

    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.gallery_fragment_layout, container, false);
        _pagerContainer = (ViewPager) view.findViewById(R.id.gallery_fragment_pager);
        GalleryPagerAdapter pagerAdapter = new GalleryPagerAdapter();
        // The data is set before the adapter is attached, so the pager's first count already
        // includes every item.
        pagerAdapter.setData(DataManager.getInstance().getGalleryItems());
        _pagerContainer.setAdapter(pagerAdapter);
        return view;
    }

    public void setCurrentPage(int page) {
        _pagerContainer.setCurrentItem(page);
    }

    public int getCurrentPage() {
        return  _pagerContainer.getCurrentItem();
    }

    private class GalleryPagerAdapter extends PagerAdapter {

        private ArrayList<GalleryItem> _data;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each page inflates a new item view; no views are reused between pages.
            GalleryItem item = _data.get(position);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.gallery_item_layout, container, false);

            // Gallery item image view
            ImageView imageView = (ImageView) view.findViewById(R.id.gallery_item_image_view);
            ImageUtil.displayImageForSize(imageView, item.getImage());

            // Gallery item title
            TextView textView = (TextView) view.findViewById(R.id.gallery_item_title);
            textView.setText(item.getName());

            // The view itself is returned as the page key, which is why isViewFromObject compares
            // by identity.
            container.addView(view, 0);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key given back here is the view returned by instantiateItem.
            container.removeView((View)object);
        }

        @Override
        public int getCount() {
            // Null data gives zero pages instead of an exception.
            return (_data != null ? _data.size() : 0);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        private void setData(ArrayList<GalleryItem> data) {
            _data = data;
            // Tells the pager that the count and pages may have changed.
            notifyDataSetChanged();
        }
    }
}

/*
 * Shows one room's gallery images in a swipeable pager. onCreate looks up the DataManager children
 * list for the "sectionID" extra, finds the element whose id equals the "childrenID" extra, and
 * hands its gallery array to ImagesPagerAdapter; if nothing matches, the activity finishes. The
 * adapter inflates one page per image string, hides the page title, and forwards page clicks to
 * the root view when that view has a click listener.
 */
package com.velnono.app;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ChildrenElement;

import java.util.ArrayList;

/**
 * Shows the gallery images of a room.
 */
public class GalleryRoomImages extends GFIActivity {

    private ViewPager _pagerContainer;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gallery_room_images_activity);

        ArrayList<ChildrenElement> childList = null;
        String sectionId = getIntent().getStringExtra("sectionID");
        String childrenId = getIntent().getStringExtra("childrenID");

        if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(sectionId)) {
            childList = DataManager.getInstance().getChildrens().get(sectionId);
        }

        ChildrenElement childElt = null;
        if (childList != null) {
            for (int i = 0; i < childList.size(); i++) {
                if (childrenId.equals(childList.get(i).getId())) {
                    // We found room images (childrenElement)
                    childElt = childList.get(i);
                    // Only the first element with a matching id is used.
                    break;
                }
            }
        }

        // Close button
        findViewById(R.id.gallery_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        _pagerContainer = (ViewPager) findViewById(R.id.image_viewer_fragment_pager);

        ImagesPagerAdapter pagerAdapter = new ImagesPagerAdapter();

        // Gets gallery to load images
        if (childElt != null) {
            pagerAdapter.setData(childElt.getGallery());
        } else {
            // finish() does not end onCreate, so the adapter is still attached, holding no data
            // and a count of zero.
            finish();
        }

        _pagerContainer.setAdapter(pagerAdapter);
    }

    public ViewPager getPageContainer() {
        return _pagerContainer;
    }

    private class ImagesPagerAdapter extends PagerAdapter {

        private String[] _data;

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each element of _data is passed to ImageUtil as the image source for one page.
            String item = _data[position];
            View view = LayoutInflater.from(GalleryRoomImages.this).inflate(R.layout.gallery_item_layout, container, false);

            ImageView imageView = (ImageView) view.findViewById(R.id.gallery_item_image_view);
            ImageUtil.displayImageForSize(imageView, item);
            view.findViewById(R.id.gallery_item_title).setVisibility(View.GONE);

            // The view added here is the same object returned as the page key, which destroyItem
            // later removes.
            container.addView(view, 0);
            // Handle click listener if provided on ViewPager
            if (getPageContainer().getRootView().hasOnClickListeners()) {
                view.setTag(position);
                view.setClickable(true);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Forwards the tap so that the listener set on the root view handles
                        // clicks on any page.
                        getPageContainer().getRootView().performClick();
                    }
                });
            }
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            // Returns zero before setData is called or when the gallery array is null, so the
            // pager shows no pages.
            return _data != null ? _data.length : 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Holds because instantiateItem returns the page view itself as the key object.
            return view == o;
        }

        private void setData(String[] data) {
            _data = data;
            // Makes the pager query getCount again after the data has changed.
            notifyDataSetChanged();
        }
    }
}

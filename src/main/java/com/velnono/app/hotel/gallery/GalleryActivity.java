/*
 * Full-screen gallery viewer that draws the shared background and opens the layout's
 * GalleryFragment at the "itemPosition" extra, 0 when absent. The current page is saved under
 * "currentPage" and set again in onRestoreInstanceState, which runs after onCreate, so after a
 * rotation the saved page replaces the extra.
 */
package com.velnono.app.hotel.gallery;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

public class GalleryActivity extends GFIActivity {

    /**
     * Gallery fragment
     */
    GalleryFragment _galleryFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = GalleryActivity.class.getSimpleName();

        setContentView(R.layout.gallery_activity_layout);

        ImageView backgroundImageView = (ImageView) findViewById(R.id.image_background);
        ImageUtil.displayImageForSize(backgroundImageView, DataManager.getInstance().getApp()
                .getSideMenuBackground());

        // The fragment is declared in the layout, so it exists after setContentView;
        // setCurrentPage needs its pager view already created.
        _galleryFragment = (GalleryFragment) getFragmentManager().findFragmentById(R.id.gallery_fragment);
        int position = getIntent().getIntExtra("itemPosition", 0);
        _galleryFragment.setCurrentPage(position);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read from the fragment's pager so the visible page survives a rotation.
        int currentPage = _galleryFragment.getCurrentPage();

        // Saving data on screen rotate : for current page
        outState.putInt("currentPage", currentPage);
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        int currentPage = savedInstanceState.getInt("currentPage");
        _galleryFragment.setCurrentPage(currentPage);
    }
}

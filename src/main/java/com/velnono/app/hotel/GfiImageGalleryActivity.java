/*
 * Shows a full-screen, swipeable image pager. The image list and the start page come from the
 * launching intent, and the app's side menu background image is drawn behind the pager.
 */
package com.velnono.app.hotel;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.app.GfiBaseActivity;
import com.velnono.core.adapter.GFIImageAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

/**
 * Activity showing images in a full screen gallery.
 */

public class GfiImageGalleryActivity extends GfiBaseActivity {

    /**
     * Intent extra keys read in onCreate: a string list for the pager's adapter and the page to
     * open first.
     */
    public static final String PARAM_IMAGE_LIST = "PARAM_LIST";
    public static final String PARAM_IMAGE_INDEX = "PARAM_ITEM_POSITION";

    public GfiImageGalleryActivity() {
        // Required empty public constructor
    }

    @Override
    public void setTag(String tag) {
        // Ignores its argument and always sets TAG to this class's name.
        TAG = GfiImageGalleryActivity.class.getName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.gfi_image_gallery_layout);
        GFIImageAdapter adapter = new GFIImageAdapter(getSupportFragmentManager(), getIntent().getStringArrayListExtra(PARAM_IMAGE_LIST), null);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(adapter);

        // A missing index defaults to 0, the first image.
        pager.setCurrentItem(getIntent().getIntExtra(PARAM_IMAGE_INDEX, 0));

        ImageUtil.displayImageForSize(((ImageView) findViewById(R.id.image_background)), DataManager.getInstance().getApp().getSideMenuBackground());
    }
}

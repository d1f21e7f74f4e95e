/*
 * Shows the gallery images in a grid and hands the tapped image's index back to the caller. It
 * returns the index as a string "result" extra with RESULT_OK and then closes. The close button
 * closes the screen without setting a result. Image loading pauses while the grid is flung, but
 * not during normal scrolling.
 */
package com.velnono.app.hotel.gallery;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.adapter.GridImageAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;

public class GridImageGalleryActivity extends GFIActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.grid_image_gallery_activity_layout);

        ImageView backgroundImageView = (ImageView) findViewById(R.id.image_background);
        ImageUtil.displayImageForSize(backgroundImageView, DataManager.getInstance().getApp()
                .getSideMenuBackground());

        // Logs one analytics event each time the grid screen is created.
        FlurryAgent.logEvent("Hotel_Section_Gallery_Grid_Mode_Clicked");

        // Close button
        findViewById(R.id.gallery_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        final GridView gridView = (GridView) findViewById(R.id.grid_view);

        final GridImageAdapter adapter = new GridImageAdapter(this);
        gridView.setAdapter(adapter);

        // Arguments are the shared loader, pause on scroll off, pause on fling on.
        final PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoader.getInstance(), false, true);
        gridView.setOnScrollListener(listener);

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent returnIntent = new Intent();
                // Folds the grid position into 0 to getRealCount()-1, e.g. with 5 real images
                // position 7 gives "2"; it is sent as a string because the receiver parses
                // "result" with Integer.parseInt.
                returnIntent.putExtra("result", "" + (position % adapter.getRealCount()));
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }
}

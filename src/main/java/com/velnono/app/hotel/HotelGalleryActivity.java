/*
 * Hosts the hotel image viewer fragment full screen, opening it on the image index passed in the
 * intent. The viewer is declared in the layout, so it is looked up after setContentView and then
 * reconfigured. The close and grid buttons are shown, the call button is hidden, and auto-scroll
 * is turned off before the fragment resumes, so its onResume takes the fixed-duration path instead
 * of starting the timer. onDestroy makes the black overlay visible again.
 */
package com.velnono.app.hotel;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.Image;

public class HotelGalleryActivity extends GFIFragmentActivity {
	private HotelImageViewerFragment _hotelImageViewerFragment;
	public static final String PARAM_IMAGE_INDEX = "imageIndex";
	public static final String PARAM_IMAGE_LIST = "PARAM_IMAGE_LIST";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		TAG = getClass().getSimpleName();

		setContentView(R.layout.hotel_gallery_activity_layout);

		/**
		 * Retrieve the int field PARAM_IMAGE_INDEX from the intent. If it doesn't exist, use 0 as default value.
		 */
		int imageIndex = getIntent().getIntExtra(PARAM_IMAGE_INDEX, 0);

		ImageView backgroundView = (ImageView) findViewById(R.id.image_background);
		Image backgroundImage=DataManager.getInstance().getApp().getSideMenuBackground();
		ImageUtil.displayImageForSize(backgroundView, backgroundImage);

		_hotelImageViewerFragment = (HotelImageViewerFragment) getSupportFragmentManager().findFragmentById(R.id.hotel_section_image_viewer_fragment);

		_hotelImageViewerFragment.getPagerContainer().setCurrentItem(imageIndex);
		if (_hotelImageViewerFragment.getView() != null){
			_hotelImageViewerFragment.getView().findViewById(R.id.black_layer_on_gallery).setVisibility(View.INVISIBLE);
		}
		_hotelImageViewerFragment.setButtonVisibility(true);
		_hotelImageViewerFragment.setCallButtonVisisble(false);
		// This must be set during onCreate, before the fragment's onResume reads the flag.
		_hotelImageViewerFragment.setAutoScroll(false);
	}


	@Override
	protected void onDestroy() {
		if (_hotelImageViewerFragment.getView() != null){
			_hotelImageViewerFragment.getView().findViewById(R.id.black_layer_on_gallery).setVisibility(View.VISIBLE);
		}

		super.onDestroy();
	}

}

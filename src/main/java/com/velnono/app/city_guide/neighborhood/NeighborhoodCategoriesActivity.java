/*
 * Hosts the neighborhood category list that NeighborhoodCategoriesFragment reports taps from, and
 * opens NeighborhoodActivity for the picked category. onCreate sets the layout, the side-menu
 * background image and a title taken from the TITLE_CATEGORY extra. The selection callback starts
 * the detail screen with a slide-left transition, and onActivityResult plays the reverse slide
 * when it returns.
 */
package com.velnono.app.city_guide.neighborhood;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.NeighborhoodCategory;

/**
 * Activity that shows list of neighborhood categories.
 * 
 */
public class NeighborhoodCategoriesActivity extends GFIActivity implements
		NeighborhoodCategoriesFragment.OnNeighborhoodCategorySelectedListener {

	/*
	 * LIFECYCLE
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = NeighborhoodCategoriesActivity.class.getSimpleName();

		// Set view
		setContentView(R.layout.neighborhood_categories_activity_layout);

		// Set background
		ImageView backgroundImageView = ((ImageView) findViewById(R.id.image_background));
		ImageUtil.displayImageForSize(backgroundImageView, DataManager
				.getInstance().getApp().getSideMenuBackground());

		// Set title
		setTitle(getIntent().getStringExtra("TITLE_CATEGORY"));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar's home/up item closes this screen; every other item goes to the parent
		// handler.
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * CALLBACK
	 */

	@Override
	public void onNeighborhoodCategorySelected(NeighborhoodCategory category) {
		Intent i = new Intent(this, NeighborhoodActivity.class);
		// Only the category id travels in the intent, under the key neighborhoodId; the request
		// code passed is the transition_speed integer resource.
		i.putExtra("neighborhoodId", category.getId());
		startActivityForResult(i, getResources().getInteger(
				R.integer.transition_speed));
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is ignored; this only plays the slide-back animation that mirrors the one
		// used when opening.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}

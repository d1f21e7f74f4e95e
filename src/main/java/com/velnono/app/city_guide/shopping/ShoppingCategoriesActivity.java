/*
 * Hosts the shopping category list from ShoppingCategoriesFragment and opens ExploreGridActivity
 * for a chosen category, but only when DataManager already holds shopping places indexed under
 * that category's id. The grid is given the shopping explore type, the category id and the
 * category name as its title. Opening uses a slide-left transition and returning plays the reverse
 * slide.
 */
package com.velnono.app.city_guide.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.app.city_guide.ExploreGridActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreType;
import com.velnono.core.model.ShoppingCategory;

import java.util.ArrayList;

/**
 * Activity that shows list of shopping categories.
 * 
 */
public class ShoppingCategoriesActivity extends GFIActivity implements
		ShoppingCategoriesFragment.OnShoppingCategorySelectedListener {

	/*
	 * LIFECYCLE
	 */

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();

		// Set view
		setContentView(R.layout.shopping_categories_activity_layout);

		// Set background
		ImageView backgroundImageView = ((ImageView) findViewById(R.id.image_background));
		ImageUtil.displayImageForSize(backgroundImageView, DataManager
				.getInstance().getApp().getSideMenuBackground());

		// Set title
		setTitle(getIntent().getStringExtra("TITLE_CATEGORY"));

	}

	/*
	 * CALLBACK
	 */

	@Override
	public void onShoppingCategorySelected(ShoppingCategory category) {

		// Only show sub categories if there are shopping places loaded

		ArrayList<? extends ExploreObject> exploreObjects = DataManager
				.getInstance().getShoppingByCategoryIndex()
				.get(category.getId());

		// A category missing from the index (null) or mapped to an empty list does nothing on tap,
		// so no grid is opened for it.
		if(exploreObjects != null && exploreObjects.size() > 0) {
			Intent i = new Intent(this, ExploreGridActivity.class);
			// Three extras describe the grid: the shopping explore type, the category id, and the
			// category name under TITLE_CATEGORY, the same key this activity reads for its own
			// title.
			i.putExtra("exploreType",
					ExploreType.SHOPPING.getType());
			i.putExtra("shoppingCategoryId",
					category.getId());
			i.putExtra("TITLE_CATEGORY", category.getName());
			startActivityForResult(i,
					getResources().getInteger(R.integer.transition_speed));
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result is unused; only the reverse slide animation is applied.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

}

/*
 * Shows one "good to know" entry: the id from the launching intent is looked up in the shared
 * DataManager index, and the entry found is handed to the GoodToKnowFragment in the layout for
 * display over the side-menu background image.
 */
package com.velnono.app.city_guide.good_to_know;

import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.GoodToKnow;

public class GoodToKnowActivity extends GFIActivity {

	/* --------------------------------------------------------------------------------- *
	 * Lifecycle callbacks
	 * ------------------------------------------------------------------------------ */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		
		setContentView(R.layout.good_to_know_activity_layout);
		
		// Set background to match background of list view
		final ImageView background = (ImageView) this.findViewById(R.id.image_background);
		ImageUtil.displayImageForSize(background, DataManager.getInstance().getApp().getSideMenuBackground());
		
		// Get id passed in as extra
		final String id = getIntent().getStringExtra("goodToKnowId");
		
		// Get data for id
		GoodToKnow data = DataManager.getInstance().getGoodToKnowIndex().get(id);
		
		// Set data in fragment
		final GoodToKnowFragment fragment = (GoodToKnowFragment) this.getFragmentManager().findFragmentById(R.id.good_to_know_fragment);
		// setGoodToKnow uses the fragment's views, so this runs after setContentView has created
		// them; it also calls methods on data, so the lookup must find an entry for the id.
		fragment.setGoodToKnow(data);
		
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled;
		
		switch(item.getItemId()) {
		case android.R.id.home:
			// The home button closes the screen; other items go to the superclass.
			this.finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}
}

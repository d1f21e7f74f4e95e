/*
 * Shows the favorites screen with the side-menu background image and a title taken from the
 * launching intent, and opens a detail screen when an item is picked in an embedded grid fragment.
 * The detail intent carries the picked item's id and type plus the complete favorites list read
 * back from the FavoritesFragment in the layout. The slide-in animation set on launch is paired
 * with a slide-out animation when the detail screen returns.
 */
package com.velnono.app.city_guide.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.app.city_guide.ExploreGridFragment;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ExploreObject;

public class FavoritesActivity extends GFIActivity implements ExploreGridFragment.OnExploreObjectSelectedListener {
	
	/* --------------------------------------------------------------------------------- *
	 * Lifecycle callbacks
	 * ------------------------------------------------------------------------------ */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		
		setContentView(R.layout.favorites_activity_layout);
		
		// Get side menu image and set background for activity
		final ImageView background = (ImageView) this.findViewById(R.id.image_background);	
		ImageUtil.displayImageForSize(background, DataManager.getInstance().getApp().getSideMenuBackground());
		
		// Set title passed in as extra
		final String title = getIntent().getStringExtra("TITLE_CATEGORY");
		// The title is whatever string the caller put under "TITLE_CATEGORY".
		this.setTitle(title);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled;
		
		switch(item.getItemId()) {
		// The action bar's home button closes this screen instead of navigating to a parent
		// activity.
		case android.R.id.home:
			this.finish();
			handled = true;
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		
		return handled;
	}
	
	@Override
	public void onExploreObjectSelected(ExploreObject exploreObject) {
		
		// Open detail screen
		Intent intent = new Intent(this, MsCityGuideDetailFragmentActivity.class);
		intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_ID, exploreObject.getId());
		intent.putExtra("PARAM_TYPE", exploreObject.getExploreType());
		// The cast requires the fragment with id R.id.fragment to be a FavoritesFragment; it hands
		// over its whole list, not only the page currently shown.
		intent.putExtra(MsCityGuideDetailFragmentActivity.PARAM_LIST,
				((FavoritesFragment) getSupportFragmentManager().findFragmentById(R.id.fragment)).getData());

		// The integer resource value is used as the request code; onActivityResult below does not
		// read it.
		startActivityForResult(intent, this.getResources().getInteger(R.integer.transition_speed));
		this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs on return from the detail screen whatever the codes, giving the slide-out-to-bottom
		// exit.
		this.overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
	}

}

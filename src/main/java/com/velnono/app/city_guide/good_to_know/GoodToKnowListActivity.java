package com.velnono.app.city_guide.good_to_know;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.GoodToKnow;

import java.util.HashMap;
import java.util.Map;

/**
 * Activity representing the "Good to know" list.
 * This class implements the GoodToKnowListFragment callback for when a list item is selected.
 * 
 */
public class GoodToKnowListActivity extends GFIActivity implements GoodToKnowListFragment.OnGoodToKnowItemSelectedListener {

	/* --------------------------------------------------------------------------------- *
	 * Lifecycle callbacks
	 * ------------------------------------------------------------------------------ */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		
		setContentView(R.layout.good_to_know_list_activity_layout);
		
		// Set background to match background of list view
		final ImageView background = (ImageView) this.findViewById(R.id.image_background);
		ImageUtil.displayImageForSize(background, DataManager.getInstance().getApp().getSideMenuBackground());
		
		// Set title passed in as extra
		final String title = getIntent().getStringExtra("TITLE_CATEGORY");
		this.setTitle(title);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		boolean handled;
		
		switch(item.getItemId()) {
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

	/* --------------------------------------------------------------------------------- *
	 * Events
	 * ------------------------------------------------------------------------------ */
	
	/**
	 * Open selected {@link GoodToKnow} item in new activity.
	 * When starting next activity it is made sure to send along the identifier of the selected item,
	 * so the next activity knows what to display.
	 * 
	 */
	@Override
	public void onGoodToKnowItemSelected(GoodToKnow data) {
		
		// Track selection of item
		Map<String, String> articleParams = new HashMap<String, String>();
		
		// Open detail screen
		final Intent intent = new Intent(this, GoodToKnowActivity.class);
		
		// Send id of selected item as extra in intent
		if (data != null && data.getId() != null) {
			// The event is logged only when an id exists. Otherwise the params map stays empty and
			// is never sent.
			articleParams.put("ItemId", data.getId());
			FlurryAgent.logEvent("Explore_Section_Good_To_Know_Item_Opened", articleParams);
			
			// GoodToKnowActivity looks the item up by this key. It must match the getStringExtra
			// key there.
			intent.putExtra("goodToKnowId", data.getId());
		}
		
		// The activity starts even when data or its id is null. The intent then has no
		// "goodToKnowId" extra, so the detail screen reads a null id. The request code is the
		// transition_speed resource.
		this.startActivityForResult(intent, this.getResources().getInteger(R.integer.transition_speed));
		this.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Slides the detail screen out downward on return, reversing the slide-in used when it
		// opened.
		this.overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
	}
}

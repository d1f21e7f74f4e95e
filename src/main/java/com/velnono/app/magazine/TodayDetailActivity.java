/*
 * Detail screen for one magazine item, looked up by the todayItemId intent extra and handed to the
 * embedded TodayDetailFragment for display. A map button opens MapActivity at the item's
 * coordinates when Google Play services are available. A share button opens ShareActivity with a
 * ShareMessage built from the item. Reads and map taps are logged as Flurry events carrying the
 * item id.
 */
package com.velnono.app.magazine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.app.map.MapActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.TodayItem;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.HashMap;
import java.util.Map;

public class TodayDetailActivity extends GFIActivity {
	
	private ImageButton _mapButton;
	private ImageButton _shareButton;
	private TodayDetailFragment _todayDetailFragment;
    private TodayItem _todayItem;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = this.getClass().getSimpleName();
		setContentView(R.layout.today_detail_activity_layout);
		// Callers such as TodayItemListByCategory put the id under this same todayItemId key.
		_todayItem = TodayDatabaseHelper.getInstance(this).getToday().getTodayItemById(getIntent().getStringExtra("todayItemId"));

		Map<String, String> articleParams = new HashMap<String, String>();
        // get item id from item object
        if (this._todayItem != null && this._todayItem.getId() != null)
        {
            articleParams.put("ItemId", this._todayItem.getId());
            
            // log event with its parameters
            FlurryAgent.logEvent("Today_Section_Article_Read", articleParams);
        }

		// Setup buttons
		_mapButton = (ImageButton) findViewById(R.id.explore_detail_map_button);
		_shareButton = (ImageButton) findViewById(R.id.explore_detail_share_button);
		
		// A coordinate counts as set only when it is non-null and non-zero, so an item at 0.0
		// latitude gets no map. The recolored button has no listener and does nothing on tap.
		if (_todayItem.getLatitude() != null && _todayItem.getLatitude() != 0.0 && _todayItem.getLongitude() != null && _todayItem.getLongitude() != 0.0) {
		    _mapButton.setOnClickListener(new View.OnClickListener() {
	    		public void onClick(View v) { onMapButtonSelected(v); }
			});
		}
		else {
			_mapButton.setBackgroundColor(Color.parseColor("#6A6A6A"));
		}
		
		_shareButton.setOnClickListener(new View.OnClickListener() {
    		public void onClick(View v) { onShareButtonSelected(v); }
		});

		// This is a framework fragment, so it is found through getFragmentManager. It must already
		// exist from the layout set above.
		_todayDetailFragment = (TodayDetailFragment) getFragmentManager().findFragmentById(R.id.today_detail_fragment);
		_todayDetailFragment.setTodayItem(_todayItem);
		// The height is given in dp, and the fragment converts it to pixels.
		_todayDetailFragment.setImageHeight(250);
	}
	
	public void onMapButtonSelected(View v) {
		
		int statusCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// When Play services are missing or unusable, the library's error dialog is shown and no
		// map is opened.
		if (statusCode != ConnectionResult.SUCCESS) {
			Dialog playServicesDialog = GooglePlayServicesUtil.getErrorDialog(statusCode, this, 1);
			playServicesDialog.show();

		} else {
			// Go to map screen
            Map<String, String> articleParams = new HashMap<String, String>();
            // get item id from item object
            if (this._todayItem != null && this._todayItem.getId() != null)
            {
                articleParams.put("ItemId", this._todayItem.getId());
                
                // log event with its parameters
                FlurryAgent.logEvent("Today_Section_Map_Button_Clicked", articleParams);
            }
			Intent intent = new Intent(this, MapActivity.class);

			// Same coordinate test as in onCreate, so this method starts MapActivity only with a
			// position.
			if (_todayItem.getLatitude() != null && _todayItem.getLatitude() != 0.0
					&& _todayItem.getLongitude() != null && _todayItem.getLongitude() != 0.0)
			{
				// The coordinates are passed as strings, not doubles.
				intent.putExtra("latitude", _todayItem.getLatitude().toString());
				intent.putExtra("longitude", _todayItem.getLongitude().toString());
				intent.putExtra("title", _todayItem.getTitle());
				intent.putExtra("address", _todayItem.getAddress());
				
				startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
                // Slides the map in from the right, and onActivityResult plays the reverse slide
                // on return.
                overridePendingTransition( R.anim.slide_in_right, R.anim.slide_out_left );
			}
		}
	}
	
	public void onShareButtonSelected(View v) {
		Intent intent = new Intent(this, ShareActivity.class);
		intent.putExtra(ShareActivity.PARAM_SHARE_MESSAGE, new ShareMessage(_todayItem));
		
		startActivity(intent);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs whenever a started activity returns, whatever the codes, and plays the slide-back
        // transition.
        overridePendingTransition( R.anim.slide_in_left, R.anim.slide_out_right );
	}
    
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retValue;
		int id = item.getItemId();
        switch(id) {
            // The action bar's home button closes this screen.
            case android.R.id.home:
                finish();
                retValue = true;
                break;
            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }
        return retValue;
    }
	 public void closeActivity (View v) {
	        finish();
	    }
}

/*
 * Lists the orderable categories of a room-service section whose id arrives in the SECTION_ID
 * extra. onCreate looks up the section, shows its cover and title, and adds one OrderableLine per
 * category of the section's first item. A call button dials a contact phone, and a cart button,
 * unless the app disables the cart, opens the cart form with request code 42; onActivityResult
 * reacts to that code.
 */
package com.velnono.app;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.hotel.CartFormActivity;
import com.velnono.core.helper.CartManager;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.Category;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Section;
import com.velnono.core.widget.OrderableLine;

public class RoomServiceActivity extends GFIActivity {	
	
	public static final String SECTION_ID = "sectionID";
	
	private ImageView 	_coverImage;
	private ImageView 	_callImage;
	private ImageView 	_cartImage;
	private LinearLayout 	_ordereableCategoriesLL;
	
	private TextView _titleTextView;
	
	private Section _section;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// TAG is the inherited log tag used when dialing fails.
		TAG = RoomServiceActivity.class.getName();
		
		setContentView(R.layout.room_service_activity_layout);
		loadViews();
		
		String sectionID = getIntent().getStringExtra(SECTION_ID);
		
		// Without a loaded app _section stays null and nothing below is populated or wired.
		if(DataManager.getInstance().getApp() != null)
			_section = DataManager.getInstance().getApp().getSectionById(sectionID);
		
		if(_section != null){
			ImageUtil.displayImageForSize(_coverImage, _section.getImagePath(), 0, _coverImage.getLayoutParams().height);
		
			ChildrenElement child = null;
			// Only the first item of the section is used as the source of categories.
			if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null && DataManager.getInstance().getChildrens().containsKey(_section.getId()) && DataManager.getInstance().getChildrens().get(_section.getId()).size() > 0) {
            	child = DataManager.getInstance().getChildrens().get(_section.getId()).get(0);            	
            }
			
			if(child!=null && child.getCategories() != null)
				for(int i = 0; i < child.getCategories().size(); i++){
					Category category = child.getCategories().get(i);					
										
					OrderableLine line = new OrderableLine(this);
					// The loop index is passed along so each line knows its category's position.
					line.setContent(_section, child, category, i);					
					_ordereableCategoriesLL.addView(line);
				}
			
			_callImage.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					try {	
						String phonenumber;
						
						// Falls back to the hotel's phone when the section has no contact phone.
						if(_section.getContactPhone() != null && _section.getContactPhone().length() > 0) 
							phonenumber = _section.getContactPhone();
						else
							phonenumber = DataManager.getInstance().getHotel().getPhone();
					
					    // ACTION_DIAL opens the dialer with the number filled in; it does not
					    // place the call.
					    Intent callIntent = new Intent(Intent.ACTION_DIAL);
					    callIntent.setData(Uri.parse("tel:" + phonenumber));
					    startActivity(callIntent);			    
					} catch (ActivityNotFoundException e) {
					    Log.e(TAG, "Call failed", e);
					}
				}
			});
			
			if(DataManager.getInstance() != null && DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getDisableCart()){
				_cartImage.setVisibility(View.GONE);
			}else{
				_cartImage.setOnClickListener(new View.OnClickListener() {
				
					@Override
					public void onClick(View v) {
						Intent i = new Intent(RoomServiceActivity.this, CartFormActivity.class);						
						// Request code 42 is what onActivityResult checks before clearing the
						// cart.
						startActivityForResult(i, 42);
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				});
			}
		
			_titleTextView.setText(_section.getTitle());
		}		
	}
	
	private void loadViews() {
		_coverImage = (ImageView) findViewById(R.id.room_service_cover_image);
		_callImage = (ImageView) findViewById(R.id.concierge_call_btn);		
		_ordereableCategoriesLL = (LinearLayout) findViewById(R.id.categories_ordereable_linear_layout);
		_titleTextView = (TextView) findViewById(R.id.title_text_view);
		_cartImage = (ImageView) findViewById(R.id.icon_cart_button_image_view);
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The reverse slide runs on every result, whatever the request code.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        
        // A successful cart order empties the cart
        if(requestCode == 42 && resultCode == RESULT_OK)
        	CartManager.getInstance().getCart().clear();
    }
}

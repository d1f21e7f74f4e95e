/*
 * Shows the detail screen for one hotel-section item passed in as a serialized ChildrenElement
 * under the "child" argument. onCreateView inflates the layout, binds every view field through
 * loadViews, logs a Flurry read event, and, only when the item is present, fills texts, decides
 * which tab icons, separators and swipe hints stay visible, wires the click handlers and opens the
 * description tab. Three tabs (description, features, PDF) share one icon row, and setOption
 * switches which content component is visible. The book button picks a target screen from the
 * item's book-button action string, falling back to the external URL or a generic booking form.
 */
package com.velnono.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.hotel.RequestRoomViewForm;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.CurrencyUtils;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.helper.ViewUtils;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.widget.DescriptionRoomView;
import com.velnono.core.widget.FeaturesView;
import com.velnono.core.widget.PdfRoomView;

import java.util.HashMap;
import java.util.Map;

/**
 * Fields hold views bound once in loadViews and the item shown; every other method reads them, so
 * loadViews must run before any of them.
 */
public class NewRoomViewFragment extends Fragment {
    
    private ImageView _coverImageView;
    
    private TextView _roomTitleTextView;
    private TextView _priceTextView; 
    
    private ImageView _descriptionImageView;
    private ImageView _featuresImageView;
    private ImageView _pdfImageView;
    
    private DescriptionRoomView _descriptionComponent;
    private PdfRoomView _pdfComponent;
    private FeaturesView _featuresComponent;
    
    private Button _shareButton;
    private Button _bookNowButton;
    
    private RelativeLayout _separator1;
    private RelativeLayout _separator2;
    
    private LinearLayout _linearLayoutButtonContainer;
    
    private View _swipeSeparator;
    private View _swipeSeparator2;
    private LinearLayout _swipeBar;
    private TextView _canSwipeTextView;
    
    private ChildrenElement _children;
    /**
     * Tab last requested; starts as null so the first setOption call always runs its switch.
     */
    private option _optSelected;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.new_room_view_fragment_layout, container, false);
		loadViews(v);
		
		// getArguments() must be non-null here; a missing "child" entry leaves _children null and
		// the screen shows only the inflated layout.
		_children = (ChildrenElement)getArguments().getSerializable("child");
		if(_children != null){
			Map<String, String> articleParams = new HashMap<String, String>();
			articleParams.put("ItemId", _children.getId());
			FlurryAgent.logEvent("Hotel_Section_Item_Read", articleParams);
		}
		
		_optSelected = null;
		
		if(_children != null){
			if(_children.getGallery() != null && _children.getGallery().length > 0) {
				// Only the first gallery image is used as the cover, sized to the screen width and
				// the view's layout height.
				ImageUtil.displayImageForSize(_coverImageView, _children.getGallery()[0], DisplayUtil.getInstance().getScreenWidth(), _coverImageView.getLayoutParams().height);
			
				
				_coverImageView.setClickable(true);
				_coverImageView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Map<String, String> articleParams = new HashMap<String, String>();
						if(_children!=null && _children.getId()!=null){
							articleParams.put("ItemId", _children.getId());
							FlurryAgent.logEvent("Hotel_Section_Item_Gallery_Opened", articleParams);
						}	
						
						// The gallery screen receives the parent section id and the item id rather
						// than the images themselves.
						Intent i = new Intent(getActivity(), GalleryRoomImages.class);
						i.putExtra("sectionID", _children.getParent());
						i.putExtra("childrenID", _children.getId());
						startActivity(i);
					}
				});
			}
			
			// Order matters: displayButtonAndSeparators counts icon visibility, and setOption
			// relies on the listeners and components set up before it.
			setTexts();
			displayButtonAndSeparators();
			setActions();
			
			setOption(option.DESCRIPTION);
		}
		
		return v;
	}
	
	private void setTexts(){		
		_roomTitleTextView.setText(_children.getName());
		
		// Any price type other than "numeric" is formatted as TEXT, using the app-wide currency
		// from DataManager.
		String price = CurrencyUtils.getPriceFormattedByCurrency(_children.getPriceType().equals("numeric") ? CurrencyUtils.PriceType.NUMERIC : CurrencyUtils.PriceType.TEXT, _children.getPrice(),  DataManager.getInstance().getApp().getCurrency());
		// The text is set only when the helper returns false; a true result means the price view
		// was hidden for empty text.
		if(!ViewUtils.hideViewsIfEmptyText(price, _priceTextView))
			_priceTextView.setText(price);
		
		_descriptionComponent.setContent(_children);
		_pdfComponent.setContent(_children);
		_featuresComponent.setContent(_children);
		
		_canSwipeTextView.setText(GFIStringUtil.GFIgetString("hotelSectionItemSwipeText"));
		
		// Both button configs must be present to use per-button visibility and titles; otherwise
		// both buttons keep their layout visibility and get the default localized labels.
		if(_children.getBookButton()!=null && _children.getShareButton()!=null){
			_shareButton.setVisibility(_children.getShareButton().getActive() ? View.VISIBLE : View.GONE);
			_bookNowButton.setVisibility(_children.getBookButton().getActive() ? View.VISIBLE : View.GONE);
			
			// A null or empty configured title falls back to the localized default label.
			if(_children.getBookButton().getTitle() != null && !_children.getBookButton().getTitle().equals(""))
				_bookNowButton.setText(_children.getBookButton().getTitle());
			else
				_bookNowButton.setText(GFIStringUtil.GFIgetString("hotelTourBookNow"));
			
			if(_children.getShareButton().getTitle() != null && !_children.getShareButton().getTitle().equals(""))
				_shareButton.setText(_children.getShareButton().getTitle());
			else
				_shareButton.setText(GFIStringUtil.GFIgetString("hotelSectionItemShareText"));			
		}else{
			_bookNowButton.setText(GFIStringUtil.GFIgetString("hotelTourBookNow"));
			_shareButton.setText(GFIStringUtil.GFIgetString("hotelSectionItemShareText"));
		}
	}
	
	private void displayButtonAndSeparators(){
		// Hides tab icons whose content is absent, so the count further down sees only usable
		// tabs.
		if(_children.getPdfs() == null || _children.getPdfs().size() == 0){      			
			_pdfImageView.setVisibility(View.GONE);
		}  
		
		if(_children.getFeatures() == null || _children.getFeatures().length == 0){      				
			_featuresImageView.setVisibility(View.GONE);
		}else if(_children.getFeatures().length == 1 && (_children.getFeatures()[0].equals("") || _children.getFeatures()[0].equals(" "))){
			_featuresImageView.setVisibility(View.GONE);
		} 
		
		if(DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null)
			if(DataManager.getInstance().getChildrens().containsKey(_children.getParent()) && DataManager.getInstance().getChildrens().get(_children.getParent()).size() < 2){
				_swipeSeparator.setVisibility(View.GONE);
				_swipeSeparator2.setVisibility(View.GONE);
				_swipeBar.setVisibility(View.GONE);
			}
		
		// visibleButtons ends up as the weight sum for the row, with each shown separator adding
		// one weight; e.g. three icons give 3, then 4 with separator1, then 5 with separator2.
		int visibleButtons = 0;
		
		_separator1.setVisibility(View.GONE);
		_separator2.setVisibility(View.GONE);
		
		// The description icon is never hidden in this method, so its visibility comes from the
		// layout.
		if(_descriptionImageView.getVisibility() == View.VISIBLE)
			visibleButtons++;
		if(_featuresImageView.getVisibility() == View.VISIBLE)
			visibleButtons++;
		if(_pdfImageView.getVisibility() == View.VISIBLE)
			visibleButtons++;
		
		// Two icons: count becomes 3, one separator shown, weight sum 3.
		if(visibleButtons > 1){
			_separator1.setVisibility(View.VISIBLE);
			visibleButtons++;
		}		
		
		// Only reachable when all three icons are visible and separator1 already added one.
		if(visibleButtons > 3){
			visibleButtons++;
			_separator2.setVisibility(View.VISIBLE);
		}
		
		// With a single icon the whole tab row is hidden, since there is nothing to switch
		// between.
		if(visibleButtons == 1)
			_linearLayoutButtonContainer.setVisibility(View.GONE);
		else
			_linearLayoutButtonContainer.setWeightSum(visibleButtons);
	}
	
	private void setActions(){
		_descriptionImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setOption(option.DESCRIPTION);					
			}
		});
		
		_featuresImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				setOption(option.FEATURES);					
			}
		});
		
		_pdfImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
									
				setOption(option.PDF);
			}
		});
		
		_shareButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ShareActivity.class);
				 
				// The share payload bundles the item id, name, share link, localized caption and
				// body text.
				i.putExtra("shareMessage", new ShareMessage(_children.getId(), _children.getName(), getShareUrl(), GFIStringUtil.GFIgetString("facebookHotelShareCaption"), _children.getBody(), "")); 
				
				startActivity(i);				
			}
		});
		
		_bookNowButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Dispatches on the action string: "url", "other", "form", "contact" and "video"
				// each open their own screen; null or any other value goes to the fallback.
				if(_children.getBookButton()!=null){
					String action = _children.getBookButton().getAction();
					
					if(action!=null && action.equals("url"))
						openUrlIntent(_children.getBookButton().getUrl());
					else if(action!=null && action.equals("other"))
						openGenericBookingForm();
					else if(action!=null && action.equals("form"))
						openBookRoomForm();
					else if(action!=null && action.equals("contact"))
						openContactView();
					else if(action!=null && action.equals("video"))
						openVideoAction();
					else
						lookChildrenParametersToKnowWhatDo();
				}else{
					lookChildrenParametersToKnowWhatDo();
				}
			}
		});
	}
	
	/**
	 * Starts the video screen only when a non-empty full video URL exists; otherwise the tap does
	 * nothing.
	 */
	private void openVideoAction() {
		if(_children.getBookButton()!=null){
			if(_children.getBookButton().getFullVideoURL()!=null && _children.getBookButton().getFullVideoURL().length() > 0){
				Intent i = new Intent(getActivity(), MediaVideoActivity.class);
				i.putExtra("VIDEO_URL", _children.getBookButton().getFullVideoURL());
				startActivity(i);
			}
		}
	
	}

	private void openBookRoomForm(){
    	Intent i = new Intent(getActivity(), RequestRoomViewForm.class);
    	
    	// Appending "" turns the ids into strings, which is the form these extras are read as.
    	i.putExtra("sectionID", _children.getParent()+"");
    	i.putExtra("childrenID", _children.getId()+"");
    	
    	startActivityForResult(i, getResources().getInteger(R.integer.transition_speed));
		// The slide animation is applied right after starting the form so it replaces the default
		// transition.
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 	
    }
	
	/**
	 * Prefers the item's external URL, logging it to Flurry and opening it in the web view; an
	 * empty or null URL opens the generic booking form instead.
	 */
	private void lookChildrenParametersToKnowWhatDo(){
		if(_children.getExternalURL() != null && _children.getExternalURL().length() > 0){
			Map<String, String> articleParams = new HashMap<String, String>();
			
			if(_children!=null && _children.getExternalURL()!=null){
				articleParams.put("URL", _children.getExternalURL());
				FlurryAgent.logEvent("Hotel_Section_External_URL_Opened", articleParams);
			}	
			
			openUrlIntent(_children.getExternalURL());
		}else{
			openGenericBookingForm();	
		}
	}
	
	/**
	 * Reads phone and email straight from the book button config, so it is only reached when that
	 * config is non-null.
	 */
	private void openContactView() {
		Intent i = new Intent(getActivity(), ContactActivity.class);
		i.putExtra("phone", _children.getBookButton().getPhone());
		i.putExtra("email", _children.getBookButton().getEmail());
		i.putExtra("title", _children.getName());
		startActivity(i);
	}
	
	private void openGenericBookingForm(){
    	Intent i = new Intent(getActivity(), GenericBookRoomFormActivity.class);
    	
    	i.putExtra("sectionID", _children.getParent()+"");
    	i.putExtra("childrenID", _children.getId()+"");
    	
    	startActivityForResult(i, getResources().getInteger(R.integer.transition_speed));
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); 	
    }
	
	private void openUrlIntent(String url){
    	Intent i = new Intent(getActivity(), WebViewActivity.class);
    	i.putExtra("url", url);
    	
    	startActivityForResult(i, getResources().getInteger(R.integer.transition_speed));
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
	
	private String getShareUrl(){
		// Returns null when DataManager or its app is missing; otherwise builds the share link
		// from the app id and item id.
		return DataManager.getInstance() != null && DataManager.getInstance().getApp() != null ? "http://share-host.example/share/" + DataManager.getInstance().getApp().getId() + "/hotelSection/" + _children.getId() + "?lang=en" : null;
	}
	
	private void setOption(option opt){		
		// Each case highlights the chosen tab's icon, grays the other two, and shows only the
		// matching content component.
		if(_optSelected != opt){
			switch(opt){
			
				case DESCRIPTION:
					_descriptionImageView.setImageResource(R.drawable.icon_desctiption);
					_featuresImageView.setImageResource(R.drawable.icon_features_gray);
					_pdfImageView.setImageResource(R.drawable.icon_pdf_big_gray);
					
					_descriptionComponent.setVisibility(View.VISIBLE);
					_pdfComponent.setVisibility(View.GONE);
					_featuresComponent.setVisibility(View.GONE);
					break;
				
				case FEATURES:
					_descriptionImageView.setImageResource(R.drawable.icon_desctiption_gray);
					_featuresImageView.setImageResource(R.drawable.icon_features);
					_pdfImageView.setImageResource(R.drawable.icon_pdf_big_gray);
					
					_descriptionComponent.setVisibility(View.GONE);
					_pdfComponent.setVisibility(View.GONE);
					_featuresComponent.setVisibility(View.VISIBLE);
					break;
			
				case PDF:
					_descriptionImageView.setImageResource(R.drawable.icon_desctiption_gray);
					_featuresImageView.setImageResource(R.drawable.icon_features_gray);
					_pdfImageView.setImageResource(R.drawable.icon_pdf_big);
					
					_descriptionComponent.setVisibility(View.GONE);
					_pdfComponent.setVisibility(View.VISIBLE);
					_featuresComponent.setVisibility(View.GONE);
					break;
			
			}		
		}
	}
	
	private void loadViews(View v){
		_coverImageView = (ImageView)v.findViewById(R.id.room_cover_image);
		_priceTextView  = (TextView)v.findViewById(R.id.price_room_text_view);
		_linearLayoutButtonContainer = (LinearLayout)v.findViewById(R.id.linear_layour_button_container);
		
		_roomTitleTextView  	= (TextView)v.findViewById(R.id.room_title_text_view);
		
		_descriptionImageView = (ImageView)v.findViewById(R.id.description_title_text_view);
		_featuresImageView = (ImageView)v.findViewById(R.id.features_title_text_view);
		_pdfImageView = (ImageView)v.findViewById(R.id.pdf_image_view);
		
		_separator1 = (RelativeLayout)v.findViewById(R.id.item_first_separator);
		_separator2 = (RelativeLayout)v.findViewById(R.id.item_second_separator);
		
		_shareButton = (Button)v.findViewById(R.id.share_button);
		_bookNowButton = (Button)v.findViewById(R.id.book_now_button);
		
		_swipeSeparator = v.findViewById(R.id.swipe_button_separator);
		_swipeSeparator2 = v.findViewById(R.id.swipe_button_separator2);
		_swipeBar = (LinearLayout)v.findViewById(R.id.swipe_left_right_bar);
		
		_canSwipeTextView = (TextView)v.findViewById(R.id.can_swipe_text_view);
		
		_descriptionComponent = (DescriptionRoomView)v.findViewById(R.id.description_room_component);
		_pdfComponent = (PdfRoomView)v.findViewById(R.id.pdf_room_component);
		_featuresComponent = (FeaturesView)v.findViewById(R.id.features_room_component);
	}
	
	private enum option{
		DESCRIPTION,
		FEATURES,
		PDF
	}
}

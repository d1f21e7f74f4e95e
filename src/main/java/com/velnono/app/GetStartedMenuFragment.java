/*
 * Shows a four-page introduction pager: hotel, explore, map and today. Each page has a button that
 * asks the hosting MenuHomeActivity to open a configured home slot. onCreateView fills dataList
 * through createAndFillUpData and hands it to a FragmentStatePagerAdapter. It then sets up one of
 * two backgrounds: a TextureVideoView, whose listener callbacks choose a source and start
 * playback, or three stacked image views. In image mode, onPageScrolled cross-fades those views
 * while the user drags, and onPageSelected rotates the array and reloads the images around the new
 * page.
 */
package com.velnono.app;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.home.MenuHomeActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.widget.TextureVideoView;
import com.viewpagerindicator.CirclePageIndicator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GetStartedMenuFragment extends Fragment implements ViewPager.OnPageChangeListener, TextureVideoView.MediaPlayerListener{

	@SuppressWarnings("unused")
	private static final String TAG = GetStartedMenuFragment.class.getSimpleName();

	private ViewPager _viewPager;

	/**
	 * Page fragments in pager order. A fragment's index here equals its pager position.
	 */
	private List<GetStartedFragment> dataList;

	/**
	 * Background slots: index 0 shows the previous page, 1 the current page and 2 the next page.
	 * Page changes rotate this array instead of moving images between views. It is only assigned
	 * when video is disabled.
	 */
	private ImageView[] _backgroundsImageView;
	/**
	 * Last selected page, compared in onPageSelected to pick the rotation direction.
	 */
	private int _previousPage;

	private TextureVideoView mVideoView;

	/**
	 * position is a home slot number passed to setCurrentFragment, not the pager index. imageId
	 * stays null when no image is configured.
	 */
	private class GetStartedFragmentData{

		public int position;
		public String title;
		public String subTitle;
		public String buttonText;
		public String extraText;
		public String imageId;

	}
	
	/**
	 * mData is only set through setData. An instance created without it returns the inflated
	 * layout with no texts and no click handler.
	 */
	public static class GetStartedFragment extends Fragment{
		
		private GetStartedFragmentData mData;
		
		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {

			View view = inflater.inflate(R.layout.get_started_fragment_layout, container, false);
			
			if(mData!=null){
				
				((TextView)view.findViewById(R.id.title_text_view)).setText(mData.title);
				((TextView)view.findViewById(R.id.subtitle_text_view)).setText(mData.subTitle);
				((TextView)view.findViewById(R.id.button_text_view)).setText(mData.buttonText);
				view.findViewById(R.id.button_text_view).setClickable(true);
				// The click casts the host to MenuHomeActivity, so hosting this fragment in any
				// other activity throws ClassCastException.
				view.findViewById(R.id.button_text_view).setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View view) {
						
						((MenuHomeActivity)getActivity()).setCurrentFragment(mData.position);
						
					}
					
				});
				((TextView)view.findViewById(R.id.extra_text_view)).setText(mData.extraText);

				
			}

			return view;
		}
		
		public void setData(GetStartedFragmentData data){
			
			mData = data;
			
		}
		
		public GetStartedFragmentData getData(){
			
			return mData;
			
		}

	}

	private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {

		private List<GetStartedFragment> mData;

		public ScreenSlidePagerAdapter(FragmentManager fm) {

			super(fm);

		}

		public void setData(List<GetStartedFragment> data){

			mData = data;

		}


		@Override
		public Fragment getItem(int position) {

			// Returns null for an index outside the list. getCount reports the list size, so the
			// pager stays within range.
			return mData!=null && position < mData.size() ? mData.get(position) : null;

		}

		@Override
		public int getCount() {

			return mData != null ? mData.size(): 0;

		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.get_started_menu_fragment_layout, container, false);

		String title = DataManager.getInstance().getApp().getSideMenuGetStarted();

		// A configured title wins; otherwise the localized "sideMenuGetStarted" string is used.
		getActivity().setTitle(title!= null ? title : GFIStringUtil.GFIgetString("sideMenuGetStarted"));

		_viewPager = (ViewPager) view.findViewById(R.id.get_started_viewPager);

		// Indicator
		CirclePageIndicator indicator = (CirclePageIndicator) view.findViewById(R.id.get_started_view_pager_indicator);

		ScreenSlidePagerAdapter viewPagerAdapter = new ScreenSlidePagerAdapter(getChildFragmentManager());

		// Must run before setData and the background setup, since both read dataList.
		createAndFillUpData();

		viewPagerAdapter.setData(dataList);
		_viewPager.setAdapter(viewPagerAdapter);
		indicator.setViewPager(_viewPager);
		
		// Video or images is decided once per view. In video mode no page-change listener is
		// added, so the scroll callbacks never touch the unassigned image array.
		if(DataManager.getInstance().getApp().getVideoEnabled()){
			
			mVideoView = (TextureVideoView)view.findViewById(R.id.video);
			mVideoView.setListener(this);
		}else{
			
			//backgrounds
			_backgroundsImageView = new ImageView[3];
			_backgroundsImageView[0] = (ImageView) view.findViewById(R.id.background1_image_view);
			_backgroundsImageView[1] = (ImageView) view.findViewById(R.id.background2_image_view);
			_backgroundsImageView[2] = (ImageView) view.findViewById(R.id.background3_image_view);

			_viewPager.addOnPageChangeListener(this);
			
			// The pager starts on page 0, which has no previous page. So slot 0 stays empty, slot
			// 1 shows page 0 and slot 2 preloads page 1.
			ImageUtil.displayImageForSize(_backgroundsImageView[1], dataList.get(0).getData().imageId, 480, 852);
			ImageUtil.displayImageForSize(_backgroundsImageView[2], dataList.get(1).getData().imageId, 480, 852);

			// Only the current slot is visible at first. The neighbours fade in while dragging.
			_backgroundsImageView[0].setAlpha(0f);
			_backgroundsImageView[2].setAlpha(0f);

			_previousPage = 0;
			
		}

		return view;

	}
	
	@Override public void onResume() {
		
		super.onResume();
		
		// mVideoView is null in image mode, so these lifecycle hooks do nothing there.
		if(mVideoView!=null)mVideoView.play();
	}

	@Override public void onPause() {

		super.onPause();

		if(mVideoView!=null)mVideoView.pause();
	}

	@Override public void onDestroyView() {
		
		// Stops the player while the view still exists, before the base class tears it down.
		if(mVideoView!=null)mVideoView.fullStop();

		super.onDestroyView();
	}

	/**
	 * Builds one data object per page, and the order of the adds sets the page order. Only the
	 * hotel title and subtitle read configured text. Its fallback subtitle replaces "%@" with the
	 * hotel name. All other texts come from localized keys.
	 */
	private void createAndFillUpData(){

		dataList = new ArrayList<GetStartedFragment>();

		final GetStartedFragmentData hotel = new GetStartedFragmentData();

		hotel.position = DataManager.getInstance().getApp().getFrontPage().getHomeHotelInfoButtonSlot();

		String configured = DataManager.getInstance().getGetStarted().getGetStartedHotelTitle();

		hotel.title = configured != null ? configured : GFIStringUtil.GFIgetString("getStartedHotelTitle");

		configured = DataManager.getInstance().getGetStarted().getGetStartedHotelSubtitle();

		hotel.subTitle = configured !=null ? configured  : GFIStringUtil.GFIgetString("getStartedHotelSubtitle").replace("%@", DataManager.getInstance().getHotel().getName());

		hotel.buttonText = GFIStringUtil.GFIgetString("getStartedHotelButton");

		hotel.extraText = GFIStringUtil.GFIgetString("getStartedHotelIntro");

		// Without a configured image, imageId stays null and is passed to ImageUtil as such.
		if(DataManager.getInstance()!=null && DataManager.getInstance().getGetStarted()!=null && DataManager.getInstance().getGetStarted().getHotelImage()!=null)
			hotel.imageId = DataManager.getInstance().getGetStarted().getHotelImage();

		GetStartedFragment fhotel = new GetStartedFragment();
		fhotel.setData(hotel);
		dataList.add(fhotel);

		final GetStartedFragmentData explore = new GetStartedFragmentData();

		explore.position = DataManager.getInstance().getApp().getFrontPage().getHomeStartExploringButtonSlot();

		explore.title = GFIStringUtil.GFIgetString("getStartedExploreTitle");

		explore.subTitle = GFIStringUtil.GFIgetString("getStartedExploreSubtitle");

		explore.buttonText = GFIStringUtil.GFIgetString("getStartedExploreButton");

		explore.extraText = GFIStringUtil.GFIgetString("getStartedExploreIntro");

		if(DataManager.getInstance()!=null && DataManager.getInstance().getGetStarted()!=null && DataManager.getInstance().getGetStarted().getExploreImage()!=null)
			explore.imageId = DataManager.getInstance().getGetStarted().getExploreImage();

		GetStartedFragment fexplore = new GetStartedFragment();
		fexplore.setData(explore);
		dataList.add(fexplore);

		final GetStartedFragmentData map = new GetStartedFragmentData();

		map.position = DataManager.getInstance().getApp().getFrontPage().getHomeMapButtonSlot();

		map.title = GFIStringUtil.GFIgetString("getStartedMapTitle");

		map.subTitle =  GFIStringUtil.GFIgetString("getStartedMapSubtitle");

		map.buttonText =  GFIStringUtil.GFIgetString("getStartedMapButton");

		map.extraText = GFIStringUtil.GFIgetString("getStartedMapIntro");

		if(DataManager.getInstance()!=null && DataManager.getInstance().getGetStarted()!=null && DataManager.getInstance().getGetStarted().getMapImage()!=null)
			map.imageId = DataManager.getInstance().getGetStarted().getMapImage();

		GetStartedFragment fmap = new GetStartedFragment();
		fmap.setData(map);
		dataList.add(fmap);

		final GetStartedFragmentData today = new GetStartedFragmentData();

		today.position = DataManager.getInstance().getApp().getFrontPage().getHomeTodayButtonSlot();

		today.title = GFIStringUtil.GFIgetString("getStartedTodayTitle");

		today.subTitle = GFIStringUtil.GFIgetString("getStartedTodaySubtitle");

		today.buttonText = GFIStringUtil.GFIgetString("getStartedTodayButton");

		today.extraText = GFIStringUtil.GFIgetString("getStartedTodayIntro");

		if(DataManager.getInstance()!=null && DataManager.getInstance().getGetStarted()!=null && DataManager.getInstance().getGetStarted().getTodayImage()!=null)
			today.imageId = DataManager.getInstance().getGetStarted().getTodayImage();

		GetStartedFragment ftoday = new GetStartedFragment();
		ftoday.setData(today);
		dataList.add(ftoday);
	}

	@Override
	public void onPageScrollStateChanged(int state) {}

	@Override
	public void onPageScrolled(int page, float offset, int offsetPixels) {

		// When dragging toward the next page, page equals the current item and offset rises from 0
		// to 1. At offset 0.25 the current slot has alpha 0.75 and the next slot 0.25.
		if(page == _viewPager.getCurrentItem() && offset > 0f){

			_backgroundsImageView[1].setAlpha(1-offset);
			_backgroundsImageView[2].setAlpha(offset);

		}

		// When dragging back, ViewPager reports the previous page, and offset falls from 1 toward
		// 0. At 0.25 the previous slot has alpha 0.75 and the current slot 0.25.
		if (page < _viewPager.getCurrentItem() && offset > 0 ) {

			_backgroundsImageView[1].setAlpha(offset);
			_backgroundsImageView[0].setAlpha(1-offset);

		}

	}

	/**
	 * Rotates the slots so the view that already showed the new page lands at index 1. Going from
	 * page 0 to page 1, the left shift turns [prev, cur, next] into [cur, next, prev]. The old
	 * next view becomes current, and the old previous view becomes the new next slot. All three
	 * slots are then reloaded and their alphas reset.
	 */
	@Override
	public void onPageSelected(int page) {

		//Shift images

		if (_previousPage > page) shiftBackgroundRight();
		else shiftBackgroundLeft();

		// On the first or last page the missing neighbour keeps its old image, but the alpha reset
		// below hides it.
		if((page-1)>=0) ImageUtil.displayImageForSize(_backgroundsImageView[0], dataList.get(page-1).getData().imageId, 480, 852);

		ImageUtil.displayImageForSize(_backgroundsImageView[1], dataList.get(page).getData().imageId, 480, 852);

		if((page+1)< dataList.size()) ImageUtil.displayImageForSize(_backgroundsImageView[2], dataList.get(page+1).getData().imageId, 480, 852);

		_backgroundsImageView[0].setAlpha(0f);
		_backgroundsImageView[1].setAlpha(1f);
		_backgroundsImageView[2].setAlpha(0f);

		_previousPage=page;

	}

	/**
	 * The last element wraps to the front, so [a, b, c] becomes [c, a, b]. arraycopy copes with
	 * the overlapping ranges as if through a temporary copy. Arrays shorter than 2 are left as
	 * they are.
	 */
	public void shiftBackgroundRight(){

		if(_backgroundsImageView.length < 2) return;

		ImageView tmp = _backgroundsImageView[_backgroundsImageView.length-1];

		System.arraycopy(_backgroundsImageView, 0, _backgroundsImageView, 1,  _backgroundsImageView.length-1);

		_backgroundsImageView[0] = tmp;

	}

	/**
	 * The first element wraps to the end, so [a, b, c] becomes [b, c, a].
	 */
	public void shiftBackgroundLeft(){

		if(_backgroundsImageView.length < 2) return;

		ImageView tmp = _backgroundsImageView[0];

		System.arraycopy(_backgroundsImageView, 1, _backgroundsImageView, 0,  _backgroundsImageView.length-1);

		_backgroundsImageView[_backgroundsImageView.length-1] = tmp;

	}

	/**
	 * Prefers a video_hotel.mp4 file in the app's internal files directory. If that file is
	 * absent, it falls back to the video_hotel raw resource packaged with the app.
	 */
	@Override
	public void OnPlayerInitialized() {

		if(mVideoView!=null){

			File f = new File(getActivity().getFilesDir().getAbsolutePath()+File.separator+"video_hotel.mp4");

			if(f.exists()){

				mVideoView.setDataSource(f.getAbsolutePath());

			}else{

				mVideoView.setDataSource(getActivity(), Uri.parse("android.resource://" + getActivity().getPackageName() + "/" + R.raw.video_hotel));

			}

		}

	}

	@Override
	public void OnVideoPrepared() {

		// Playback starts as soon as the chosen source is prepared.
		mVideoView.play();
		
	}

	@Override
	public void OnVideoEnd() {}

	@Override
	public void OnError() {

		// On a player error the video view is hidden. No image backgrounds were set up in this
		// mode.
		mVideoView.setVisibility(View.GONE);
		
	}

}

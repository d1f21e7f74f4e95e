/*
 * Shows the current hotel's caption images in a pager, with an optional call button, close and
 * grid buttons, and timed auto-scrolling. onCreateView builds the adapter from DataManager's
 * hotel, swaps the pager's private scroller for a FixedSpeedScroller by reflection, and wires the
 * buttons. onResume either starts a timer that advances one page every four seconds or shortens
 * page changes to 100 ms, and onPause stops that timer. The visibility and auto-scroll setters
 * store flags, so hosts can call them before the view exists; setAutoScroll must come before
 * onResume.
 */
package com.velnono.app.hotel;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.hotel.gallery.GridImageGalleryActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.CaptionImage;
import com.velnono.core.model.Hotel;
import com.velnono.core.widget.FixedSpeedScroller;
import com.velnono.core.widget.HomeViewButtonControl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class HotelImageViewerFragment extends Fragment {

	private HomeViewButtonControl _callButton;
	private ViewPager _pagerContainer;
	private HotelImagesPagerAdapter _pagerAdapter;
	/**
	 * These flags are kept apart from the views so the setters work before onCreateView;
	 * onCreateView re-applies the first two, and autoScroll is read in onResume and onPause.
	 */
	private boolean callButtonVisible = true;
	private boolean captionVisible = true;
	private boolean autoScroll = true;

	private ImageView _closeButton;
	private ImageView _gridButton;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.hotel_image_viewer_fragment_layout, container, false);
		_pagerContainer = (ViewPager) root.findViewById(R.id.hotel_image_viewer_fragment_pager);
		_pagerAdapter = new HotelImagesPagerAdapter();

		// Without a hotel image list the adapter keeps null data and reports zero pages.
		if (DataManager.getInstance() != null && DataManager.getInstance().getHotel() != null && DataManager.getInstance().getHotel().getImages() != null)
			_pagerAdapter.setData(DataManager.getInstance().getHotel().getImages());

		_pagerContainer.setAdapter(_pagerAdapter);

		_callButton = (HomeViewButtonControl) root.findViewById(R.id.hotel_image_viewer_fragment_hotel_button);
		setCallButtonVisisble(callButtonVisible);
		setCaptionVisible(captionVisible);

		// The handler is created here on the main thread, so runnables posted from the timer
		// thread run where views may be changed.
		handler = new Handler();

		// Replace the pager's scroller so the page change duration can be controlled
		try
		{
		    // ViewPager has no public setter for its scroller; if the field cannot be found or
		    // set, the exception is swallowed and the pager keeps its own scroller.
		    Field mScroller = ViewPager.class.getDeclaredField("mScroller");
		    mScroller.setAccessible(true);
		    mFixedScroller = new FixedSpeedScroller(_pagerContainer.getContext(), new DecelerateInterpolator());
		    mScroller.set(_pagerContainer, mFixedScroller);
		}
		catch (NoSuchFieldException e){}
		catch (IllegalArgumentException e){}
		catch (IllegalAccessException e){}


		Hotel hotel = DataManager.getInstance().getHotel();
		// The close and grid buttons are only looked up when a hotel exists; setButtonVisibility
		// uses them, so it needs this branch to have run.
		if (hotel != null) {
			_callButton.setText(hotel.getName());
			_callButton.setDescription(hotel.getAddress().getStreet());

			_closeButton = (ImageView) root.findViewById(R.id.gallery_close_button);
			_closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					getActivity().finish();
				}
			});

			_gridButton = (ImageView) root.findViewById(R.id.gallery_grid_button);
			_gridButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(getActivity(), GridImageGalleryActivity.class);
					startActivityForResult(intent, 1);
				}
			});
			// The buttons start hidden; a full-screen host such as the gallery activity turns them
			// on after creation.
			setButtonVisibility(false);
		}



		return root;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (autoScroll) {

			final Runnable Update = new Runnable() {
				public void run() {
					// This wraps past the last page: with 5 images, page 4 gives 5, which equals
					// the count, so the pager returns to page 0.
					int currentPage = _pagerContainer.getCurrentItem() + 1;

					if (currentPage == _pagerAdapter.getCount()) {
						currentPage = 0;
					}

					_pagerContainer.setCurrentItem(currentPage, true);
				}
			};

			swipeTimer = new Timer();
			// The first advance comes after 1.5 s, then one every 4 s; the task runs on the timer
			// thread and only posts Update to the handler.
			swipeTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					handler.post(Update);
				}
			}, 1500, 4000);
		} else {
			// Without auto-scroll, page changes use a 100 ms scroll duration.
			mFixedScroller.setFixedDuration(100);
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		if (autoScroll) {
			// Each resume makes a fresh Timer, so the old one is cancelled here; purge drops its
			// cancelled tasks from the queue.
			swipeTimer.cancel();
			swipeTimer.purge();
		}
	}

	private Timer swipeTimer;
	private Handler handler;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			String result = data.getStringExtra("result");
			// The grid returns the chosen page index as a string extra named result; decode turns
			// it into an int, and the pager jumps there without animation.
			getPagerContainer().setCurrentItem(Integer.decode(result), false);
		}
	}

	public void setButtonVisibility(boolean visibility){
		_gridButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
		_closeButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
	}

	public void setCaptionVisible(boolean visible){
		captionVisible = visible;
		// Only pages instantiated after this call pick up the flag; existing pages keep their
		// caption state.
		if (_pagerAdapter != null) _pagerAdapter.setCaptionVisible(visible);
	}

	public void setCallButtonVisisble(boolean visisble){
		callButtonVisible = visisble;
		if (_callButton != null) _callButton.setVisibility(visisble ? View.VISIBLE : View.GONE);
	}

	public ViewPager getPagerContainer(){
		return _pagerContainer;
	}

	private class HotelImagesPagerAdapter extends PagerAdapter {
		private ArrayList<CaptionImage> _data;
		private boolean _captionVisible = true;

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final CaptionImage item = _data.get(position);

			LayoutInflater inflater = LayoutInflater.from(getActivity());
			View convertView = inflater.inflate(R.layout.gallery_item_layout, container, false);

			ImageView imageImageView = (ImageView) convertView.findViewById(R.id.gallery_item_image_view);
			ImageUtil.displayImageForSize(imageImageView, item);

			TextView captionTextView = (TextView) convertView.findViewById(R.id.gallery_item_title);
			captionTextView.setText(item.getCaption());
			// The caption shows only when the flag is on and the caption is non-null and
			// non-empty.
			captionTextView.setVisibility((_captionVisible && (item.getCaption() != null && item.getCaption().length() > 0)) ? View.VISIBLE : View.GONE);

			container.addView(convertView, 0);

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if (! (getActivity() instanceof HotelGalleryActivity) ) {
						startHotelGallery();
					}
				}
			});

			return convertView;
		}

		public void startHotelGallery(){
			FlurryAgent.logEvent("Hotel_Section_Carousel_Opened");
			//Well than start a fullscreen activity:
			Intent intent = new Intent(getActivity(), HotelGalleryActivity.class);
			// Opens the full-screen gallery on whichever page the pager currently shows.
			intent.putExtra(HotelGalleryActivity.PARAM_IMAGE_INDEX, _pagerContainer.getCurrentItem());
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public int getCount() {
			return _data != null ? _data.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object o) {
			return view == o;
		}

		private void setData(ArrayList<CaptionImage> data) {
			_data = data;
			notifyDataSetChanged();
		}

		private boolean isCaptionVisible() {
			return _captionVisible;
		}

		private void setCaptionVisible(boolean captionVisible) {
			this._captionVisible = captionVisible;
		}
	}

	private FixedSpeedScroller mFixedScroller;

	public void setAutoScroll(boolean autoScroll) {
		this.autoScroll = autoScroll;
	}
}

/*
 * Loads the saved favorites from the database each time the view is created and pages them four at
 * a time in a ViewPager, each page being a grid fragment built from a copied slice of the list. A
 * page-change listener shows or hides left and right arrows so an arrow appears only when there is
 * a page in that direction. The loaded list stays in a field and is handed out through getData, so
 * the activity can pass it on to the detail screen.
 */
package com.velnono.app.city_guide.favorites;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.city_guide.ExploreGridFragment;
import com.velnono.core.db.FavoritesDatabaseHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.ExploreObject;

import java.util.ArrayList;

public class FavoritesFragment extends Fragment {

	/* --------------------------------------------------------------------------------- *
	 * Properties
	 * ------------------------------------------------------------------------------ */
	@SuppressWarnings("unused")
	private final static String TAG = FavoritesFragment.class.getSimpleName();

	/**
	 * Filled in onCreateView; the adapter slices it and getData returns this same list.
	 */
	private ArrayList<ExploreObject> mList;
	/**
	 * Number of four-item pages, recomputed on each view creation; the adapter's count and the
	 * arrow logic both read it.
	 */
	private int totalPages = 0;
	private ImageView mLeftArrow;
	private ImageView mRightArrow;

	/* --------------------------------------------------------------------------------- *
	 * Life cycle callbacks
	 */

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
			final Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.favorites_fragment_layout, container, false);

		// Load data from database
		FavoritesDatabaseHelper favoritesDB = new FavoritesDatabaseHelper(getActivity());
		mList = favoritesDB.getAllFavorites();
		// The helper is closed as soon as the list is read; from then on the list is held in
		// memory.
		favoritesDB.close();
		
		// Four favorites per page
		totalPages = (int) Math.ceil(mList.size() / 4.0);

		// Show empty state if required
		view.findViewById(R.id.favorites_empty_info).setVisibility(mList == null || mList.size() == 0 ? View.VISIBLE : View.GONE);
		// The two views are toggled in opposite directions, so one of the empty message and the
		// pager layout is shown at a time.
		view.findViewById(R.id.favorites_layout).setVisibility(mList != null && mList.size() > 0 ? View.VISIBLE : View.GONE);

		// Setup menu view (arrows)
		mLeftArrow = (ImageView) view.findViewById(R.id.imageLeftArrow);
		mRightArrow = (ImageView) view.findViewById(R.id.imageRightArrow);
		// With 9 favorites, ceil(9 / 4.0) gives 3 pages, so the right arrow starts visible; with 4
		// or fewer there is at most one page and it stays hidden.
		if(totalPages > 1) {
			mRightArrow.setVisibility(View.VISIBLE);
		} else {
			mRightArrow.setVisibility(View.GONE);
		}

		// Initialize adapter and data for new ViewPager
		ViewPager viewPager = (ViewPager) view.findViewById(R.id.viewPager);
		MyPagerAdapter adapter = new MyPagerAdapter(getChildFragmentManager());
		viewPager.setAdapter(adapter);
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int page) {
				
				// Update arrow visibility
				FavoritesFragment.this.mLeftArrow.setVisibility(page > 0 ? View.VISIBLE : View.GONE);
				// With 3 pages, page 0 shows only the right arrow, page 1 both, and page 2 only
				// the left arrow, since 2 equals totalPages - 1.
				FavoritesFragment.this.mRightArrow.setVisibility(page != FavoritesFragment.this.totalPages - 1 ? View.VISIBLE : View.GONE);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {				
			}
		});

		// Localize text
		final TextView titleTextView = (TextView) view.findViewById(R.id.title_text_view);
		titleTextView.setText(GFIStringUtil.GFIgetString(getString(R.string.explore_favorites_empty_title)));
		final TextView descriptionTextView = (TextView) view.findViewById(R.id.explore_favorites_empty_description);
		descriptionTextView.setText(GFIStringUtil.GFIgetString(getString(R.string.explore_favorites_empty_description)));

		return view;
	}

	/**
	 * Set the title of the containing activity
	 * 
	 * @param title
	 */
	public void setTitle(final String title) {
		getActivity().setTitle(title);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Applies the slide-out-to-bottom transition whenever a result is delivered to this
		// fragment, ignoring the codes.
		getActivity().overridePendingTransition(R.anim.slide_no_anim, R.anim.slide_out_bottom);
	}
	
	
	
	/**
	 * Getter for original data
	 * @return
	 */
	public ArrayList<ExploreObject> getData() {
		return mList;
	}


	private class MyPagerAdapter extends FragmentPagerAdapter {

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return totalPages;
		}

		@Override
		public Fragment getItem(int position) {

			// For position 2 of a 9-item list the slice is subList(8, 9): the end is capped at the
			// list size when 8 + 4 would pass it. The slice is copied into a new list, so each
			// page holds its own list rather than a view onto the shared one.
			ArrayList<ExploreObject> data = new ArrayList<ExploreObject>(mList.subList(position * 4, position * 4 + 4 >= mList.size() ? mList.size()
					: position * 4 + 4));

			ExploreGridFragment fragment = new ExploreGridFragment();
			
			fragment.setData(data);

			return fragment;
		}

		
	}

}

/*
 * Shows a hotel gallery as a swipeable pager of image paths with a page counter, and opens a
 * full-screen gallery activity when an image is tapped. The paths arrive through the arguments
 * bundle built by getInstance and are read in onCreate. onCreateView builds the GFIImageAdapter
 * that both the pager and the click callback use, so onGfiImageClicked only works after the view
 * has been created. A page change listener keeps the counter text in step with the selected page.
 */
package com.velnono.app.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.adapter.GFIImageAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.Image;

import java.util.ArrayList;

public class HotelDetailSectionGalleryFragment extends Fragment implements GfiImageFragment.GfiImageAdapterCallback {
	private static final String TAG = HotelDetailSectionGalleryFragment.class.getSimpleName();
	private static final String PARAM_IMAGES_LIST = "PARAM_IMAGES_LIST";

	private ArrayList<String> mImagesList = new ArrayList<String>();

	/**
	 * Use this factory instead of the constructor: the list travels in the arguments bundle so
	 * onCreate can read it back under PARAM_IMAGES_LIST.
	 */
	public static Fragment getInstance(ArrayList<String> imagesList){
		Fragment fragment = new HotelDetailSectionGalleryFragment();

		Bundle args = new Bundle();
		args.putStringArrayList(PARAM_IMAGES_LIST,imagesList);
		fragment.setArguments(args);

		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mTouchSlop = ViewConfiguration.get(getActivity()).getScaledTouchSlop();
		// Without the argument the list stays the empty one set at declaration, so the pager and
		// counter show no images instead of failing.
		if (getArguments() != null && getArguments().containsKey(PARAM_IMAGES_LIST)){
			mImagesList = getArguments().getStringArrayList(PARAM_IMAGES_LIST);
		}else{
			Log.e(TAG,"No Images list added to the fragment");
		}
	}

	@Override
	public void onGfiImageClicked(String path) {
		Intent intent = new Intent(getActivity(), GfiImageGalleryActivity.class);
		intent.putExtra(GfiImageGalleryActivity.PARAM_IMAGE_LIST, mImagesList);
		// The adapter turns the tapped path back into its index, so the full-screen gallery opens
		// on the same image.
		intent.putExtra(GfiImageGalleryActivity.PARAM_IMAGE_INDEX, mGfiImageAdapter.getItemPosition(path));
		startActivity(intent);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ViewGroup root = (ViewGroup) inflater.inflate(R.layout.hotel_detail_gallery_layout, container, false);

		ImageView backgroundView = (ImageView) root.findViewById(R.id.image_bkg);
		Image backgroundImage=DataManager.getInstance().getApp().getSideMenuBackground();

		ImageUtil.displayImageForSize(backgroundView, backgroundImage, container.getMeasuredWidth(), container.getMeasuredHeight());

		final ViewPager viewPager = (ViewPager) root.findViewById(R.id.pager);
		mGfiImageAdapter = new GFIImageAdapter(getChildFragmentManager(), mImagesList, this);
		viewPager.setAdapter(mGfiImageAdapter);

		final TextView textCounter = (TextView) root.findViewById(R.id.text_pager_counter);
		// The counter starts on the first page; onPageSelected rewrites it on each page change.
		textCounter.setText("1/" + mImagesList.size());
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				/**
				 * Keep the horizontal scroll for the pager by disallowing the parent View to intercept the touch event.
				 */
				viewPager.getParent().requestDisallowInterceptTouchEvent(true);
			}

			@Override
			public void onPageSelected(int position) {
				// Addition runs left to right, so the virtual index and 1 are summed before the
				// string is joined: index 2 of 5 images shows 3/5, not 21/5.
				textCounter.setText(mGfiImageAdapter.getVirtualPosition(position) + 1 + "/" + mImagesList.size());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		return root;
	}

	private static int mTouchSlop;

	/**
	 * Coordination of raw X screen
	 */
	private float mRawX;

	private GFIImageAdapter mGfiImageAdapter;

}

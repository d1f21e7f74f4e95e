/*
 * Shows one caption image as a pager page, sized to the full screen, with its caption shown or
 * hidden by an argument. onCreate reads the image, the caption flag and the position from the
 * arguments, and onCreateView needs the image to be present. Tapping the image logs an analytics
 * event and opens the full-screen hotel gallery at this page's position, unless the page already
 * sits inside that gallery.
 */
package com.velnono.app.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.CaptionImage;

public class HotelImagePageFragment extends Fragment {
	private final static String TAG = HotelImagePageFragment.class.getSimpleName();

	private CaptionImage mImage;
	private boolean mCaptionVisible;
	private int mPosition;
	/**
	 * Screen width and height are read once, when the fragment instance is built, and serve as the
	 * target size for the image.
	 */
	private int[] IMAGE_SIZE = new int[] {DisplayUtil.getInstance().getScreenWidth(), DisplayUtil.getInstance().getScreenHeight()};

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		if (args != null){
			mImage = (CaptionImage) args.getSerializable("item");
			mCaptionVisible = args.getBoolean("captionVisible");
			mPosition = args.getInt("position");
		}
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.gallery_item_layout, container, false);

		ImageView imageView = (ImageView) root.findViewById(R.id.gallery_item_image_view);
		ImageUtil.displayImageForSize(imageView, mImage.getId(), IMAGE_SIZE);

		TextView txtTitle = (TextView) root.findViewById(R.id.gallery_item_title);
		txtTitle.setText(mImage.getCaption());
		root.findViewById(R.id.gallery_item_title).setVisibility(mCaptionVisible ? View.VISIBLE : View.GONE);

		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Inside the gallery activity a tap does nothing, so the gallery is never opened
				// on top of itself.
				if (! (getActivity() instanceof HotelGalleryActivity) ) {
					startHotelGallery();
				}
			}
		});

		return root;
	}

	public void startHotelGallery(){
		FlurryAgent.logEvent("Hotel_Section_Carousel_Opened");

		//Well than start a fullscreen activity:
		Intent intent = new Intent(getActivity(), HotelGalleryActivity.class);
		intent.putExtra(HotelGalleryActivity.PARAM_IMAGE_INDEX, mPosition);
		startActivity(intent);
		// Replaces the default activity transition with a slide in from the right.
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}

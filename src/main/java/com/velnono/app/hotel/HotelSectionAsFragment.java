/*
 * Builds the hotel home section: a title, an image carousel and social buttons as child fragments,
 * one button per active section, and a voucher pager. Sections come from the app model in
 * DataManager. Each non-voucher section gets a button whose tap logs an analytics event and opens
 * an activity chosen by the section's kind, while a vouchers section fills the auto-scrolling
 * pager when vouchers exist. A scroll listener fades the global toolbar as the content scrolls,
 * and onDestroyView removes that listener.
 */
package com.velnono.app.hotel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.RoomServiceActivity;
import com.velnono.app.SocialButtonFragment;
import com.velnono.app.WebViewActivity;
import com.velnono.app.hotel.webradio.WebRadioActivity;
import com.velnono.app.movie.MovieGridActivity;
import com.velnono.core.adapter.VouchersPagerAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.model.App;
import com.velnono.core.model.Hotel;
import com.velnono.core.model.Section;
import com.velnono.core.model.Voucher;
import com.velnono.core.widget.AutoScrollGFIViewPager;
import com.velnono.core.widget.newHotelSectionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HotelSectionAsFragment extends Fragment {
	private static final String TAG = HotelSectionAsFragment.class.getName();
	private int mOldY = 0;
	private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


		View root = inflater.inflate(R.layout.hotel_section_as_fragment_layout, container, false);

		String homeHotelInfoButton=DataManager.getInstance().getApp().getHomeHotelInfoButton();
		// Uses the app's own label when it is set; a null or empty value falls back to the
		// localized string.
		getActivity().setTitle((homeHotelInfoButton == null || homeHotelInfoButton.length() == 0) ? GFIStringUtil.GFIgetString("homeHotelInfoButton") : homeHotelInfoButton);

		FlurryAgent.logEvent("Hotel_Section_Opened");

		HotelImageViewerFragment hotelImageViewerFragment = new HotelImageViewerFragment();
		SocialButtonFragment socialButtonFragment = new SocialButtonFragment();
		FragmentTransaction ft = getChildFragmentManager().beginTransaction();
		ft.add(R.id.hotel_section_image_viewer_fragment, hotelImageViewerFragment);
		ft.add(R.id.social_button_fragment, socialButtonFragment);
		ft.commit();
		// The transaction commits asynchronously, so the viewer's view does not exist yet; these
		// setters only store flags that its onCreateView applies.
		hotelImageViewerFragment.setCaptionVisible(false);
		hotelImageViewerFragment.setCallButtonVisisble(false);

		Hotel hotel = DataManager.getInstance().getHotel();
		if (hotel != null) {
			((TextView) root.findViewById(R.id.hotelTitle)).setText(GFIStringUtil.GFIgetString("hotelGalleryTextRosewood"));
		}

		ViewGroup sectionRoot = (ViewGroup) root.findViewById(R.id.new_hotel_section_root);

		App app = DataManager.getInstance().getApp();

		final ArrayList<Section> sections = app.getSections();
		if (sections != null){
			for (int i = 0, size = sections.size(); i < size; i++){

				final Section section = sections.get(i);
				// Null and inactive sections get neither a button nor a pager.
				if (section == null || !section.getActive()){
					continue;
				}

				if (!section.getKind().equals("vouchers")) {
					newHotelSectionButton button = new newHotelSectionButton(getActivity());
					button.setContent(section);

					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Map<String, String> articleParams = new HashMap<>();
							if (section.getId() != null) {
								articleParams.put("SectionID", section.getId());
								FlurryAgent.logEvent("Hotel_Section_SubSection_Opened", articleParams);
							}

							Intent intent = null;

							// Kinds other than these five leave intent null, so the tap does
							// nothing beyond the analytics event.
							switch (section.getKind()) {
								case "bookable":
									intent = new Intent(getActivity(), MsHotelDetailFragmentActivity.class);
									intent.putExtra(MsHotelDetailFragmentActivity.PARAM_SECTION_ID, section.getId());
									break;
								case "orderable":
									intent = new Intent(getActivity(), RoomServiceActivity.class);
									break;
								case "external":
									intent = new Intent(getActivity(), MovieGridActivity.class);
									break;
								case "webradio":
									intent = new Intent(getActivity(), WebRadioActivity.class);
									intent.putExtra("web_radio_title", section.getTitle());
									intent.putExtra("web_radio_subtitle", section.getWebRadioSubtitle());
									intent.putExtra("web_radio_url", section.getWebRadioURL());
									break;
								case "externalURL":
									intent = new Intent(getActivity(), WebViewActivity.class);
									intent.putExtra("url", section.getExternalURL());
									break;
							}

							if (intent != null) {
								intent.putExtra("sectionID", section.getId());
								intent.putExtra("TITLE_CATEGORY", section.getTitle());
								// The transition_speed integer resource serves as the request
								// code.
								startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
								getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
							}
						}
					});
					sectionRoot.addView(button);
				}else{
					final List<Voucher> offers = DataManager.getInstance().getVouchers();
					// With no vouchers the pager stays as laid out; a single voucher is shown
					// without auto-scroll and with manual sliding turned off.
					if (offers.size() > 0) {
						final AutoScrollGFIViewPager vouchersPager = (AutoScrollGFIViewPager) root.findViewById(R.id.view_pager);
						vouchersPager.setVisibility(View.VISIBLE);
						vouchersPager.setAdapter(new VouchersPagerAdapter(getActivity(), section.getTitle(), offers));

						if (offers.size() > 1) {
							vouchersPager.startAutoScroll();
							// For the starting item below, % binds tighter than -, so the start is
							// MAX_VALUE/2 minus its own remainder: 1073741823 with 4 vouchers
							// leaves 3, giving 1073741820, a multiple of 4.
							vouchersPager.setInterval(4000);
							// Start in the middle of the virtual range, aligned to the first voucher
							vouchersPager.setCurrentItem(Integer.MAX_VALUE / 2 - Integer.MAX_VALUE / 2 % offers.size());
							vouchersPager.setSlideBorderMode(AutoScrollGFIViewPager.SLIDE_BORDER_MODE_TO_PARENT);

							vouchersPager.setPageTransformer(false, new OffersPageTransformer());
						}else{
							vouchersPager.setManualSlideEnabled(false);
						}
					}

				}
			}
		}

		final View toolbarView = getActivity().findViewById(R.id.toolbar_global);

		final ScrollView scrollView = (ScrollView) root.findViewById(R.id.hotel_section_as_fragment_layout);
		scrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {

			@Override
			public void onScrollChanged() {
				int scrollY = scrollView.getScrollY();
				// mOldY skips repeated callbacks at the same offset; it starts at 0, so the
				// unscrolled position causes no update.
				if (scrollY != mOldY) {
					// The fade spans half the screen height: on a 1920 px screen dY is 960, so
					// scrollY 480 gives alpha 0.5 and a half-transparent toolbar, and from 960 on
					// the toolbar is fully transparent.
					int dY = DisplayUtil.getInstance().getScreenHeight() / 2;
					// Ensure alpha is between min and max
					float alpha = GfxUtil.clamp((float) scrollY / (float) dY, 0, 1.0f);
					// Negative offsets are not stored and leave the toolbar alpha unchanged.
					if (scrollY >= 0) {
						mOldY = scrollY;
						toolbarView.setAlpha(1 - alpha);
					}
				}
			}
		});

		return root;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Added to the window's tree observer, which outlives this view.
		getView().findViewById(R.id.hotel_section_as_fragment_layout).getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
	}

	/**
	 * Cross-fades voucher pages in place while their titles still slide.
	 */
	private class OffersPageTransformer implements ViewPager.PageTransformer {
		@Override
		public void transformPage(View page, float position) {

			// Cancels the pager's own horizontal shift, so every page sits at the same spot.
			page.setTranslationX(page.getWidth() * -position);

			if (position < -1){
				page.setAlpha(0);
			}else if (position <= 1){
				// Opacity falls linearly with distance from the centre: position 0.25 gives alpha
				// 0.75, and beyond one page width the page is invisible.
				page.setAlpha(1 - Math.abs(position));
			}else{
				page.setAlpha(0);
			}

			View textTitle = page.findViewById(R.id.text_title);
			// Moves the title back by the page offset, so only the title appears to slide with the
			// swipe.
			textTitle.setTranslationX(page.getWidth() * position);
		}
	}
}

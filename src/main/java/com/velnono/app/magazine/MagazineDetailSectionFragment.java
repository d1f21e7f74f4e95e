/*
 * Builds a detail screen for one TodayItem passed as a serialized fragment argument: a full-height
 * header image, a category caption, the title, optional opening hours, a markdown body, addresses,
 * a map of the item's markers, and read and share buttons. A scroll listener on the parallax
 * scroll view fades the global toolbar as the user scrolls. The same listener posts the item's
 * push trigger to the CMS client at most once per item id, with this fragment as the Retrofit
 * callback. The map is requested asynchronously and filled in onMapReady. onDestroyView detaches
 * the scroll listener and removes the child map fragment once a map has been delivered.
 */
package com.velnono.app.magazine;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.MarkdownParserUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.Address;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.model.TimeSlot;
import com.velnono.core.model.Timetable;
import com.velnono.core.model.TimetableDay;
import com.velnono.core.model.TodayItem;
import com.velnono.core.network.GfiCmsApiClient;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Implements OnMapReadyCallback and Callback<String> so that it can pass itself both to
 * getMapAsync and to sendTrigger.
 */
public class MagazineDetailSectionFragment extends Fragment implements OnMapReadyCallback, Callback<String> {

    private static final String TAG = MagazineDetailSectionFragment.class.getName();
    /**
     * Argument key for the serialized TodayItem; onCreateView throws if the argument is absent or
     * null.
     */
    public static final String PARAM_CHILD = "PARAM_CHILD";

    private TodayItem mItem;
    /**
     * Set only in onMapReady and cleared in onDestroyView, where it also decides whether the child
     * map fragment is removed.
     */
    private GoogleMap mMap;
    /**
     * Last scroll offset handled by the listener; events that report the same offset are ignored.
     */
    private int mOldY = 0;
    /**
     * Kept in a field so onDestroyView can remove the exact listener instance it added.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.ms_city_guide_detail_section, container, false);
        // The fragment is not retained across configuration changes, so each new instance rebuilds
        // its view from the arguments.
        setRetainInstance(false);

        if (getArguments() != null) {
            // The item is kept in mItem because the scroll listener, map callback and share
            // button read it later.
            mItem = (TodayItem) getArguments().getSerializable(PARAM_CHILD);
            if (mItem != null) {
                final View toolbar = getActivity().findViewById(R.id.toolbar_global);
                final ImageView imageView = (ImageView) view.findViewById(R.id.imageBackground);
                final ParallaxScrollView scroll = (ParallaxScrollView) view.findViewById(R.id.scroll);

                scroll.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        // Scroll events can repeat without movement; comparing with mOldY skips
                        // that work.
                        int y = scroll.getScrollY();
                        if (y != mOldY) {
                            // The trigger fires when the offset passes half the screen height or
                            // lands exactly on the info layout's height.
                            int maxScroll = view.findViewById(R.id.ms_city_guide_detail_section_info_layout).getHeight();
                            int halfHeight = DisplayUtil.getInstance().getScreenHeight() / 2;

                            // The once-only flag is stored per item under "<id>_triggered", so
                            // item 42 uses "42_triggered". It is written right after sendTrigger
                            // is called, before any response arrives, so a failed request is not
                            // retried.
                            boolean isTriggered = GFISharedPreferencesHelper.getBoolean(getActivity(),
                                    String.format("%s_triggered", mItem.getId()), false);
                            if ((y > halfHeight || y == maxScroll) && mItem.hasTrigger() && !isTriggered) {
                                GfiCmsApiClient.getInstance()
                                        .sendTrigger(
                                                new PushTriggers(getActivity(), mItem.getPushTrigger()),
                                                MagazineDetailSectionFragment.this);
                                GFISharedPreferencesHelper.putBoolean(getActivity(), String.format("%s_triggered", mItem.getId()), true);
                            }

                            // Scroll progress over half a screen, clamped to 0..1. With a 1920 px
                            // screen, halfHeight is 960: y=480 gives 0.5, so alpha is 0.5, and
                            // y=1200 gives 1.25, clamped to 1, so alpha is 0.
                            float percent = GfxUtil.clamp(y / (float) halfHeight, 0f, 1f);

                            // Toolbar
                            if (y >= 0) {
                                // At y=0 the toolbar is back to full opacity.
                                mOldY = y;
                                // Negative offsets from overscroll skip this block, so they change
                                // neither mOldY nor the toolbar alpha.
                                toolbar.setAlpha(1 - percent);
                            }
                        }
                    }
                });
                scroll.setSmoothScrollingEnabled(true);

                // The bouncing arrow invites scrolling, and tapping it runs the same animated
                // scroll as the read button.
                final View imageArrowDown = view.findViewById(R.id.imageArrowDown);
                imageArrowDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        animateScroll(scroll);
                    }
                });
                imageArrowDown.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_arrow));

                // Maps
                ((SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);

                // The header image fills the screen below the status bar, which puts the content
                // just under the first screen.
                imageView.getLayoutParams().height = DisplayUtil.getInstance().getScreenHeight() - DisplayUtil.getStatusBarSizePx(getActivity());
                ImageUtil.displayImageForSize(imageView, mItem.getImage());

                // The category title comes from the local database by the item's category id. It
                // is reused as the category name extra when the caption is tapped.
                final String aboveTitle = TodayDatabaseHelper.getInstance(getActivity()).getCategory().getTodayCategoryById(mItem.getCategoryId()).getTitle();
                TextView aboveTitleTextView = ((TextView) view.findViewById(R.id.textAboveTitle));
                aboveTitleTextView.setText(aboveTitle);
                aboveTitleTextView.setPaintFlags(aboveTitleTextView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                // The underlined category caption opens the list of that category's items.
                aboveTitleTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(getActivity(), TodayItemListByCategory.class);
                        i.putExtra(TodayItemListByCategory.CATEGORY_ID, mItem.getCategoryId());
                        i.putExtra(TodayItemListByCategory.CATEGORY_NAME, aboveTitle);
                        startActivity(i);
                    }
                });

                ((TextView) view.findViewById(R.id.textTitle)).setText(mItem.getTitle());

                //opening hours
                if (mItem.hasTimetable()) {
                    // The section is shown only for items with a timetable; the else branch hides
                    // it.
                    view.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setVisibility(View.VISIBLE);
                    ((TextView) view.findViewById(R.id.cell_opening_hours_title_text_view)).setText(GFIStringUtil.GFIgetString("openingHoursText"));
                    // Today's status line shows the localized open or closed text based on the
                    // current timetable day.
                    if (mItem.getTimetable().getCurrentTimetableDay().isOpen()) {
                        ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("nowOpen"));
                    } else {
                        ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("nowClosed"));
                    }
                    ((TextView) view.findViewById(R.id.cell_opening_hours_today_status_text_view)).setTextColor(getResources().getColor(R.color.opening_hour));
                    ((TextView) view.findViewById(R.id.cell_opening_hours_today_text_view)).setText(mItem.getTimetable().getCurrentTimetableDay().toString());

                    LinearLayout timetable_day_layout = (LinearLayout) view.findViewById(R.id.cell_opening_hours_all_layout);
                    // Clears any views already in the layout before the seven day rows are added.
                    timetable_day_layout.removeAllViews();

                    Timetable timetable = mItem.getTimetable();
                    // One row for each of the seven day indices, 0 through 6, read from the
                    // timetable.
                    for (int i = 0; i < 7; i++) {
                        TimetableDay timetableDay = timetable.getTimetableDay(i);
                        View timetable_day_cell = inflater.inflate(R.layout.cell_opening_hours_day, timetable_day_layout, false);
                        ((TextView) timetable_day_cell.findViewById(R.id.cell_opening_hours_day_text_view)).setText(timetableDay.getDay());
                        // Identity comparison: the day name is bold only when this is the very
                        // object returned for the current day and that day is open.
                        if (timetableDay == mItem.getTimetable().getCurrentTimetableDay() && timetableDay.isOpen()) {
                            ((TextView) timetable_day_cell.findViewById(R.id.cell_opening_hours_day_text_view)).setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/GlobalBold.ttf"));
                        }

                        ArrayList<TimeSlot> timeSlots = timetableDay.getTimeSlots();
                        // A null slot list is treated as empty, so such a day falls through to the
                        // "Closed" row below.
                        int size = timeSlots != null ? timeSlots.size() : 0;
                        LinearLayout timeslot_day_layout = (LinearLayout) timetable_day_cell.findViewById(R.id.cell_opening_hours_day_timeslot_layout);
                        timeslot_day_layout.removeAllViews();
                        for (int j = 0; j < size; j++) {
                            TimeSlot timeSlot = timeSlots.get(j);
                            View timeSlots_cell = inflater.inflate(R.layout.cell_opening_hours_day_time_slot, timeslot_day_layout, false);
                            ((TextView) timeSlots_cell.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setText(timeSlot.toString());
                            // Slot times for today are bold under the same open-today rule as the
                            // day name.
                            if (timetableDay == mItem.getTimetable().getCurrentTimetableDay() && timetableDay.isOpen()) {
                                ((TextView) timeSlots_cell.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/GlobalBold.ttf"));
                            }
                            timeslot_day_layout.addView(timeSlots_cell);
                        }
                        // A day with no slots gets a single row reading the literal "Closed".
                        if (size == 0) {
                            View timeSlots_cell = inflater.inflate(R.layout.cell_opening_hours_day_time_slot, timeslot_day_layout, false);
                            ((TextView) timeSlots_cell.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setText("Closed");
                            timeslot_day_layout.addView(timeSlots_cell);
                        }

                        timetable_day_layout.addView(timetable_day_cell);
                    }

                    // Tapping the section toggles between today's summary row and the full week
                    // list. Whichever one is visible is hidden and the other is shown.
                    view.findViewById(R.id.cell_opening_hours_layout).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (view.findViewById(R.id.cell_opening_hours_today_layout).getVisibility() == View.VISIBLE) {
                                view.findViewById(R.id.cell_opening_hours_today_layout).setVisibility(View.GONE);
                                view.findViewById(R.id.cell_opening_hours_all_layout).setVisibility(View.VISIBLE);
                            } else {
                                view.findViewById(R.id.cell_opening_hours_today_layout).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.cell_opening_hours_all_layout).setVisibility(View.GONE);
                            }
                        }
                    });
                } else {
                    view.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setVisibility(View.GONE);
                }

                ((TextView) view.findViewById(R.id.textContentTitle)).setText(mItem.getIntro());
                TextView textView = (TextView) view.findViewById(R.id.textContent);
                // The body is parsed only when it is non-empty; otherwise the text view keeps its
                // layout text.
                if (mItem.getBody() != null && mItem.getBody().length() > 0) {
                    textView.setText(MarkdownParserUtil.markdownToSpannable(getActivity(), mItem.getBody()));
                }
                // LinkMovementMethod makes links in the parsed spannable respond to taps.
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                String address = "";
                // Addresses are joined with a blank line between them, so ["A", "B"] becomes
                // "A\n\nB". An empty list leaves the string empty, and the location section is
                // hidden.
                List<Address> addressList = mItem.getAddresses();
                for (int i = 0; i < addressList.size(); i++) {
                    if (i != 0) {
                        address += "\n\n";
                    }
                    address += addressList.get(i).getAddress();
                }
                if (address.length() > 0) {
                    ((TextView) view.findViewById(R.id.textAddress)).setText(address);
                } else {
                    view.findViewById(R.id.location_layout).setVisibility(View.GONE);
                }

                Button buttonRead = ((Button) view.findViewById(R.id.buttonRead));
                buttonRead.setText(GFIStringUtil.GFIgetString("readLabel"));
                buttonRead.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        animateScroll(scroll);
                    }
                });

                Button buttonBookNow = ((Button) view.findViewById(R.id.buttonBookNow));
                // The book and favorites buttons are always hidden on this screen.
                buttonBookNow.setVisibility(View.GONE);
                Button buttonFavorites = ((Button) view.findViewById(R.id.buttonFavorites));
                buttonFavorites.setVisibility(View.GONE);
                Button buttonShare = ((Button) view.findViewById(R.id.buttonShare));
                buttonShare.setText(GFIStringUtil.GFIgetString("shareLabel"));
                buttonShare.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent i = new Intent(getActivity(), ShareActivity.class);
                        // The share screen receives a ShareMessage built from the whole item.
                        i.putExtra(ShareActivity.PARAM_SHARE_MESSAGE, new ShareMessage(mItem));
                        startActivity(i);
                    }
                });

                return view;
            }
        }

        // Reached when the arguments are missing or hold no item.
        throw new IllegalArgumentException(String.format("Missing parameter %s on %s", PARAM_CHILD, TAG));
    }

    /**
     * Animates scrollY from its current value to the screen height minus the status bar over 1.3
     * s, which brings the content just below the header into view. Callers pass the scroll view
     * itself, and findViewById on a view that carries the looked-up id returns that same view.
     */
    private void animateScroll(View scroller) {
        ObjectAnimator anim = ObjectAnimator.ofInt(scroller.findViewById(R.id.scroll), "scrollY", DisplayUtil.getInstance().getScreenHeightWithNoStatusBar());
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(1300);
        anim.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mScrollChangedListener != null) {
            // Added to the window's tree observer, which outlives this view.
            getView().findViewById(R.id.scroll).getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        }

        if (mMap != null) {
            // commitAllowingStateLoss lets the removal go ahead even if the activity state has
            // already been saved during teardown.
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.map)).commitAllowingStateLoss();
            mMap = null;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Markers are added only when the item has addresses. Each added marker's position is
        // included in the bounds, so the camera covers all of them.
        if (mItem.getAddresses().size() > 0) {
            // Move the camera so that we can see all markers
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (MarkerOptions marker : mItem.getAllMarkersOptions()) {
                Marker m = mMap.addMarker(marker);
                builder.include(m.getPosition());
            }

            LatLngBounds bounds = builder.build();
            // The camera first fits the bounds with 200 px of padding and then zooms out one
            // level, capped at 16. A fitted zoom of 18.3 becomes min(16, 17.3) = 16, and a fitted
            // zoom of 12 becomes 11.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
            mMap.moveCamera(CameraUpdateFactory.zoomTo(Math.min(16, mMap.getCameraPosition().zoom - 1)));
        }
    }

    /**
     * The trigger response body is not used.
     */
    @Override
    public void success(String s, Response response) {
        // Do nothing
    }

    @Override
    public void failure(RetrofitError error) {
        // Concatenating with "" logs "null" instead of passing a null message to Log.e.
        Log.e(TAG, "" + error.getMessage());
    }
}

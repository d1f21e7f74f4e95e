/*
 * Builds a scrolling detail screen for one explore item, which it reads from the fragment
 * arguments, and fills in its image, texts, opening hours, addresses and map. A scroll listener
 * fades the host activity's toolbar as the page moves down and, once past a threshold, sends the
 * item's push trigger to the CMS client at most once per item id. The fragment passes itself to
 * that client as the Retrofit callback, so success and failure at the bottom receive the trigger's
 * result. The map arrives later through onMapReady, which places markers for the item's addresses.
 * onDestroyView undoes the scroll listener and the map child fragment that onCreateView and
 * onMapReady set up.
 */
package com.velnono.app.city_guide;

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

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.db.FavoritesDatabaseHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.MarkdownParserUtil;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.Address;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.model.TimeSlot;
import com.velnono.core.model.Timetable;
import com.velnono.core.model.TimetableDay;
import com.velnono.core.net.GFIAPIClient;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * Acts both as the map-ready callback for the child map fragment and as the Retrofit callback for
 * the trigger request sent from the scroll listener.
 */
public class MsCityDetailSectionFragment extends Fragment implements OnMapReadyCallback, Callback<String> {

    /**
     * Argument key under which callers must store a Serializable ExploreObject; onCreateView
     * throws IllegalArgumentException without it.
     */
    public static final String PARAM_CHILD = "PARAM_CHILD";
    private static final String TAG = MsCityDetailSectionFragment.class.getSimpleName();
    /**
     * Root view inflated in onCreateView, used by the listeners, onMapReady and onDestroyView to
     * find child views.
     */
    private View mView;
    private ExploreObject mExploreObject;
    /**
     * Stays null until onMapReady runs and is reset to null in onDestroyView; onDestroyView uses
     * it to decide whether the map child fragment must be removed.
     */
    private GoogleMap mMap;

    /**
     * In-memory guard so the trigger is sent at most once during this fragment's life, alongside
     * the persisted per-item flag.
     */
    private boolean mTriggered = false;
    /**
     * Last scroll offset handled, so the listener can ignore callbacks whose offset has not
     * changed.
     */
    private int mOldY = 0;
    /**
     * Held so the same listener instance can be removed in onDestroyView.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollListener;

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ms_city_guide_detail_section, container, false);

        // mExploreObject is assigned inside the condition. The fragment must be created with a
        // Serializable ExploreObject under PARAM_CHILD, or the else branch throws.
        if (getArguments() != null && (mExploreObject = (ExploreObject) getArguments().getSerializable(PARAM_CHILD)) != null) {
            // The toolbar belongs to the host activity, so the fade below changes a view outside
            // this fragment's layout.
            final View toolbar = getActivity().findViewById(R.id.toolbar_global);
            final ParallaxScrollView scroll = (ParallaxScrollView) mView.findViewById(R.id.scroll);

            // Attaching joins this listener to the window's observer, so onDestroyView removes it.
            scroll.getViewTreeObserver().addOnScrollChangedListener(mScrollListener =
                new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = scroll.getScrollY();

                        // Skips repeated callbacks for the same offset.
                        if (scrollY != mOldY) {
                            // The info layout's height serves as a second trigger point, used when
                            // the page cannot scroll past half a screen.
                            int maxScroll = mView.findViewById(R.id.ms_city_guide_detail_section_info_layout).getHeight();
                            int halfScreenHeight = DisplayUtil.getInstance().getScreenHeight() / 2;

                            // The persisted key is the item id plus "_triggered", for example
                            // "42_triggered", so the trigger stays sent for that item across
                            // fragment instances and restarts.
                            boolean alreadyTriggered = GFISharedPreferencesHelper.getBoolean(getActivity(), String.format("%s_triggered", mExploreObject.getId()), false);

                            // Sends only when the offset passes half the screen (for example above
                            // 960 on a 1920 px screen) or equals the info layout height, the item
                            // has a trigger, and neither the persisted flag nor mTriggered is set.
                            if ((scrollY > halfScreenHeight || scrollY == maxScroll) && mExploreObject.hasTrigger() && !alreadyTriggered && !mTriggered) {
                                mTriggered = true;
                                // The fragment itself is the callback, so the result lands in
                                // success or failure below.
                                GfiCmsApiClient.getInstance().sendTrigger(new PushTriggers(getActivity(), mExploreObject.getPushTrigger()), MsCityDetailSectionFragment.this);
                                GFISharedPreferencesHelper.putBoolean(getActivity(), String.format("%s_triggered", mExploreObject.getId()), true);
                            }

                            // Opacity grows with scroll relative to half the screen: on a 1920 px
                            // screen, scrollY 480 gives 480 / 960 = 0.5, so the toolbar is drawn
                            // at 0.5. The value goes through GfxUtil.clamp with bounds 0 and 1.
                            float alpha = GfxUtil.clamp((float) scrollY / (float) halfScreenHeight, 0f, 1f);

                            // Only offsets from 0 up update the toolbar, so back at the top it
                            // is fully shown again.
                            if (scrollY >= 0) {
                                mOldY = scrollY;
                                toolbar.setAlpha(1 - alpha);
                            }
                        }
                    }
                }
            );

            // Smooth scrolling is enabled here, separately from the animated jump that
            // animateScroll performs.
            scroll.setSmoothScrollingEnabled(true);

            final View imageArrowDown = mView.findViewById(R.id.imageArrowDown);

            imageArrowDown.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        animateScroll(scroll);
                    }
                }
            );

            // The bounce animation loops on the arrow to hint that the page scrolls.
            imageArrowDown.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_arrow));

            SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
            // The map loads asynchronously; markers and camera work wait for onMapReady.
            mapFragment.getMapAsync(this);

            // Background image
            ImageView imageView = (ImageView) mView.findViewById(R.id.imageBackground);
            // The background image is sized to the screen height minus the status bar, so it fills
            // the first visible screen.
            imageView.getLayoutParams().height = DisplayUtil.getInstance().getScreenHeight() - DisplayUtil.getStatusBarSizePx(getActivity());
            ImageUtil.displayImageForSize(imageView, mExploreObject.getImage(), 0, DisplayUtil.getInstance().getScreenHeight());

            // Explore textview
            TextView textView = (TextView) mView.findViewById(R.id.textAboveTitle);
            textView.setText(GFIStringUtil.GFIgetString("homeStartExploringButton"));

            // OR-ing keeps the text view's existing paint flags and only adds underlining.
            textView.setPaintFlags(textView.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            // Opening hours
            if (mExploreObject.hasTimetable()) {
                mView.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setVisibility(View.VISIBLE);
                ((TextView) mView.findViewById(R.id.cell_opening_hours_title_text_view)).setText(GFIStringUtil.GFIgetString("openingHoursText"));

                // Today's status line shows "now open" or "now closed" based on the current
                // timetable day's isOpen.
                if (mExploreObject.getTimetable().getCurrentTimetableDay().isOpen()) {
                    ((TextView) mView.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("nowOpen"));
                } else {
                    ((TextView) mView.findViewById(R.id.cell_opening_hours_today_status_text_view)).setText(GFIStringUtil.GFIgetString("nowClosed"));
                }
                ((TextView) mView.findViewById(R.id.cell_opening_hours_today_status_text_view)).setTextColor(getResources().getColor(R.color.opening_hour));

                ((TextView) mView.findViewById(R.id.cell_opening_hours_today_text_view)).setText(mExploreObject.getTimetable().getCurrentTimetableDay().toString());

                LinearLayout layoutAll = (LinearLayout) mView.findViewById(R.id.cell_opening_hours_all_layout);

                // Clears any children already in the container before the seven day rows are
                // added.
                layoutAll.removeAllViews();

                Timetable timetable = mExploreObject.getTimetable();

                // Fills one row per day index 0 to 6 from the timetable.
                for (int i = 0; i < 7; i++) {
                    TimetableDay timetableDay = timetable.getTimetableDay(i);

                    View vDay = inflater.inflate(R.layout.cell_opening_hours_day, layoutAll, false);

                    ((TextView) vDay.findViewById(R.id.cell_opening_hours_day_text_view)).setText(timetableDay.getDay());

                    // Today is found by reference equality, so the bold and colored style applies
                    // only when getTimetableDay returns the same object as getCurrentTimetableDay,
                    // and only when that day is open.
                    if (timetableDay == mExploreObject.getTimetable().getCurrentTimetableDay() && timetableDay.isOpen()) {
                        ((TextView) vDay.findViewById(R.id.cell_opening_hours_day_text_view)).setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/GlobalBold.ttf"));
                        ((TextView) vDay.findViewById(R.id.cell_opening_hours_day_text_view)).setTextColor(getResources().getColor(R.color.opening_hour));
                    }

                    int timeSlotCount = 0, j;
                    ArrayList<TimeSlot> timeSlots = timetableDay.getTimeSlots();

                    // A null slot list counts as zero slots, which leads to the single "Closed"
                    // row below.
                    if (timeSlots != null) {
                        timeSlotCount = timeSlots.size();
                    }

                    LinearLayout layoutSlot = (LinearLayout) vDay.findViewById(R.id.cell_opening_hours_day_timeslot_layout);

                    // Removes any children the slot container already holds before this day's
                    // slots are added.
                    layoutSlot.removeAllViews();

                    for (j = 0; j < timeSlotCount; j++) {
                        TimeSlot timeSlot = timeSlots.get(j);

                        View vSlot = inflater.inflate(R.layout.cell_opening_hours_day_time_slot, layoutSlot, false);
                        ((TextView) vSlot.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setText(timeSlot.toString());

                        // Uses the same today-and-open test as the day label, so a highlighted day
                        // also has bold, colored slots.
                        if (timetableDay == mExploreObject.getTimetable().getCurrentTimetableDay() && timetableDay.isOpen()) {
                            ((TextView) vSlot.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/GlobalBold.ttf"));
                            ((TextView) vSlot.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setTextColor(getResources().getColor(R.color.opening_hour));
                        }

                        layoutSlot.addView(vSlot);
                    }

                    // Days with no slots get one row reading "Closed" instead of an empty slot
                    // area.
                    if (timeSlotCount == 0) {
                        View vSlot = inflater.inflate(R.layout.cell_opening_hours_day_time_slot, layoutSlot, false);

                        ((TextView) vSlot.findViewById(R.id.cell_opening_hours_day_timeslot_text_view)).setText("Closed");

                        layoutSlot.addView(vSlot);
                    }

                    layoutAll.addView(vDay);
                }

                // Tapping the hours cell toggles between today's summary and the full week: one
                // layout is shown while the other is gone.
                mView.findViewById(R.id.cell_opening_hours_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mView.findViewById(R.id.cell_opening_hours_today_layout).getVisibility() == View.VISIBLE) {
                            mView.findViewById(R.id.cell_opening_hours_today_layout).setVisibility(View.GONE);
                            mView.findViewById(R.id.cell_opening_hours_all_layout).setVisibility(View.VISIBLE);
                        } else {
                            mView.findViewById(R.id.cell_opening_hours_today_layout).setVisibility(View.VISIBLE);
                            mView.findViewById(R.id.cell_opening_hours_all_layout).setVisibility(View.GONE);
                        }
                    }
                });
            } else {
                mView.findViewById(R.id.ms_city_guide_detail_section_opening_hours_layout).setVisibility(View.GONE);
            }

            ((TextView) mView.findViewById(R.id.textTitle)).setText(mExploreObject.getName());
            ((TextView) mView.findViewById(R.id.textContentTitle)).setText(mExploreObject.getIntro());

            TextView textContent = (TextView) mView.findViewById(R.id.textContent);

            textContent.setText(MarkdownParserUtil.markdownToSpannable(getActivity(), mExploreObject.getBody()));
            textContent.setMovementMethod(LinkMovementMethod.getInstance());

            String address = "";
            List<Address> addresses = mExploreObject.getAddresses();

            // Addresses are joined with a blank line. For example, "A" and "B" give "A\n\nB". A
            // separator is only added once text exists and before a real address, so null
            // addresses add nothing.
            for (int i = 0; i < addresses.size(); i++) {
                // Checks that text already exists and that this address is non-null before adding
                // the blank-line separator.
                if (address.length() > 0 && addresses.get(i).getAddress() != null) {
                    address = address + "\n\n";
                }

                if (addresses.get(i).getAddress() != null) {
                    address = address + addresses.get(i).getAddress();
                }
            }

            // With no non-null addresses the address text view is hidden rather than left blank.
            if (address.length() > 0) {
                ((TextView) mView.findViewById(R.id.textAddress)).setText(address);
            } else {
                mView.findViewById(R.id.textAddress).setVisibility(View.GONE);
            }

            // The same read button receives a listener here and again below; both run
            // animateScroll on the scroll view.
            mView.findViewById(R.id.buttonRead).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateScroll(scroll);
                }
            });

            Button buttonRead = ((Button) mView.findViewById(R.id.buttonRead));

            buttonRead.setText(GFIStringUtil.GFIgetString("readLabel"));

            buttonRead.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    animateScroll(scroll);
                }
            });

            Button bookNowButton = ((Button) mView.findViewById(R.id.buttonBookNow));

            bookNowButton.setText(GFIStringUtil.GFIgetString("requestBookBtnTitle"));

            bookNowButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), ContactActivity.class);

                    // Contact details come from the hotel held by DataManager, and the item name
                    // goes along as the title.
                    intent.putExtra("phone", DataManager.getInstance().getHotel().getPhone());
                    intent.putExtra("email", DataManager.getInstance().getHotel().getEmail());
                    intent.putExtra("title", mExploreObject.getName());

                    startActivity(intent);
                }
            });

            Button shareButton = ((Button) mView.findViewById(R.id.buttonShare));

            shareButton.setText(GFIStringUtil.GFIgetString("sisShareButton"));

            shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent i = new Intent(getActivity(), ShareActivity.class);

                    // The share screen receives a ShareMessage built from this item as an extra.
                    i.putExtra(ShareActivity.PARAM_SHARE_MESSAGE, new ShareMessage(mExploreObject));

                    startActivity(i);
                }
            });

            Button favoritesButton = ((Button) mView.findViewById(R.id.buttonFavorites));

            // The helper is opened only to choose the button's first label and is closed right
            // after.
            FavoritesDatabaseHelper db = new FavoritesDatabaseHelper(getActivity());

            if (db.isExploreObjectLiked(mExploreObject)) {
                favoritesButton.setText(GFIStringUtil.GFIgetString("exploreFavoriteRemoveText"));
            } else {
                favoritesButton.setText(GFIStringUtil.GFIgetString("exploreFavoriteText"));
            }

            db.close();

            // Each tap opens a new helper and closes it at the end, reading the liked state again
            // on every click, so the label and counts follow the database.
            favoritesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FavoritesDatabaseHelper db = new FavoritesDatabaseHelper(getActivity());

                    if (db.isExploreObjectLiked(mExploreObject)) {
                        // Unlike path: lowers the local like count by one, removes the row from
                        // the database, tells the server, logs an analytics event and sets the
                        // label back to the add text.
                        mExploreObject.setLikes(mExploreObject.getLikes() - 1);
                        db.unlikeExploreObject(mExploreObject);

                        GFIAPIClient.getInstance(getActivity()).removeLike(mExploreObject);

                        Map<String, String> articleParams = new HashMap<>();

                        // The analytics event is logged only when the item has a non-null id,
                        // since the id is the event's only parameter.
                        if (mExploreObject != null && mExploreObject.getId() != null) {
                            articleParams.put("ItemId", mExploreObject.getId());

                            FlurryAgent.logEvent("Explore_Section_Unliked_Item", articleParams);
                        }

                        ((Button) v).setText(GFIStringUtil.GFIgetString("exploreFavoriteText"));
                    } else {
                        // Like path mirrors the unlike path: raises the count by one, stores the
                        // like, tells the server, logs an event and sets the label to the remove
                        // text.
                        mExploreObject.setLikes(mExploreObject.getLikes() + 1);
                        db.likeExploreObject(mExploreObject);

                        GFIAPIClient.getInstance(getActivity()).addLike(mExploreObject);

                        Map<String, String> articleParams = new HashMap<>();

                        if (mExploreObject != null && mExploreObject.getId() != null) {
                            articleParams.put("ItemId", mExploreObject.getId());

                            FlurryAgent.logEvent("Explore_Section_Liked_Item", articleParams);
                        }

                        ((Button) v).setText(GFIStringUtil.GFIgetString("exploreFavoriteRemoveText"));
                    }

                    db.close();
                }
            });
        } else {
            // Reached when the arguments are null or hold no item under PARAM_CHILD.
            throw new IllegalArgumentException(String.format("Missing parameter %s on %s", PARAM_CHILD, TAG));
        }

        return mView;
    }

    /**
     * Animates to an absolute offset of one screen height without the status bar, so repeated taps
     * scroll to the same place rather than further down.
     */
    private void animateScroll(View view) {
        // View.findViewById returns the view itself when its id matches, so passing the scroll
        // view animates that view's scrollY property.
        ObjectAnimator scroller = ObjectAnimator.ofInt(view.findViewById(R.id.scroll), "scrollY", DisplayUtil.getInstance().getScreenHeightWithNoStatusBar());
        scroller.setInterpolator(new AccelerateDecelerateInterpolator());

        // Runs for 1300 ms, with the interpolator easing in at the start and out at the end.
        scroller.setDuration(1300);
        scroller.start();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes the listener added in onCreateView through the root view's tree observer.
        mView.getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);

        // The map child fragment is removed only when the map became ready;
        // commitAllowingStateLoss lets the removal proceed even if state has already been saved.
        if (mMap != null) {
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(R.id.map)).commitAllowingStateLoss();
            mMap = null;
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        mMap = googleMap;

        // Markers are placed only when the item has addresses; otherwise the whole location
        // section is hidden.
        if (mExploreObject.getAddresses().size() > 0) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();

            for (MarkerOptions markerOptions : mExploreObject.getAllMarkersOptions()) {
                Marker marker = mMap.addMarker(markerOptions);

                // Each marker's position is added to the bounds so the camera can fit all of them.
                builder.include(marker.getPosition());
            }

            LatLngBounds bounds = builder.build();
            // Fits every marker in view with 200 px of padding around the bounds.
            mMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));

            // Then zooms out one level, capped at 16: a fitted zoom of 18 gives min(16, 17) = 16,
            // and a fitted zoom of 12 gives 11.
            mMap.moveCamera(CameraUpdateFactory.zoomTo(Math.min(16, mMap.getCameraPosition().zoom - 1)));
        } else {
            mView.findViewById(R.id.location_layout).setVisibility(View.GONE);
        }
    }

    @Override
    public void success(String s, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {
        // Prefixing an empty string turns a null message into the text "null" before logging.
        Log.e(TAG, "" + error.getMessage());
    }
}

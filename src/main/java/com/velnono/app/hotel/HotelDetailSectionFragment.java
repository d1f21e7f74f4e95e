/*
 * Builds the detail screen for one ChildrenElement passed in the arguments: title, markdown
 * description, optional features, PDF links, book and share buttons, price, a gallery child
 * fragment, a background image and an optional video. A scroll listener fades the activity's
 * global toolbar. The same listener sends a push trigger once per element id, records it in shared
 * preferences, and uses this fragment as the Retrofit callback. onCreateView must set mChildren
 * before onResume, which reads it without a null check. onResume, onPause, setUserVisibleHint and
 * onDestroyView drive the video view, and the video callbacks below set its source and handle its
 * prepared and error states.
 */
package com.velnono.app.hotel;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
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
import android.widget.ProgressBar;
import android.widget.TextView;

import com.andexert.expandablelayout.library.ExpandableLayout;
import com.velnono.R;
import com.velnono.app.WebViewActivity;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFISharedPreferencesHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.MarkdownParserUtil;
import com.velnono.core.helper.PDFTools;
import com.velnono.core.helper.ShareMessage;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.Pdf;
import com.velnono.core.model.PushTriggers;
import com.velnono.core.network.GfiCmsApiClient;
import com.velnono.core.widget.TextureVideoView;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;

import java.util.ArrayList;
import java.util.Arrays;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class HotelDetailSectionFragment extends Fragment
        implements TextureVideoView.MediaPlayerListener, Callback<String> {

    private static final String TAG = HotelDetailSectionFragment.class.getName();

    /**
     * Argument key; its value must be a Serializable ChildrenElement, or onCreateView throws
     * IllegalArgumentException.
     */
    public static final String PARAM_CHILD = "ChildrenElement";

    /**
     * Root view inflated in onCreateView and read again in onResume to find the background and
     * video views.
     */
    private View mView;
    private ChildrenElement mChildren;
    private ProgressBar mProgressBar;
    private ParallaxScrollView scrollView;
    /**
     * Last scroll position; scroll events with an unchanged Y are skipped.
     */
    private int mOldY = 0;

    /**
     * Added to the window's tree observer in onCreateView and removed in onDestroyView.
     */
    private ViewTreeObserver.OnScrollChangedListener mScrollChangedListener;

    /**
     * Assigned only in onResume when the element has a video, together with mProgressBar; it stays
     * null otherwise, so every play, pause and stop call is guarded.
     */
    private TextureVideoView mVideoView;

    /**
     * Set only when the gallery has more than one image; onDestroyView uses it to decide whether
     * to remove the child fragment tagged "tag".
     */
    private Fragment mGalleryFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The instance is not retained, so after a configuration change onCreateView runs on a new
        // instance with a non-null savedInstanceState, and the gallery lookup below relies on
        // that.
        setRetainInstance(false);

        // Init root view
        mView = inflater.inflate(R.layout.ms_detail_section, container, false);

        // If the arguments or the element are missing, control falls through to the exception at
        // the end of the method.
        if (getArguments() != null) {

            if (getArguments().getSerializable(PARAM_CHILD) != null) {

                mChildren = (ChildrenElement) getArguments().getSerializable(PARAM_CHILD);
                // The toolbar belongs to the hosting activity, not to this fragment's layout, and
                // the scroll listener keeps a reference to it.
                final View toolbar = getActivity().findViewById(R.id.toolbar_global);

                scrollView = (ParallaxScrollView) mView.findViewById(R.id.ms_detail_section_parallax_scroll_view);
                // The listener is also stored in a field so that onDestroyView can unregister it.
                scrollView.getViewTreeObserver().addOnScrollChangedListener(mScrollChangedListener = new ViewTreeObserver.OnScrollChangedListener() {
                    @Override
                    public void onScrollChanged() {
                        int scrollY = HotelDetailSectionFragment.this.scrollView.getScrollY();
                        // Repeated events at the same Y are skipped, so the preference read and
                        // alpha update run only on real movement.
                        if (scrollY != mOldY) {
                            // bottomLimit is the info layout's height and topLimit is half the
                            // screen height; on a 1920 px screen, topLimit is 960.
                            int bottomLimit = mView.findViewById(R.id.ms_detail_section_info_layout).getHeight();
                            int topLimit = DisplayUtil.getInstance().getScreenHeight() / 2;

                            // The key is built from the element id, so id 42 gives "42_triggered";
                            // because shared preferences persist, the trigger is sent at most once
                            // per element, even across fragment instances.
                            boolean triggerStatus = GFISharedPreferencesHelper.getBoolean(getActivity(),
                                    String.format("%s_triggered", mChildren.getId()), false);
                            // Fires once the scroll passes half a screen or lands exactly on
                            // bottomLimit, and only if the element has a trigger that has not yet
                            // been sent.
                            if ((scrollY > topLimit || scrollY == bottomLimit) && mChildren.hasTrigger() && !triggerStatus) {
                                // The server's answer arrives in success or failure of this
                                // fragment.
                                GfiCmsApiClient.getInstance().sendTrigger(new PushTriggers(getActivity(), mChildren.getPushTrigger()),
                                        HotelDetailSectionFragment.this);

                                // The flag is stored right after the request is queued, whatever
                                // its outcome, so a failed send is not retried.
                                GFISharedPreferencesHelper.putBoolean(getActivity(),
                                        String.format("%s_triggered", mChildren.getId()),
                                        true);
                            }
                            // fade the toolbar out over the first half screen of scrolling

                            float newAlpha = GfxUtil.clamp((float) scrollY / (float) topLimit, 0f, 1f);
                            // With topLimit 960, scrollY 480 gives newAlpha 0.5 and a
                            // half-transparent toolbar, and 960 or more gives a fully hidden one.
                            // Negative overscroll values leave both mOldY and the alpha unchanged.
                            if (scrollY >= 0) {
                                mOldY = scrollY;
                                toolbar.setAlpha(1 - newAlpha);
                            }
                        }
                    }
                });


                // Move down the scroll by one screen size with animation
                View downArrow = mView.findViewById(R.id.imageArrowDown);
                downArrow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // With a single value, ObjectAnimator animates from the current scrollY to
                        // one screen height without the status bar, wherever the scroll currently
                        // is.
                        ObjectAnimator animator = ObjectAnimator.ofInt(scrollView, "scrollY", DisplayUtil.getInstance().getScreenHeightWithNoStatusBar());
                        animator.setInterpolator(new AccelerateDecelerateInterpolator());
                        animator.setDuration(1300);
                        animator.start();
                    }
                });

                // Animate down arrow bouncing
                downArrow.startAnimation
                        (AnimationUtils.loadAnimation(getActivity(), R.anim.bounce_arrow));

                //Init text view title
                TextView textViewTitle = ((TextView) mView.findViewById(R.id.textTitle));
                textViewTitle.setText(mChildren.getName());

                // Init text above the title
                TextView textViewAboveTitle = ((TextView) mView.findViewById(R.id.textAboveTitle));
                // The label comes from the localized string table by key, and OR-ing in the
                // underline flag keeps the existing paint flags.
                textViewAboveTitle.setText(GFIStringUtil.GFIgetString("homeHotelInfoButton"));
                textViewAboveTitle.setPaintFlags(textViewAboveTitle.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                // Init the first accordion

                ExpandableLayout descriptionExpandableLayout =
                        (ExpandableLayout) mView.findViewById(R.id.expandableLayout);

                ((TextView) descriptionExpandableLayout.getHeaderLayout()
                        .findViewById(R.id.textHeaderTitle)).setText
                        (GFIStringUtil.GFIgetString("hotelSectionItemDescriptionText"));

                TextView description = (TextView)
                        descriptionExpandableLayout.getContentLayout().findViewById(R.id.textContent);

                // The markdown body becomes a spannable, and LinkMovementMethod on the next line
                // makes its links tappable; the description section starts expanded.
                description.setText(MarkdownParserUtil.markdownToSpannable(getActivity(), mChildren.getBody()));
                description.setMovementMethod(LinkMovementMethod.getInstance());
                descriptionExpandableLayout.show();

                // Init the second accordion

                ExpandableLayout featureExpandableLayout =
                        (ExpandableLayout) mView.findViewById(R.id.expandableLayout2);

                // Features appear only if the array is non-null and non-empty and its first entry
                // is not blank; otherwise the whole section is hidden.
                if (mChildren.getFeatures() != null && mChildren.getFeatures().length != 0 && !mChildren.getFeatures()[0].trim().isEmpty()) {

                    ((TextView) featureExpandableLayout.getHeaderLayout()
                            .findViewById(R.id.textHeaderTitle)).setText
                            (GFIStringUtil.GFIgetString("hotelSectionItemFeaturesText"));

                    TextView feature = (TextView)
                            featureExpandableLayout.getContentLayout().findViewById(R.id.textContent);

                    StringBuilder stringBuilder = new StringBuilder();
                    // Entries are joined with no separator, so any line break between features
                    // must come from the entries themselves.
                    for (String featureName : mChildren.getFeatures()) {
                        stringBuilder.append(featureName);
                    }

                    feature.setText(MarkdownParserUtil.markdownToSpannable(getActivity(), stringBuilder.toString()));
                    feature.setMovementMethod(LinkMovementMethod.getInstance());

                    featureExpandableLayout.show();
                } else {
                    featureExpandableLayout.setVisibility(View.GONE);
                }

                // Init the third layout PDF

                ExpandableLayout pdfExpandableLayout =
                        (ExpandableLayout) mView.findViewById(R.id.expandableLayout3);

                if (mChildren.getPdfs() != null && mChildren.getPdfs().size() != 0) {

                    // The default text view is hidden because each PDF is added as its own row
                    // into the content's root layout, in list order.
                    pdfExpandableLayout
                            .findViewById(R.id.textContent).setVisibility(View.GONE);
                    ((TextView) pdfExpandableLayout.getHeaderLayout()
                            .findViewById(R.id.textHeaderTitle)).setText
                            (GFIStringUtil.GFIgetString("detailViewFilesLabel"));

                    LinearLayout pdfContainer = (LinearLayout)
                            pdfExpandableLayout.getContentLayout().findViewById(R.id.root);


                    for (Pdf pdf : mChildren.getPdfs()) {
                        addPdfTextView(pdfContainer, pdf);
                    }

                    pdfExpandableLayout.show();
                } else {
                    pdfExpandableLayout.setVisibility(View.GONE);
                }


                // Init Book Now button(s)

                // TOOL BAR
                initBookNowButton((Button) mView.findViewById(R.id.buttonBookNow1));
                // PARALLAX
                initBookNowButton((Button) mView.findViewById(R.id.buttonBookNow));


                // Init Share button
                initShareButton((Button) mView.findViewById(R.id.buttonShare));

                // Set price if available
                TextView price = (TextView) mView.findViewById(R.id.textPrice);

                // The price line is hidden when the price is null or blank.
                if (null != mChildren.getPrice() && !mChildren.getPrice().trim().isEmpty()) {

                    // Support for user replaced text containing the price
                    if (mChildren.getPrice().toUpperCase().startsWith("RATES")) {

                        // A price beginning with "RATES", in any case, is free text and is shown
                        // as it stands.
                        price.setText(mChildren.getPrice());

                    } else {
                        // Otherwise the line is built as prefix, space, currency symbol, space,
                        // price; for example, "From", "$" and "120" give "From $ 120".
                        String pricePrefix = GFIStringUtil.GFIgetString("startingFromLabel");
                        StringBuilder stringBuilder = new StringBuilder(pricePrefix);
                        stringBuilder.append(" ");
                        stringBuilder.append(DataManager.getInstance().getApp().getCurrencySymbol());
                        stringBuilder.append(" ");
                        stringBuilder.append(mChildren.getPrice());

                        price.setText(stringBuilder);
                    }
                } else {
                    price.setVisibility(View.GONE);
                }


                // A single image is only used as the background in onResume, so the gallery
                // appears only for two or more images.
                if (mChildren.getGallery() != null && mChildren.getGallery().length > 1) {

                    mView.findViewById(R.id.frame_gallery_container).setVisibility(View.VISIBLE);

                    // A new gallery is created on first creation; on recreation, the fragment the
                    // child manager restored under "tag" is reused.
                    if (savedInstanceState == null) {
                        mGalleryFragment = HotelDetailSectionGalleryFragment.getInstance(new ArrayList<>(Arrays.asList(mChildren.getGallery())));
                    } else {
                         mGalleryFragment = getChildFragmentManager().findFragmentByTag("tag");
                    }

                    // "tag" is shared with the restore lookup above and with the removal in
                    // onDestroyView. commitAllowingStateLoss lets the commit go through even after
                    // the state has been saved.
                    getChildFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_gallery_container, mGalleryFragment, "tag")
                            .commitAllowingStateLoss();
                }

                return mView;
            }
        }
        throw new IllegalArgumentException(String.format("Missing parameter %s on %s", PARAM_CHILD, TAG));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");

        // Set the background height to fit only the first screen
        final ImageView imageView = (ImageView) mView.findViewById(R.id.imageBackground);


        // The background is sized to the screen minus the status bar, so on a 1920 px screen with
        // a 72 px bar it is 1848 px tall and fills exactly the first screen.
        imageView.getLayoutParams().height = DisplayUtil.getInstance().getScreenHeight() -
                DisplayUtil.getStatusBarSizePx(getActivity());

        // Show the first gallery image as background
        if (mChildren.getGallery() != null && mChildren.getGallery().length > 0) {
            ImageUtil.displayImageForSize(imageView, mChildren.getGallery()[0]);
        }

        // Setup the video view

        if (mChildren.hasVideo()) {

            Log.d(TAG, "hasVideo!?");

            // Registering this fragment as the listener starts the chain OnPlayerInitialized, then
            // OnVideoPrepared or OnError, which loads the URL and later starts playback or hides
            // the view.
            mVideoView = (TextureVideoView) mView.findViewById(R.id.texture_video_view);
            mVideoView.setListener(this);
            mVideoView.setVisibility(View.VISIBLE);

            mProgressBar = (ProgressBar) mView.findViewById(R.id.video_progress_bar);
            mProgressBar.setVisibility(View.VISIBLE);
        }


        // Once set, mVideoView stays non-null, so later resumes restart playback without another
        // lookup.
        if (mVideoView != null) {
            mVideoView.play();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");

        if (mVideoView != null) {
            mVideoView.pause();
        }
    }

    @Override
    public void onDestroyView() {

        // Unregistering the listener keeps it from touching the toolbar and views of a destroyed
        // layout.
        if (mScrollChangedListener != null) {
            scrollView.getViewTreeObserver().removeOnScrollChangedListener(mScrollChangedListener);
        }

        if (mGalleryFragment != null){
            // This removes whatever fragment the child manager holds under "tag", so a recreated
            // view can add a fresh one.
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentByTag("tag"))
                    .commitAllowingStateLoss();
        }

        if (mVideoView != null) {
            // The video is fully stopped before the view hierarchy is torn down.
            mVideoView.fullStop();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The hint can arrive before onResume has assigned mVideoView, hence the null check. When
        // the fragment is hidden, for example paged away, the video stops rather than pausing.
        if (mVideoView != null) {

            if (isVisibleToUser) {
                mVideoView.play();
            } else {
                mVideoView.stop();
            }

        }
    }

    /**
     * Adds one tappable PDF row: a tab-indented bullet and the name, 18 sp black bold text, with
     * 20 dp margins above and below.
     */
    private void addPdfTextView(ViewGroup container, final Pdf pdf) {
        TextView textView = new TextView(getActivity());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // dpToPx scales by screen density, so 20 dp becomes 40 px at density 2.
        params.topMargin = (int) DisplayUtil.dpToPx(20, getActivity());
        params.bottomMargin = (int) DisplayUtil.dpToPx(20, getActivity());

        textView.setText("\t\t•\t\t" + pdf.getName());

        textView.setTextSize(18);
        textView.setLayoutParams(params);

        textView.setTextColor(Color.BLACK);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A PDF without a URL for this language opens its default URL.
                PDFTools.showPDFUrl(getActivity(), pdf.getUrl() != null ? pdf.getUrl() : pdf.getDefaultUrl());
            }
        });
        // The font is loaded from the app's assets for each row.
        textView.setTypeface(TypefaceUtils.load(getActivity().getAssets(), "fonts/GlobalBold.ttf"));
        container.addView(textView);
    }


    private void initShareButton(final Button buttonShare) {


        // An inactive share button is hidden; otherwise a tap opens ShareActivity with a
        // ShareMessage built from the element id, name, share URL, localized caption, body and an
        // empty last field.
        if (!mChildren.getShareButton().isActive()) {
            buttonShare.setVisibility(View.GONE);
        } else {
            buttonShare.setText(GFIStringUtil.GFIgetString("hotelSectionItemShareText"));
            buttonShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i = new Intent(getActivity(), ShareActivity.class);

                    i.putExtra("shareMessage", new ShareMessage(
                                    mChildren.getId(),
                                    mChildren.getName(),
                                    getShareUrl(),
                                    GFIStringUtil.GFIgetString("facebookHotelShareCaption"),
                                    mChildren.getBody(),
                                    ""
                            )
                    );

                    startActivity(i);
                }
            });
        }
    }

    private String getShareUrl() {

        // Returns null when DataManager or its app is missing. Otherwise the URL path ends in app
        // id, "/hotelSection/", element id and "?lang=en", so app 7 and section 42 give
        // ".../share/7/hotelSection/42?lang=en".
        if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null) {

            String url = "";

            url += "http://app.example/share/" + DataManager.getInstance().getApp().getId() + "/hotelSection/";
            url += mChildren.getId() + "?lang=en";

            return url;
        }
        return null;
    }

    /**
     * Called for both the toolbar and the parallax book buttons, so both share the same
     * visibility, action and title rules.
     */
    private void initBookNowButton(Button buttonBookNow) {

        if (!mChildren.getBookButton().isActive()) {
            buttonBookNow.setVisibility(View.GONE);
        } else {

            buttonBookNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent i;

                    // A non-null action other than "contact" opens the button's URL in
                    // WebViewActivity; a null or "contact" action opens ContactActivity instead.
                    if (mChildren.getBookButton().getAction() != null && !mChildren.getBookButton().getAction().equals("contact")) {
                        i = new Intent(getActivity(), WebViewActivity.class);
                        i.putExtra("url", mChildren.getBookButton().getUrl());

                    } else {
                        i = new Intent(getActivity(), ContactActivity.class);
                        i.putExtra("shareMessage", new ShareMessage(
                                        mChildren.getId(),
                                        mChildren.getName(),
                                        getShareUrl(),
                                        GFIStringUtil.GFIgetString("facebookHotelShareCaption"),
                                        mChildren.getBody(),
                                        ""
                                )
                        );
                        String phone = mChildren.getBookButton().getPhone();
                        // Only a null phone falls back to the app-wide number; an empty string is
                        // passed on as it is. The same rule applies to the email below.
                        if (phone == null) {
                            phone = DataManager.getInstance().getApp().getPhone();
                        }
                        i.putExtra("phone", phone);

                        String email = mChildren.getBookButton().getEmail();
                        if (email == null) {
                            email = DataManager.getInstance().getApp().getEmail();
                        }
                        i.putExtra("email", email);

                        i.putExtra("title", mChildren.getName());
                    }

                    startActivity(i);

                }
            });

            String title = mChildren.getBookButton().getTitle();

            // A null or empty title falls back to the localized default label.
            if (title == null || title.length() == 0) {
                title = GFIStringUtil.GFIgetString("hotelTourBookNow");
            }

            buttonBookNow.setText(title);
        }
    }


    // Trigger response is ignored, failures are only logged
    @Override
    public void success(String s, Response response) {

    }

    @Override
    public void failure(RetrofitError error) {
        // Trigger failures are only logged; the sent flag stays set.
        Log.e(TAG, "failure", error);
    }


    // Video listener functions
    @Override
    public void OnPlayerInitialized() {

        // Called by the video view once its player is ready; the data source is the element's
        // video URL.
        if (mChildren != null && mChildren.hasVideo()) {
            mVideoView.setDataSource(mChildren.getVideoUrl());
        }
    }

    @Override
    public void OnVideoPrepared() {
        // Assumes onResume has already set both the progress bar and the video view, because the
        // listener is only registered there.
        mProgressBar.setVisibility(View.GONE);
        mVideoView.setVisibility(View.VISIBLE);
        mVideoView.play();
    }

    @Override
    public void OnVideoEnd() {
    }

    @Override
    public void OnError() {
        // After an error the view is only hidden and mVideoView stays set, so later lifecycle
        // calls still reach play, pause and stop.
        mProgressBar.setVisibility(View.GONE);
        mVideoView.setVisibility(View.GONE);
    }
}

/*
 * Shows a horizontal row of fixed-width icon buttons that let the user call, locate or email the
 * hotel and open its social pages. The adapter constructor builds the list once from the
 * DataManager singleton. It always adds phone, locate and mail, then adds each social link only
 * when the app data has a non-empty value for it. onBindViewHolder switches on each slot's type to
 * attach a click action (dialer, map screen, mail chooser or a browser view of a URL) and an icon.
 * The icon URL comes from the remote icon set when one is loaded, with a bundled drawable passed
 * alongside. Hotel and app data are expected to be loaded before the view is created, because the
 * constructor calls getHotel() and getApp() without null checks.
 */
package com.velnono.app;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MarginLayoutParamsCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.map.MapActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;

public class SocialButtonFragment extends Fragment {

    private static final String FACEBOOK_URL = "http://www.facebook.com/";
    private static final String TWITTER_URL = "https://twitter.com/";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout's root is the RecyclerView itself. attachToRoot is false because the
        // fragment's container attaches the returned view.
        RecyclerView recyclerView = (RecyclerView) inflater.inflate(R.layout.social_button_fragment_layout, container, false);

        // set fixed size
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        // Horizontal orientation lays the buttons out as a single row that scrolls sideways when
        // they do not fit.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        // specify an adapter
        SocialButtonAdapter adapter = new SocialButtonAdapter();
        recyclerView.setAdapter(adapter);

        return recyclerView;

    }

    /**
     * Turns the SocialSlot list into 50dp-wide ImageViews, with one click action per slot type.
     */
    private class SocialButtonAdapter extends RecyclerView.Adapter<SocialButtonAdapter.ViewHolder> {

        /**
         * Filled only in the constructor and not changed afterwards, so positions passed to
         * onBindViewHolder index into a fixed list.
         */
        private ArrayList<SocialSlot> mDataset = new ArrayList<>();

        // Provide a reference to the views for each data item
        // Complex data items may need more than one view per item, and
        // you provide access to all the views for a data item in a view holder
        public class ViewHolder extends RecyclerView.ViewHolder {

            public ImageView mImageView;
            public ViewHolder(ImageView v) {
                super(v);
                mImageView = v;
            }

            /**
             * Replaces any listener left over from an earlier bind of this recycled view. A null
             * or empty url makes taps do nothing. Otherwise the tap opens the URL through the
             * fragment's startActivity.
             */
            public void setOnClickListener(final String url) {

                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (url != null && url.length() > 0) {

                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        }
                    }
                });
            }
        }

        // Create new views (invoked by the layout manager)
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // create a new view
            ImageView v = new ImageView(getActivity());
            // Width is 50dp rounded to pixels; at a density of 2.0 that is 100 px. Height fills
            // the row.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(Math.round(DisplayUtil.dpToPx(50, getActivity())), ViewGroup.LayoutParams.MATCH_PARENT);

            v.setLayoutParams(params);
            // CENTER_INSIDE shrinks large icons to fit the 50dp box without cropping and never
            // enlarges small ones.
            v.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            return new ViewHolder(v);
        }

        // Replace the contents of a view (invoked by the layout manager)
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {

            // A fresh params object is built on every bind so that a start margin given to the
            // phone item is not carried over when its view is recycled for another slot. The width
            // matches onCreateViewHolder because these params replace those.
            ViewGroup.MarginLayoutParams margins = new ViewGroup.MarginLayoutParams(Math.round(DisplayUtil.dpToPx(50, getActivity())), ViewGroup.LayoutParams.MATCH_PARENT);
            // Every item gets a right/end margin. Only the phone item, which is always at position
            // 0, also gets a left/start margin. The result is one margin between neighbours and
            // one at each outer edge.
            margins.rightMargin = (int) getActivity().getResources().getDimension(R.dimen.social_button_margin);


            MarginLayoutParamsCompat.setMarginEnd(margins, (int) getActivity().getResources().getDimension(R.dimen.social_button_margin));

            SocialSlot socialSlot = mDataset.get(position);

            switch (socialSlot.getType()) {

                case PHONE:

                    margins.leftMargin = (int) getActivity().getResources().getDimension(R.dimen.social_button_margin);
                    MarginLayoutParamsCompat.setMarginStart(margins, (int) getActivity().getResources().getDimension(R.dimen.social_button_margin));

                    holder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        try {
                            // The number is read from DataManager at tap time rather than from the
                            // slot's stored content. ACTION_DIAL only fills in the dialer, so no
                            // call is placed without the user.
                            String phonenumber = DataManager.getInstance().getHotel().getPhone();
                            Intent callIntent = new Intent(Intent.ACTION_DIAL);
                            callIntent.setData(Uri.parse("tel:" + phonenumber));
                            startActivity(callIntent);
                        } catch (ActivityNotFoundException e) {
                            // A device with no dialer only logs the failure; the user sees
                            // nothing.
                            Log.e(this.getClass().getName(), "Call failed", e);
                        }
                    }
                });
                    // The icon URL is null when no remote icon set is loaded. The bundled ic_phone
                    // drawable is passed to ImageUtil together with it. The other cases follow the
                    // same pattern with their own icon getter and drawable.
                    String contactPhoneUrl = DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getContactPhoneIcon() : null;

                    ImageUtil.displayImage(holder.mImageView, contactPhoneUrl, R.drawable.ic_phone);

                    break;

                case LOCATE:

                    holder.mImageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // Play Services is checked on every tap because the map needs it. If
                            // the check fails, an error dialog is shown with request code 1, when
                            // the error has one (an unresolvable error has none).
                            int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());

                            if (result != ConnectionResult.SUCCESS) {

                                Dialog dialog = GooglePlayServicesUtil.getErrorDialog(result, getActivity(), 1);
                                if (dialog != null) dialog.show();
                            } else {

                                // The map screen slides in from the bottom while the current
                                // screen stays in place (slide_no_anim).
                                Intent intent = new Intent(getActivity(), MapActivity.class);

                                startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
                                getActivity().overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);

                            }
                        }


                    });

                    String contactLocateIconUrl = DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getContactLocateIcon() : null;

                    ImageUtil.displayImage(holder.mImageView, contactLocateIconUrl, R.drawable.ic_locate);

                    break;

                case MAIL:

                    holder.mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Like the phone case, the address is read at tap time. EXTRA_EMAIL must
                        // be a String array, hence the one-element array.
                        String recipient = DataManager.getInstance().getHotel().getEmail();
                        Intent i = new Intent(Intent.ACTION_SEND);
                        // The message/rfc822 type limits the chooser to apps that handle email.
                        i.setType("message/rfc822");
                        i.putExtra(Intent.EXTRA_EMAIL, new String[]{recipient});
                        try {
                            // A chooser is always shown. If no app can take the intent, a short
                            // toast replaces the crash that an ActivityNotFoundException would
                            // otherwise cause.
                            startActivity(Intent.createChooser(i, "Send mail..."));
                        } catch (android.content.ActivityNotFoundException ex) {
                            Toast.makeText(getActivity(), "There are no email clients installed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
                    String contactMailIconUrl = DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getContactMailIcon() : null;

                    ImageUtil.displayImage(holder.mImageView, contactMailIconUrl, R.drawable.ic_mail);

                    break;

                case FACEBOOK:

                    // The analytics event is sent from onBindViewHolder, so it fires whenever this
                    // item is bound. The same holds for each social case below.
                    FlurryAgent.logEvent("Hotel_Section_Facebook_Share_Clicked");

                    // Builds the full page URL from the stored id, as described at FACEBOOK_URL.
                    holder.setOnClickListener(FACEBOOK_URL + socialSlot.getContent());

                    String sicialFaceBookUrl = DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialFacebookIcon() : null;

                    ImageUtil.displayImage(holder.mImageView, sicialFaceBookUrl, R.drawable.ic_facebook);
                    break;

                case TRIPADVISOR:

                    FlurryAgent.logEvent("Hotel_Section_Tripadvisor_Share_Clicked");

                    // TripAdvisor, Pinterest, Google+, Instagram and LinkedIn slots already hold a
                    // complete URL, which is used unchanged.
                    holder.setOnClickListener(socialSlot.getContent());

                    String sicialTripAdvisorUrl = DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialTripAdvisorIcon() : null;

                    ImageUtil.displayImage(holder.mImageView, sicialTripAdvisorUrl, R.drawable.ic_trip_advisor);
                    break;

                case PINTEREST:

                    FlurryAgent.logEvent("Hotel_Section_Pinterest_Share_Clicked");

                    holder.setOnClickListener(socialSlot.getContent());

                    String sicialPinterestUrl = DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialPinterestIcon() : null;

                    ImageUtil.displayImage(holder.mImageView, sicialPinterestUrl, R.drawable.ic_pinterest);

                    break;

                case GOOGLEPLUS:

                    FlurryAgent.logEvent("Hotel_Section_Googleplus_Share_Clicked");

                    holder.setOnClickListener(socialSlot.getContent());

                    String sicialGooglePlusUrl = DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialGooglePlusIcon() : null;

                    ImageUtil.displayImage(holder.mImageView, sicialGooglePlusUrl, R.drawable.ic_googleplus);

                    break;

                case TWITTER:

                    FlurryAgent.logEvent("Hotel_Section_Twitter_Share_Clicked");

                    holder.setOnClickListener(TWITTER_URL + socialSlot.getContent());

                    String sicialTwitterUrl = DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialTwitterIcon() : null;

                    ImageUtil.displayImage(holder.mImageView, sicialTwitterUrl, R.drawable.ic_twitter);

                    break;

                case INSTAGRAM:

                    FlurryAgent.logEvent("Hotel_Section_Instragram_Share_Clicked");

                    holder.setOnClickListener(socialSlot.getContent());

                    String sicialInstagramUrl = DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialInstagramIcon() : null;

                    ImageUtil.displayImage(holder.mImageView, sicialInstagramUrl, R.drawable.ic_instagram);

                    break;

                case LINKEDIN:

                    FlurryAgent.logEvent("Hotel_Section_Linkedin_Share_Clicked");

                    holder.setOnClickListener(socialSlot.getContent());

                    String sicialLinkedInUrl = DataManager.getInstance().getIcons() != null ? DataManager.getInstance().getIcons().getSocialLinkedInIcon() : null;

                    ImageUtil.displayImage(holder.mImageView, sicialLinkedInUrl, R.drawable.ic_linkedin);

                    break;

            }

            // Applied after the switch so that the phone case's start margin is included. These
            // params replace the FrameLayout params set in onCreateViewHolder.
            holder.mImageView.setLayoutParams(margins);

        }

        // Return the size of your dataset (invoked by the layout manager)
        @Override
        public int getItemCount() {
            // mDataset is initialised at its declaration, so the null branch returning zero items
            // is only a guard.
            return mDataset != null ? mDataset.size() : 0;
        }

        // Provide a suitable constructor (depends on the kind of dataset)
        public SocialButtonAdapter() {

            // These three slots are always added in this order, which keeps PHONE at position 0
            // for the margin rule in onBindViewHolder. LOCATE carries null content because its
            // click action needs none.
            mDataset.add(new SocialSlot(SlotType.PHONE, DataManager.getInstance().getHotel().getPhone()));
            mDataset.add(new SocialSlot(SlotType.LOCATE, null));
            mDataset.add(new SocialSlot(SlotType.MAIL, DataManager.getInstance().getHotel().getEmail() ));

            // Each social slot is added only when its value is non-null and non-empty, and the
            // order of these checks is the order on screen. With only a Twitter id and a LinkedIn
            // URL set, for example, the row is phone, locate, mail, Twitter, LinkedIn.
            if(DataManager.getInstance().getApp().getFacebookId() != null && DataManager.getInstance().getApp().getFacebookId().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.FACEBOOK, DataManager.getInstance().getApp().getFacebookId()));
            }

            if(DataManager.getInstance().getApp().getTripAdvisorURL() != null && DataManager.getInstance().getApp().getTripAdvisorURL().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.TRIPADVISOR, DataManager.getInstance().getApp().getTripAdvisorURL()));
            }

            if(DataManager.getInstance().getApp().getInstagramURL() != null && DataManager.getInstance().getApp().getInstagramURL().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.INSTAGRAM, DataManager.getInstance().getApp().getInstagramURL()));
            }

            if(DataManager.getInstance().getApp().getTwitterId() != null && DataManager.getInstance().getApp().getTwitterId().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.TWITTER, DataManager.getInstance().getApp().getTwitterId()));
            }

            if(DataManager.getInstance().getApp().getPinterestURL() != null && DataManager.getInstance().getApp().getPinterestURL().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.PINTEREST, DataManager.getInstance().getApp().getPinterestURL()));
            }

            if(DataManager.getInstance().getApp().getGoogleplusURL() != null && DataManager.getInstance().getApp().getGoogleplusURL().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.GOOGLEPLUS, DataManager.getInstance().getApp().getGoogleplusURL()));
            }

            if(DataManager.getInstance().getApp().getLinkedinURL() != null && DataManager.getInstance().getApp().getLinkedinURL().length() > 0) {
                mDataset.add(new SocialSlot(SlotType.LINKEDIN, DataManager.getInstance().getApp().getLinkedinURL()));
            }


        }
    }

    /**
     * Pairs a slot type with its content, which is a phone number, an email address, a social id
     * or a full URL depending on the type.
     */
    private class SocialSlot {

        private SlotType mType;
        private String mContent;

        private SocialSlot(SlotType type, String content) {

            this.mType = type;
            this.mContent = content;
        }

        public void setType(SlotType type) {
            this.mType = type;
        }

        public void setContent(String content) {
            this.mContent = content;
        }

        public SlotType getType() {
            return mType;
        }

        public String getContent() {
            return mContent;
        }
    }

    /**
     * The declaration order here does not set the display order; the adapter constructor does.
     */
    public enum SlotType {

        PHONE,
        MAIL,
        LOCATE,
        INSTAGRAM,
        TWITTER,
        PINTEREST,
        GOOGLEPLUS,
        TRIPADVISOR,
        FACEBOOK,
        LINKEDIN;
    }
}

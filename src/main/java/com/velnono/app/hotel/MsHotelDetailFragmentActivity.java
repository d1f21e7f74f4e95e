/*
 * Shows one hotel section's child elements as swipeable pages. It finds the section from the
 * intent, either directly or through an item id. It fetches that section's children from
 * DataManager and gives them to ChildrenElementAdapter. With two or more children, a list icon
 * fades in a mask and then opens SectionListViewActivity with request code 42. onActivityResult
 * reads back the chosen position, jumps the pager there, turns the icon back and hides the mask.
 * The _listOpened flag, set by the icon click, decides which transition runs on return.
 */
package com.velnono.app.hotel;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.app.NewRoomViewFragment;
import com.velnono.app.SectionListViewActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.FileUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ChildrenElement;
import com.nirhart.parallaxscroll.views.ParallaxScrollView;
import com.viewpagerindicator.UnderlinePageIndicator;

import java.util.ArrayList;

import net.minidev.json.JSONObject;

/**
 * ParentActivity of the hotel detail pages
 */

public class MsHotelDetailFragmentActivity extends GFIFragmentActivity {

    /**
     * Pager adapter that builds one page per child element of a section: a NewRoomViewFragment for
     * a "room" child, a HotelDetailSectionFragment for any other. The page count is looked up in
     * DataManager by section id, while the pages themselves come from childArr.
     */
    public static class ChildrenElementAdapter extends FragmentStatePagerAdapter {

        /**
         * The section id of this adapter, from its setSectionId call.
         */
        public String _sectionID;
        /**
         * The source the pages are built from in getItem; a position at or past its end makes
         * getItem return null, so it should be the same DataManager entry that getCount measures.
         */
        public ArrayList<ChildrenElement> childArr;

        public ChildrenElementAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Must be set before the pager first asks for getCount; a null or unknown id makes the
         * count zero.
         */
        public void setSectionId(String sectionId) {
            _sectionID = sectionId;
        }

        public void setChildArr(ArrayList<ChildrenElement> children) {
            childArr = children;
        }

        @Override
        public int getCount() {


            // Any missing link (singleton, children map or section key) gives zero pages instead
            // of an exception, so an unknown section shows an empty pager.
            if (DataManager.getInstance() == null || DataManager.getInstance().getChildrens() == null
                    || !DataManager.getInstance().getChildrens().containsKey(_sectionID))
                return 0;

            // The page count is the size of the section's list, e.g. 3 children give 3 pages;
            // onCreate passes this same list as childArr, so the counts agree.
            return DataManager.getInstance().getChildrens().get(_sectionID).size();
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            if (childArr != null && childArr.size() > position) {
                ChildrenElement child = childArr.get(position);
                // Calling equals on the literal makes a null type count as a non-room page.
                boolean room = "room".equals(child.getType());
                Fragment page = room ? new NewRoomViewFragment() : new HotelDetailSectionFragment();
                Bundle bundle = new Bundle();
                // The room page reads its element from "child", the other from "ChildrenElement".
                bundle.putSerializable(room ? "child" : HotelDetailSectionFragment.PARAM_CHILD, child);
                page.setArguments(bundle);
                fragment = page;
            }

            return fragment;
        }
    }

    /**
     * Intent key for an item id; when used without PARAM_SECTION_ID, the section is derived from
     * it and the pager opens on that item.
     */
    public static final String PARAM_ITEM_ID = "PARAM_ITEM_ID";
    /**
     * Intent key for the section id, also passed on to SectionListViewActivity.
     */
    public final static String PARAM_SECTION_ID = "PARAM_SECTION_ID";
    /**
     * Intent key that, when true, makes onCreate reload the hotel data from the bundled JSON file
     * first.
     */
    public final static String PARAM_OUTSIDE_ACCESS = "PARAM_OUTSIDE_ACCESS";

    private ViewPager mPager;
    private ImageView _listImageView;
    private View _maskView;
    private ArrayList<ChildrenElement> childArr;
    /**
     * Set by the list icon click and read in onActivityResult to pick the return transition; once
     * true it stays true for the rest of the activity's life.
     */
    private boolean _listOpened;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_dynamic_section_activity_layout);

        //Check if outside link
        boolean outsideAccess = getIntent().getBooleanExtra(PARAM_OUTSIDE_ACCESS, false);
        // Opened from outside, DataManager may hold no hotel data yet, so it is rebuilt from
        // content_vi.json before anything reads it.
        if (outsideAccess){

            JSONObject jsonObject;
            try {
                jsonObject = (JSONObject) FileUtil.openJSONFile(this, "content_vi.json");
                // A null or empty JSON object leaves the current DataManager data as it is.
                if (jsonObject != null && jsonObject.size() > 0){
                    DataManager.getInstance().resetHotelDataModel(this, jsonObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // finish() only asks for the activity to close; the setup below still runs on this
                // pass.
                finish();
            }
        }

        ImageView backgroundImageView = (ImageView) findViewById(R.id.image_background);
        ImageUtil.displayImageForSize(backgroundImageView, DataManager.getInstance().getApp()
                .getSideMenuBackground());

        _listImageView = (ImageView) findViewById(R.id.toolbar_list_image_view);
        _maskView = findViewById(R.id.view_mask);
        // The mask stays hidden until the list icon is tapped.
        _maskView.setVisibility(View.GONE);

        // Instantiate a ViewPager and a PagerAdapter.
        final ChildrenElementAdapter adapter = new ChildrenElementAdapter(getSupportFragmentManager());

        mPager = (ViewPager) findViewById(R.id.pager);
        // A page at position exactly 1 or -1 is fully off screen, so it is scrolled back to the
        // top and shows from its start when swiped back in; any other position fades the global
        // toolbar back to full opacity over 300 ms. Each page layout must contain the parallax
        // scroll view, since the lookup result is used without a null check.
        mPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                if (position == 1 || position == -1) {
                    ParallaxScrollView parallaxScrollView = (ParallaxScrollView) page.findViewById(R.id.ms_detail_section_parallax_scroll_view);
                    parallaxScrollView.fullScroll(View.FOCUS_UP);
                } else {
                    findViewById(R.id.toolbar_global).animate()
                            .alpha(1.0f)
                            .setDuration(300)
                            .start();
                }
            }
        });

        _listOpened = false;

        // itemId stays null when a section id is given, which later skips the initial jump to an
        // item.
        String sectionId, itemId = null;
        if (getIntent().hasExtra(PARAM_SECTION_ID)) {
            sectionId = getIntent().getStringExtra(PARAM_SECTION_ID);
        } else {
            itemId = getIntent().getStringExtra(PARAM_ITEM_ID);
            sectionId = DataManager.getInstance().getChildrensSection(itemId);
        }

        adapter.setSectionId(sectionId);

        childArr = null;
        // Same guarded lookup as the adapter's getCount, so childArr is null exactly when the
        // pager has no pages.
        if (DataManager.getInstance() != null && DataManager.getInstance().getChildrens() != null
                && DataManager.getInstance().getChildrens().containsKey(sectionId))
            childArr = DataManager.getInstance().getChildrens().get(sectionId);

        adapter.setChildArr(childArr);

        // The list icon is shown only when there are at least two pages to choose from.
        if (childArr != null && childArr.size() >= 2) {
            _listImageView.setVisibility(View.VISIBLE);
            _listImageView.setClickable(true);
            // Copied into a final local so the click listener below can use it.
            final String listSectionId = sectionId;
            _listImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FlurryAgent.logEvent("Hotel_Section_List_Opened");
                    _listOpened = true;

                    _maskView.setVisibility(View.VISIBLE);
                    // Turns the icon 0 to 90 degrees about its centre over 700 ms; fillAfter keeps
                    // it turned until onActivityResult turns it back.
                    RotateAnimation rotateAnim = new RotateAnimation(0.0f, 90.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    rotateAnim.setDuration(700);
                    rotateAnim.setFillAfter(true);
                    _listImageView.startAnimation(rotateAnim);

                    // Fades the mask to 0.85 opacity over the same 700 ms; the list screen opens
                    // only when this fade ends.
                    ObjectAnimator animBG = ObjectAnimator.ofFloat(_maskView, "alpha", 0.0f, 0.85f);
                    animBG.setDuration(700);
                    animBG.start();
                    animBG.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            Intent intent = new Intent(MsHotelDetailFragmentActivity.this, SectionListViewActivity.class);
                            intent.putExtra(PARAM_SECTION_ID, listSectionId);
                            // Request code 42 is the one onActivityResult checks for the chosen
                            // position.
                            startActivityForResult(intent, 42);

                            overridePendingTransition(R.anim.slide_in_top, R.anim.slide_no_anim);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                }
            });
        } else {
            _listImageView.setVisibility(View.GONE);
        }


        // The title comes from the "TITLE_CATEGORY" extra.
        setTitle(getIntent().getStringExtra("TITLE_CATEGORY"));

        mPager.setAdapter(adapter);
        UnderlinePageIndicator viewPagerIndicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        // The underline indicator is shown only when there is more than one page.
        if (adapter.getCount() > 1) {
            viewPagerIndicator.setVisibility(View.VISIBLE);
            viewPagerIndicator.setFades(false);
            viewPagerIndicator.setViewPager(mPager);
        } else
            viewPagerIndicator.setVisibility(View.GONE);

        // getIndexOfChildren returns -1 when the id is not found, and ViewPager clamps that to the
        // first page.
        if (itemId != null && childArr != null) {
            mPager.setCurrentItem(getIndexOfChildren(itemId));
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null)
                getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Linear search by id that returns the first match, or -1 if none; the caller checks that
     * childArr is non-null.
     */
    private int getIndexOfChildren(String itemID){
        for (int i = 0; i < childArr.size(); i++) {
            if (childArr.get(i).getId().equals(itemID))
                return i;
        }
        // not found
        return -1;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for every returning result and turns the list icon back from 90 to 0 degrees over
        // 100 ms.
        RotateAnimation rotateAnim = new RotateAnimation(90.0f, 0.0f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(100);
        rotateAnim.setFillAfter(true);
        _listImageView.startAnimation(rotateAnim);

        if (requestCode == 42) {
            // Make sure the request was successful
            if (resultCode == RESULT_OK) {
                // The list screen returns the position as a string, e.g. "3" becomes 3; a null or
                // non-numeric value makes parseInt throw, which gives -1.
                String result = data.getStringExtra("result");
                int position;
                try {
                    position = Integer.parseInt(result);
                } catch (Exception e) {
                    position = -1;
                }
                // Accepts only positions inside the children list, e.g. with 4 children position 3
                // is used and 4 is ignored.
                if (position != -1 && childArr != null && childArr.size() > position)
                    mPager.setCurrentItem(position, true);
            }
        }

        // After the list screen, the page slides out at the bottom; otherwise the left/right slide
        // is used.
        if (_listOpened)
            overridePendingTransition(R.anim.slide_no_anim,
                    R.anim.slide_out_bottom);
        else
            overridePendingTransition(R.anim.slide_in_left,
                    R.anim.slide_out_right);

        // Resets the mask to invisible so the next list opening fades it in from zero again.
        _maskView.setAlpha(0.0f);
        _maskView.setVisibility(View.GONE);
    }
}

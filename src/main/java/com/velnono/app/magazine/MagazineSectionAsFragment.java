/*
 * Shows the day's magazine items as a swipeable pager of four-item grid pages, with a category
 * filter panel laid over it. Items and categories are read from TodayDatabaseHelper in AsyncTasks.
 * Their onPostExecute fills the fields mList, mTotalPages, mCategories and mCategoriesActivated,
 * which the pager adapter and the grid click handler then read. Toggling a category writes it to
 * the database at once but only sets mDataUpdated; the item list is reloaded when the panel closes
 * or on the next onResume. Categories are re-read at every onStart, and while the fragment is
 * started a local back-press broadcast closes the panel.
 */
package com.velnono.app.magazine;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.helper.BroadcastHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;

import java.util.ArrayList;

public class MagazineSectionAsFragment extends Fragment {
    public static final String TAG = MagazineSectionAsFragment.class.getSimpleName();
    private View mView;
    private MyPagerAdapter mPagerAdapter;
    private ViewPager mViewPager;
    /**
     * All items to page through. It is null until the first LoadAsyncData finishes, while
     * mTotalPages is still 0, so the adapter asks for no page before then.
     */
    private ArrayList<TodayItem> mList;
    private ImageView mLeftArrow;
    private ImageView mRightArrow;
    
    private FilterAdapter mFilterAdapter;
    private ArrayList<TodayCategory> mCategories;
    /**
     * Number of active categories. It is first read from the database and then kept in step by
     * each toggle, and it blocks turning off the last one.
     */
    private int mCategoriesActivated;
    
    /**
     * Page count, ceil(items / 4): 9 items give 3 pages. MyPagerAdapter.getCount returns it.
     */
    private int mTotalPages = 0;
    /**
     * Dark overlay faded in behind the filter panel. It is hidden at creation, and resetView
     * leaves it visible but fully transparent.
     */
    private View mMaskView;
    
    /**
     * Starts true so the first onResume loads the list. Every category toggle sets it again, and
     * onResume or hideFilters clears it.
     */
    private boolean mDataUpdated = true;
    private BroadcastReceiver mOnBackPressed;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.ms_general_pager, container, false);

        // Transitions
        mMaskView = mView.findViewById(R.id.view_mask);
        mMaskView.setVisibility(View.GONE);

        // Background
        ImageView background = (ImageView) mView.findViewById(R.id.image_background);
        ImageUtil.displayImageForSize(background, DataManager.getInstance().getApp().getSideMenuBackground());
        
        String title = DataManager.getInstance().getApp().getHomeTodayButton();
        // Uses the app's configured title for this section, or the localized homeTodayButton
        // string when none is set.
        getActivity().setTitle(title == null? GFIStringUtil.GFIgetString("homeTodayButton") : title);
        
        mViewPager = (ViewPager) mView.findViewById(R.id.viewPager);
        mLeftArrow = (ImageView) mView.findViewById(R.id.imageLeftArrow);
        mRightArrow = (ImageView) mView.findViewById(R.id.imageRightArrow);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int index) {
                // The left arrow shows on every page but the first, and the right arrow hides only
                // on the last. With a single page, index 0 equals mTotalPages - 1, so the right
                // arrow hides.
                mLeftArrow.setVisibility(index > 0 ? View.VISIBLE : View.GONE);
                mRightArrow.setVisibility(index != mTotalPages - 1 ? View.VISIBLE : View.GONE);
            }

        });

        mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        
        mView.findViewById(R.id.ms_general_pager_filter_open_image_view).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                showFilters();
            }
        });
        
        // Views in the filter panel
        GridView categoryGridView = (GridView) mView.findViewById(R.id.frame_magazine_filter_grid_view);
        categoryGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TodayCategory category = mCategories.get(position);
                boolean willActivate = !category.isActivated();
                
                // An activation is always allowed, but a deactivation only while two or more are
                // active. With one active category, tapping it does nothing.
                if (willActivate || mCategoriesActivated > 1) {
                    // cannot set the last one inactivated
                    category.setActivated(willActivate);
                    // The change is saved at once, but the pager keeps showing the old items until
                    // mDataUpdated triggers a reload in hideFilters or onResume.
                    TodayDatabaseHelper.getInstance(getActivity()).getCategory().updateTodayCategoryById(category.getId(), willActivate);
                    mFilterAdapter.notifyDataSetChanged();
                    mCategoriesActivated += willActivate ? 1 : -1;
                    
                    mDataUpdated = true;
                }
            }
            
        });
        mFilterAdapter = new FilterAdapter(getActivity());

        TextView titleTextView = (TextView) mView.findViewById(R.id.frame_magazine_filter_title_text_view);
        TextView subtitleTextView1 = (TextView) mView.findViewById(R.id.frame_magazine_filter_subtitle_line_1_text_view);
        TextView subtitleTextView2 = (TextView) mView.findViewById(R.id.frame_magazine_filter_subtitle_line_2_text_view);
        titleTextView.setText(GFIStringUtil.GFIgetString("todayCategoriesFiltersTitle"));
        subtitleTextView1.setText(GFIStringUtil.GFIgetString("todayCategoriesFiltersSubtitle1"));
        subtitleTextView2.setText(GFIStringUtil.GFIgetString("todayCategoriesFiltersSubtitle2"));
        
        mView.findViewById(R.id.frame_magazine_filter_close_image_view).setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                hideFilters();
            }
        });
        
        categoryGridView.setAdapter(mFilterAdapter);

        return mView;
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is made at each start and unregistered in onStop, so the panel closes on
        // the broadcast only while the fragment is started.
        mOnBackPressed = new BroadcastReceiver() {
            
            @Override
            public void onReceive(Context context, Intent intent) {
                hideFilters();
            }
        };
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mOnBackPressed, new IntentFilter("GFIOnBackPressed"));
        // Re-reads the categories at each start, which also resets mCategoriesActivated from the
        // database.
        new LoadAsyncCategories().execute();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Reloads only when flagged, so coming back without a category change keeps the current
        // list and page.
        if (mDataUpdated) {
            mDataUpdated = false;
            refreshData();
        }
    }
    
    @Override
    public void onStop() {
        super.onStop();
        if (mOnBackPressed != null) {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mOnBackPressed);
        }
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mTotalPages;
        }

        /**
         * POSITION_NONE makes notifyDataSetChanged drop and rebuild every page. A reload changes
         * which items each position holds, so old pages cannot be kept.
         */
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Fragment getItem(int position) {
            // A page holds items from position*4 up to position*4+4, capped at the list size. With
            // 10 items, page 2 ends at 10 instead of 12 and holds two items.
            int top = (position * 4 + 4) >= mList.size() ? mList.size()
                    : (position * 4 + 4);
            // Copies the slice, because subList is only a view backed by mList.
            ArrayList<TodayItem> subList = new ArrayList<TodayItem>(mList.subList(position * 4, top));
            return MagazineGridFragment.getInstance(subList);
        }
    }

    private class LoadAsyncData extends AsyncTask<Void, Void, Void> {
        private ArrayList<TodayItem> mItems;

        @Override
        protected Void doInBackground(Void... params) {
            // Runs off the main thread. The pager keeps reading the old mList until onPostExecute
            // replaces it, on the main thread, together with the page count.
            mItems = TodayDatabaseHelper.getInstance(getActivity()).getToday().getAllTodayItems();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mList = mItems;
            // Dividing by 4.0 keeps the fraction so ceil rounds up. 5 items give 1.25, which makes
            // 2 pages, and an empty list gives 0 pages.
            mTotalPages = (int) Math.ceil(mList.size() / 4.0);
            // onPageSelected is not called for the first page shown, so the right arrow is set
            // here, visible only when a second page exists.
            mRightArrow.setVisibility(mTotalPages > 1 ? View.VISIBLE : View.GONE);
            mPagerAdapter.notifyDataSetChanged();
        }
    }
    
    private class LoadAsyncCategories extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Both fields are filled here, and onPostExecute hands the list to the filter adapter.
            mCategories = TodayDatabaseHelper.getInstance(getActivity()).getCategory().getAllCategories();
            mCategoriesActivated = TodayDatabaseHelper.getInstance(getActivity()).getCategory().getActivatedCategoriesCount();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // the filter is valid when there are more than 1
            if (mCategories.size() > 1) {
                mView.findViewById(R.id.ms_general_pager_filter_open_image_view).setVisibility(View.VISIBLE);
            }
            mFilterAdapter.setData(mCategories);
            mFilterAdapter.notifyDataSetChanged();
        }
    }

    public void refreshData() {
        new LoadAsyncData().execute();
    }

    /**
     * Leaves the mask visible but fully transparent, which is the start state for the next fade in
     * showFilters.
     */
    public void resetView() {
        mMaskView.setAlpha(0);
        mMaskView.setVisibility(View.VISIBLE);
    }
    
    private void showFilters() {
        // Paired with sendBackOnFragmentActivated(false) in hideFilters.
        BroadcastHelper.sendBackOnFragmentActivated(true);
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().hide();
        }
        mMaskView.setVisibility(View.VISIBLE);
        // Fades the mask from transparent to 0.85 opacity over 700 ms. The filter panel itself
        // appears only when the fade ends.
        ObjectAnimator animBG = ObjectAnimator.ofFloat(mMaskView, "alpha", 0f, 0.85f);
        animBG.setDuration(700);
        animBG.start();
        animBG.addListener(new Animator.AnimatorListener() {
            
            @Override
            public void onAnimationStart(Animator arg0) {
            }
            
            @Override
            public void onAnimationRepeat(Animator arg0) {
            }
            
            @Override
            public void onAnimationEnd(Animator arg0) {
                mView.findViewById(R.id.frame_magazine_filter_layout).setVisibility(View.VISIBLE);
            }
            
            @Override
            public void onAnimationCancel(Animator arg0) {
            }
        });
    }
    
    /**
     * Public, and called by the back broadcast as well as the close button, so it may run while
     * the panel is already hidden.
     */
    public void hideFilters() {
        BroadcastHelper.sendBackOnFragmentActivated(false);
        mView.findViewById(R.id.frame_magazine_filter_layout).setVisibility(View.GONE);
        if (getActivity() != null && ((AppCompatActivity) getActivity()).getSupportActionBar() != null) {
            ((AppCompatActivity) getActivity()).getSupportActionBar().show();
        }
        resetView();
        if (mDataUpdated) {
            mDataUpdated = false;
            // A filter change can shrink the page count, so the pager goes back to the first page
            // before the list is reloaded.
            mViewPager.setCurrentItem(0);
            refreshData();
        }
    }
}

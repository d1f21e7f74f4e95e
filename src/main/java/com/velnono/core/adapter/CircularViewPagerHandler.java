/*
 * Makes a ViewPager with a fake-ended adapter loop without end. When the pager settles on a fake
 * end page, a delayed jump with no animation moves it to the real page with the same content. Each
 * callback goes on to an optional listener, with positions shifted down by one so it sees real
 * indexes.
 */
package com.velnono.core.adapter;

import android.support.v4.view.ViewPager;

public class CircularViewPagerHandler implements ViewPager.OnPageChangeListener {

    /**
     * Default delay, in milliseconds, between selecting a fake page and jumping off it.
     */
    public static final int SET_ITEM_DELAY = 300;

    private ViewPager mViewPager;

    private ViewPager.OnPageChangeListener mListener;

    private int mItemDelay = SET_ITEM_DELAY;

    public CircularViewPagerHandler(ViewPager viewPager) {
        mViewPager = viewPager;
        // Starts on position 1, the first real page, because position 0 holds the fake copy of the
        // last page.
        mViewPager.setCurrentItem(1, false);
    }

    public CircularViewPagerHandler(ViewPager viewPager, int itemDelay) {
        this(viewPager);
        mItemDelay = itemDelay;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void onPageSelected(int position) {
        handleSetCurrentItemWithDelay(position);
        invokeOnPageSelected(position);
    }

    private void handleSetCurrentItemWithDelay(final int position) {
        mViewPager.postDelayed(new Runnable() {
            @Override
            public void run() {
                handleSetCurrentItem(position);
            }
        }, mItemDelay);
    }

    /**
     * With 3 real pages the adapter counts 5, so lastPosition is 4: selecting 0 jumps to 3, the
     * last real page, and selecting 4 jumps to 1, the first real page.
     */
    private void handleSetCurrentItem(int position) {
        final int lastPosition = mViewPager.getAdapter().getCount() - 1;

        if (position == 0) {
            mViewPager.setCurrentItem(lastPosition - 1, false);
        } else if (position == lastPosition) {
            mViewPager.setCurrentItem(1, false);
        }
    }

    private void invokeOnPageSelected(int position) {
        if (mListener != null) {
            // The shift gives real indexes for real pages, but a fake end page reports -1 or the
            // real page count.
            mListener.onPageSelected(position - 1);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        invokeOnPageScrollStateChanged(state);
    }

    private void invokeOnPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        invokeOnPageScrolled(position,positionOffset,positionOffsetPixels);
    }

    private void invokeOnPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position - 1, positionOffset, positionOffsetPixels);
        }
    }

}

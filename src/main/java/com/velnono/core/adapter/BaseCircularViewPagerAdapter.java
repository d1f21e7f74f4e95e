/*
 * Adds one fake page at each end of a fragment pager once there are at least two real pages, so a
 * scroll handler can jump from a fake end to the real page with the same content. Subclasses build
 * pages through getItemForPosition, which only sees real indexes 0 to mCount - 1.
 */
package com.velnono.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public abstract class BaseCircularViewPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = BaseCircularViewPagerAdapter.class.getSimpleName();

    private int mCount = 0;

    public BaseCircularViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public BaseCircularViewPagerAdapter(FragmentManager fm, int count) {
        super(fm);
        mCount = count;
    }

    @Override
    public Fragment getItem(int position) {
        // Maps pager positions to real ones: with mCount 3, positions 0 to 4 become 2, 0, 1, 2, 0.
        return getItemForPosition(position == 0 ? mCount - 1 : (position == (mCount + 1)) ? 0 : position - 1);
    }

    @Override
    public int getCount() {
        return mCount > 1 ? mCount + 2: mCount;
    }

    public int getCountWithoutFakePages() {
        return mCount;
    }

    public void setCount(int count) {
        mCount = count;
    }

    protected abstract Fragment getItemForPosition(int position);
}

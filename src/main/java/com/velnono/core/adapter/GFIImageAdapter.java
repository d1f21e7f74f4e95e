/*
 * Serves a pager of image fragments that scrolls without end over a fixed list of image strings.
 * It reports Integer.MAX_VALUE pages and wraps each page position onto the list with a modulo.
 * Every page fragment gets the callback passed to the constructor.
 */
package com.velnono.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import com.velnono.app.hotel.GfiImageFragment;

import java.util.ArrayList;

public class GFIImageAdapter extends FragmentStatePagerAdapter {

    private GfiImageFragment.GfiImageAdapterCallback mCallback;

    private final ArrayList<String> mImagesList;

    public GFIImageAdapter(FragmentManager fm, final ArrayList<String> imagesList, final GfiImageFragment.GfiImageAdapterCallback callback) {
        super(fm);
        mImagesList = imagesList;
        mCallback = callback;
    }

    @Override
    public Fragment getItem(int position) {
        return GfiImageFragment.getInstance(mImagesList.get(getVirtualPosition(position)), mCallback);
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }

    /**
     * Wraps a pager position onto the list: with 5 images, position 12 maps to 2. The list must
     * not be empty, because a zero size makes the modulo throw ArithmeticException.
     */
    public int getVirtualPosition(final int position) {
        return position % mImagesList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // ViewPager asks about its page fragments, whose images never move in the list.
        if (!(object instanceof String)) {
            return POSITION_UNCHANGED;
        }
        String imageId = (String) object;
        // Stops at the first matching entry, and indexOf returns that same index.
        for (int i = 0; i < mImagesList.size(); ++i) {
            if (mImagesList.get(i).equals(imageId)) {
                return mImagesList.indexOf(imageId);
            }
        }
        // POSITION_UNCHANGED, not POSITION_NONE, so ViewPager keeps the page where it is.
        return POSITION_UNCHANGED;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }
}

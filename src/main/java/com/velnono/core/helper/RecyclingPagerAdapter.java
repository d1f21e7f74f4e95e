/*
 * Recycles ViewPager pages. destroyItem detaches a page and pushes it onto a scrap stack.
 * instantiateItem offers the most recently stored page to the subclass's getView, which rebinds it
 * or builds a new one.
 */
package com.velnono.core.helper;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayDeque;

/**
 * PagerAdapter whose pages are plain views, built by getView like a list adapter's rows: a page
 * that leaves the pager is kept and handed back to getView as convertView for a later page.
 */
public abstract class RecyclingPagerAdapter extends PagerAdapter {

    private final ArrayDeque<View> mScrapViews = new ArrayDeque<>();

    public abstract View getView(int position, View convertView, ViewGroup container);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // poll gives null when the stack is empty, so getView must build a fresh view in that
        // case.
        View view = getView(position, mScrapViews.poll(), container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
        // push and poll both work at the head, so the newest scrap is reused first.
        mScrapViews.push(view);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Each page's key object is its view, so identity is enough.
        return view == object;
    }
}

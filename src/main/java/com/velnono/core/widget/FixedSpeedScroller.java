/*
 * Replaces the duration of every startScroll with a fixed value once one above 0 is set; at 0 or
 * less the caller's duration passes through unchanged.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that ViewPager uses in place of its own (set by reflection): once a fixed duration is
 * set, every page change takes that long.
 */
public class FixedSpeedScroller extends Scroller {

	private int mFixedDuration;

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setFixedDuration(int duration) {
		mFixedDuration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// After setFixedDuration(800) every page change, by swipe or by code, takes 800 ms.
		super.startScroll(startX, startY, dx, dy, mFixedDuration > 0 ? mFixedDuration : duration);
	}
}

/*
 * Auto-advance is a Runnable that reposts itself on the view's queue: startAutoScroll schedules
 * it, and each run moves one page, wrapping to 0 after the last, and schedules the next. Detaching
 * removes it, and attaching again restarts it once auto-scroll has been started. Touch handling
 * can turn manual swiping off and, in border mode, lets the parent take drags past the first or
 * last page.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager that moves to the next page every interval once startAutoScroll is called. Slide
 * border mode 2 hands a swipe past the first or last page to the parent view.
 */
public class AutoScrollGFIViewPager extends ViewPager {

	public static final int SLIDE_BORDER_MODE_TO_PARENT = 2;

	/**
	 * Milliseconds between page moves; a change applies from the next scheduled run.
	 */
	private long mInterval = 1500;
	private boolean mAutoScroll;
	private boolean mManualSlideEnabled = true;
	private int mSlideBorderMode;
	private float mDownX;

	private final Runnable mScrollNext = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				// With 3 pages the order is 0, 1, 2, 0; with 0 or 1 page nothing moves but the
				// runnable keeps rescheduling.
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
			}
			postDelayed(this, mInterval);
		}
	};

	public AutoScrollGFIViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void startAutoScroll() {
		mAutoScroll = true;
		// Removing first keeps repeated calls from stacking several runnables, each of which would
		// move a page.
		removeCallbacks(mScrollNext);
		postDelayed(mScrollNext, mInterval);
	}

	public void setInterval(long interval) {
		mInterval = interval;
	}

	public void setSlideBorderMode(int slideBorderMode) {
		mSlideBorderMode = slideBorderMode;
	}

	public void setManualSlideEnabled(boolean enabled) {
		mManualSlideEnabled = enabled;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// With manual sliding off the pager neither intercepts nor handles touches, so swipes
		// reach its children and parent.
		return mManualSlideEnabled && super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		return mManualSlideEnabled && super.onTouchEvent(ev);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int action = ev.getActionMasked();
		if (action == MotionEvent.ACTION_DOWN) {
			mDownX = ev.getX();
		} else if (action == MotionEvent.ACTION_MOVE && mSlideBorderMode == SLIDE_BORDER_MODE_TO_PARENT && getAdapter() != null) {
			int last = getAdapter().getCount() - 1;
			// On page 0 a drag to the right, or on the last page a drag to the left, passes the
			// border; only then may the parent intercept, otherwise the pager keeps the gesture.
			boolean pastBorder = (getCurrentItem() == 0 && ev.getX() > mDownX)
					|| (getCurrentItem() == last && ev.getX() < mDownX);
			getParent().requestDisallowInterceptTouchEvent(!pastBorder);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// mAutoScroll is never set back to false, so once started, every reattach resumes
		// scrolling.
		if (mAutoScroll) {
			startAutoScroll();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Removed before super so no queued move fires while the view is off the window.
		removeCallbacks(mScrollNext);
		super.onDetachedFromWindow();
	}
}

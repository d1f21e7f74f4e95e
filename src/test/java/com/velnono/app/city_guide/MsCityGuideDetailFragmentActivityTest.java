/*
 * Checks the place detail pager. When opened with a place id from outside, it pages over all
 * places and starts at that place. A page whose view was destroyed after paging away must not be
 * touched when the window later reports a scroll. Both tests take the order of places from
 * DataManager.getAllPlaces.
 */
package com.velnono.app.city_guide;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.velnono.R;
import com.velnono.core.helper.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MsCityGuideDetailFragmentActivityTest {

    @Test
    public void pushedIdOpensAmongAllPlaces() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsCityGuideDetailFragmentActivity.class)
                .putExtra("PARAM_ID", "shop-cave").putExtra("PARAM_OUTSIDE_ACCESS", true);
        ViewPager pager = (ViewPager) Robolectric.buildActivity(MsCityGuideDetailFragmentActivity.class, intent).setup().get()
                .findViewById(R.id.pager);
        assertEquals(DataManager.getInstance().getAllPlaces().size(), pager.getAdapter().getCount());
        // The current item indexes into getAllPlaces, so this also shows the pager keeps that
        // order.
        assertEquals("shop-cave", DataManager.getInstance().getAllPlaces().get(pager.getCurrentItem()).getId());
    }

    @Test
    public void aPageLeftBehindNoLongerFollowsTheWindowsScrolls() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsCityGuideDetailFragmentActivity.class)
                .putExtra("PARAM_ID", DataManager.getInstance().getAllPlaces().get(0).getId());
        MsCityGuideDetailFragmentActivity activity = Robolectric.buildActivity(MsCityGuideDetailFragmentActivity.class, intent).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // instantiateItem returns the fragment the pager already made for page 0, so first is the
        // live page.
        Fragment first = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // Scrolled so the page has scroll state before its view is destroyed.
        first.getView().findViewById(R.id.scroll).scrollTo(0, 100);
        // paging on destroys the first page's view; a later scroll in the window must not reach it
        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, first.getView());
        // The test passes if this dispatch throws nothing, meaning no scroll listener tied to the
        // destroyed page's view runs against it.
        ReflectionHelpers.callInstanceMethod(activity.getWindow().getDecorView().getViewTreeObserver(), "dispatchOnScrollChanged");
    }
}

package com.velnono.app.city_guide;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.velnono.R;
import com.velnono.core.helper.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MsCityGuideDetailFragmentActivityTest {

    @Test
    public void pushedIdOpensAmongAllPlaces() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsCityGuideDetailFragmentActivity.class)
                .putExtra("PARAM_ID", "shop-cave").putExtra("PARAM_OUTSIDE_ACCESS", true);
        ViewPager pager = (ViewPager) Robolectric.buildActivity(MsCityGuideDetailFragmentActivity.class, intent).setup().get()
                .findViewById(R.id.pager);
        assertEquals(DataManager.getInstance().getAllPlaces().size(), pager.getAdapter().getCount());
        assertEquals("shop-cave", DataManager.getInstance().getAllPlaces().get(pager.getCurrentItem()).getId());
    }
}

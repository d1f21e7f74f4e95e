package com.velnono.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.velnono.R;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.core.helper.DataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SocialButtonFragmentTest {

    @Test
    public void contactRowDialsTheHotel() {
        DataManager.init(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra("fragment_name", HotelSectionAsFragment.class.getName());
        Activity activity = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        RecyclerView row = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.social_button_fragment)).getChildAt(0);
        row.getChildAt(0).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:" + DataManager.getInstance().getHotel().getPhone()), dial.getData());
    }
}

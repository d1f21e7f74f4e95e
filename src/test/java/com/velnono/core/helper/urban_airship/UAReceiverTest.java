package com.velnono.core.helper.urban_airship;

import android.app.Application;
import android.content.Intent;

import com.urbanairship.push.BaseIntentReceiver;
import com.velnono.app.city_guide.MsCityGuideDetailFragmentActivity;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.magazine.MagazineDetailFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UAReceiverTest {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void eachPushTypeOpensItsScreen() {
        assertEquals(MsHotelDetailFragmentActivity.class.getName(), push("hotel").getComponent().getClassName());
        Intent today = push("today");
        assertEquals(MagazineDetailFragmentActivity.class.getName(), today.getComponent().getClassName());
        assertEquals("item-1", today.getStringExtra("PARAM_ID"));
        // The type is given in capitals, yet it is still routed to the city guide.
        assertEquals(MsCityGuideDetailFragmentActivity.class.getName(), push("EXPLORE").getComponent().getClassName());
        // The webgfi scheme of the pushed URL comes back as http in the started intent's data.
        assertEquals("http://hotel.example/news", push("url").getDataString());
    }

    @Test
    public void unknownPushTypeOpensNothing() {
        // 'weather' is not handled, so nothing starts and the result is null.
        assertNull(push("weather"));
    }

    private Intent push(String type) {
        mApp.sendBroadcast(new Intent(BaseIntentReceiver.ACTION_PUSH).putExtra(UAReceiver.JSON_TAG_TYPE, type)
                .putExtra(UAReceiver.JSON_TAG_ITEMID, "item-1").putExtra(UAReceiver.JSON_TAG_URL, "webgfi://hotel.example/news"));
        // Without idling, the queued broadcast would not have been delivered yet.
        shadowOf(getMainLooper()).idle();
        return shadowOf(mApp).getNextStartedActivity();
    }
}

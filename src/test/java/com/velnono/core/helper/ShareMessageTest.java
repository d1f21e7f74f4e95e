/*
 * Writes a ShareMessage to a Parcel and rewinds it to position 0 so CREATOR reads from the start.
 * It then checks the id, the name, and a Flurry id of 'hotel' that no constructor argument spelled
 * out.
 */
package com.velnono.core.helper;

import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ShareMessageTest {

    @Test
    public void keepsItsIdAndKindThroughAParcel() {
        Parcel parcel = Parcel.obtain();
        new ShareMessage("room-1", "Suite", "http://share.example/room-1", "caption", "description", null).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        ShareMessage message = (ShareMessage) ShareMessage.CREATOR.createFromParcel(parcel);
        assertEquals("room-1", message.getId());
        assertEquals("hotel", message.getFlurryId());
        assertEquals("Suite", message.getName());
    }
}

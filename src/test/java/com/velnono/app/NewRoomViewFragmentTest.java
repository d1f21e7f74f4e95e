package com.velnono.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.other.ContactActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.ChildrenElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewRoomViewFragmentTest {

    private DummyFragmentActivity open(String childId) {
        ChildrenElement room = null;
        for (ChildrenElement child : DataManager.getInstance().getChildrens().get("sec-rooms")) {
            if (child.getId().equals(childId)) {
                room = child;
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, NewRoomViewFragment.class.getName())
                .putExtra("child", room);
        DummyFragmentActivity activity = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void roomPageShowsPriceInAppCurrencyAndBookOpensItsUrl() {
        DummyFragmentActivity activity = open("room-deluxe");
        assertEquals("Deluxe room", ((TextView) activity.findViewById(R.id.room_title_text_view)).getText().toString());
        assertEquals("€250.00", ((TextView) activity.findViewById(R.id.price_room_text_view)).getText().toString());

        activity.findViewById(R.id.book_now_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://booking.example/hotelmarignan/deluxe", next.getStringExtra("url"));

        activity.findViewById(R.id.room_cover_image).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        GalleryRoomImages images = Robolectric.buildActivity(GalleryRoomImages.class, gallery).setup().get();
        assertEquals(2, images.getPageContainer().getAdapter().getCount());
    }

    @Test
    public void textPriceStandsAndContactActionOpensContact() {
        DummyFragmentActivity activity = open("room-suite");
        assertEquals("On request", ((TextView) activity.findViewById(R.id.price_room_text_view)).getText().toString());

        activity.findViewById(R.id.features_title_text_view).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.features_room_component).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.description_room_component).getVisibility());
        activity.findViewById(R.id.pdf_image_view).performClick();
        ViewGroup pdfs = activity.findViewById(R.id.pdf_linear_layout);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pdf_room_component).getVisibility());
        pdfs.getChildAt(0).performClick();
        Intent pdf = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("http://hotel.example/pdf/suite.pdf", pdf.getDataString());

        activity.findViewById(R.id.book_now_button).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+33 1 40 00 00 01", next.getStringExtra("phone"));
    }
}

/*
 * Walks from the hotel section to the pager of room pages and checks what each room page shows and
 * where its buttons lead. openRooms and roomPage are static so that
 * GenericBookRoomFormActivityTest can reuse them. openRooms hosts the hotel section in
 * DummyFragmentActivity, clicks its first button and builds the activity that click started.
 * roomPage moves the pager and finds the page whose "child" argument has the given id. Depending
 * on the room, the book button opens a booking page, a video, the contact screen or a form.
 */
package com.velnono.app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.hotel.MsHotelDetailFragmentActivity;
import com.velnono.app.other.ContactActivity;
import com.velnono.core.model.ChildrenElement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NewRoomViewFragmentTest {

    /** Hotel section -> its first button (the rooms section) -> the pager of its rooms. */
    static MsHotelDetailFragmentActivity openRooms() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DummyFragmentActivity.class)
                .putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME, HotelSectionAsFragment.class.getName());
        DummyFragmentActivity hotel = Robolectric.buildActivity(DummyFragmentActivity.class, intent).setup().get();
        // Lets work posted during setup fill the section's view before its first button is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) hotel.findViewById(R.id.new_hotel_section_root)).getChildAt(0).performClick();
        MsHotelDetailFragmentActivity rooms = Robolectric.buildActivity(MsHotelDetailFragmentActivity.class,
                shadowOf(hotel).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return rooms;
    }

    /** Swipes the pager to the room page of the given child and returns that page. */
    static View roomPage(MsHotelDetailFragmentActivity rooms, int position, String childId) {
        ((ViewPager) rooms.findViewById(R.id.pager)).setCurrentItem(position, false);
        shadowOf(Looper.getMainLooper()).idle();
        // The fragment manager also holds the neighbouring pages the pager keeps alive, so the
        // page is picked by its child's id rather than by index.
        for (Fragment fragment : rooms.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof NewRoomViewFragment
                    && ((ChildrenElement) fragment.getArguments().getSerializable("child")).getId().equals(childId)) {
                return fragment.getView();
            }
        }
        // Reached when no loaded page carries that child id, for example when the position and id
        // do not match.
        throw new AssertionError("no room page for " + childId);
    }

    @Test
    public void roomPageShowsPriceInAppCurrencyAndBookOpensItsUrl() {
        MsHotelDetailFragmentActivity rooms = openRooms();
        View page = roomPage(rooms, 0, "room-deluxe");
        assertEquals("Deluxe room", ((TextView) page.findViewById(R.id.room_title_text_view)).getText().toString());
        // The room's price appears in the app's currency, with a euro sign and two decimals.
        assertEquals("€250.00", ((TextView) page.findViewById(R.id.price_room_text_view)).getText().toString());

        page.findViewById(R.id.book_now_button).performClick();
        Intent next = shadowOf(rooms).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The booking URL reaches WebViewActivity through its "url" extra, which
        // WebViewActivityTest shows it loads.
        assertEquals("http://booking.example/hotelmarignan/deluxe", next.getStringExtra("url"));

        // Tapping the cover image opens the room's gallery; building that activity shows this room
        // has two images.
        page.findViewById(R.id.room_cover_image).performClick();
        Intent gallery = shadowOf(rooms).getNextStartedActivity();
        GalleryRoomImages images = Robolectric.buildActivity(GalleryRoomImages.class, gallery).setup().get();
        assertEquals(2, images.getPageContainer().getAdapter().getCount());

        // The panorama room's book button plays a video instead of opening a booking page.
        roomPage(rooms, 4, "room-panorama").findViewById(R.id.book_now_button).performClick();
        Intent video = shadowOf(rooms).getNextStartedActivity();
        assertEquals(MediaVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://cms.hotelguide.example/assets/upload/video/panorama.mp4", video.getStringExtra("VIDEO_URL"));
    }

    @Test
    public void textPriceStandsAndContactActionOpensContact() {
        MsHotelDetailFragmentActivity rooms = openRooms();
        View page = roomPage(rooms, 1, "room-suite");
        // A price given as text is shown as it stands, with no currency formatting.
        assertEquals("On request", ((TextView) page.findViewById(R.id.price_room_text_view)).getText().toString());

        // Opening the features section hides the description section, so only one of them shows at
        // a time.
        page.findViewById(R.id.features_title_text_view).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.features_room_component).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.description_room_component).getVisibility());
        // The PDF icon reveals the list of PDF links; its first entry opens an ACTION_VIEW intent
        // on that PDF's URL.
        page.findViewById(R.id.pdf_image_view).performClick();
        ViewGroup pdfs = page.findViewById(R.id.pdf_linear_layout);
        assertEquals(View.VISIBLE, page.findViewById(R.id.pdf_room_component).getVisibility());
        pdfs.getChildAt(0).performClick();
        Intent pdf = shadowOf(rooms).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("http://hotel.example/pdf/suite.pdf", pdf.getDataString());

        page.findViewById(R.id.book_now_button).performClick();
        Intent next = shadowOf(rooms).getNextStartedActivity();
        // For this room the book button opens the contact screen with the hotel's phone number.
        assertEquals(ContactActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("+33 1 40 00 00 01", next.getStringExtra("phone"));
    }
}

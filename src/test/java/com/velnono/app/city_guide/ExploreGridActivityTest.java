package com.velnono.app.city_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.StandInServer;
import com.velnono.app.other.ContactActivity;
import com.velnono.app.other.ShareActivity;
import com.velnono.core.db.FavoritesDatabaseHelper;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreSectionItem;
import com.velnono.core.model.ExploreType;
import com.velnono.core.model.TimetableDay;
import com.velnono.stub.ContentServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ExploreGridActivityTest {

    @Test
    public void gridOpensPlacePageWithTodaysHoursAndLikeFlips() throws Exception {
        final ContentServer server = StandInServer.get();
        // Baselines are read before acting because the shared server keeps likes and triggers from
        // earlier tests.
        final int serverLikes = server.getLikes("rest-bistrot");
        final int triggers = triggers(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreGridActivity.class)
                .putExtra("exploreType", ExploreType.RESTAURANT.getType());
        ExploreGridActivity grid = Robolectric.buildActivity(ExploreGridActivity.class, intent).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.explore_grid_view);
        // Clicking position 0 starts the detail screen for the first restaurant, which the id
        // check below shows is rest-bistrot.
        gridView.performItemClick(null, 0, 0);

        MsCityGuideDetailFragmentActivity detail = Robolectric.buildActivity(MsCityGuideDetailFragmentActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The place is read back from the first page's arguments, so the later checks compare
        // against the object the page itself uses.
        ExploreObject place = (ExploreObject) detail.getSupportFragmentManager().getFragments().get(0).getArguments()
                .getSerializable(MsCityDetailSectionFragment.PARAM_CHILD);
        assertEquals("rest-bistrot", place.getId());
        // Expected values are derived from today's entry in the timetable, so the test holds on
        // any day, whether the place is open or closed.
        TimetableDay today = place.getTimetable().getCurrentTimetableDay();
        assertEquals(today.toString(), text(detail, R.id.cell_opening_hours_today_text_view));
        assertEquals(GFIStringUtil.GFIgetString(today.isOpen() ? "nowOpen" : "nowClosed"),
                text(detail, R.id.cell_opening_hours_today_status_text_view));

        detail.findViewById(R.id.buttonBookNow).performClick();
        Intent book = shadowOf(detail).getNextStartedActivity();
        assertEquals(ContactActivity.class.getName(), book.getComponent().getClassName());
        assertEquals(DataManager.getInstance().getHotel().getPhone(), book.getStringExtra("phone"));
        detail.findViewById(R.id.buttonShare).performClick();
        assertEquals(ShareActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

        FavoritesDatabaseHelper favorites = new FavoritesDatabaseHelper(detail);
        Button like = (Button) detail.findViewById(R.id.buttonFavorites);
        int likes = place.getLikes();
        // A like raises the local count at once, stores the place in favourites and switches the
        // label to the remove text; the server's count follows asynchronously.
        like.performClick();
        assertEquals(likes + 1, place.getLikes());
        assertTrue(favorites.isExploreObjectLiked(place));
        assertEquals(GFIStringUtil.GFIgetString("exploreFavoriteRemoveText"), like.getText().toString());
        StandInServer.await(() -> server.getLikes("rest-bistrot") == serverLikes + 1);

        // A second click undoes all of it, bringing the local and server counts back to their
        // starting values.
        like.performClick();
        assertEquals(likes, place.getLikes());
        assertFalse(favorites.isExploreObjectLiked(place));
        assertEquals(GFIStringUtil.GFIgetString("exploreFavoriteText"), like.getText().toString());
        StandInServer.await(() -> server.getLikes("rest-bistrot") == serverLikes);

        // Scrolling past half the screen sends the place's visit trigger, once. The scroll is
        // reported as a frame's draw would (Robolectric draws none).
        ScrollView scroll = (ScrollView) detail.findViewById(R.id.scroll);
        // Scrolls to the bottom, back to the top and to the bottom again, reporting each position
        // before the next scroll; passing half the screen twice must still send only one trigger.
        for (int y : new int[]{scroll.getChildAt(0).getHeight(), 0, scroll.getChildAt(0).getHeight()}) {
            scroll.scrollTo(0, y);
            ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        }
        StandInServer.await(() -> triggers(server) > triggers);
        // Leaves time for a second trigger to arrive, so the exact count below shows that only one
        // was sent.
        Thread.sleep(200);
        assertEquals(triggers + 1, triggers(server));
    }

    private static int triggers(ContentServer server) {
        int count = 0;
        for (String trigger : server.getTriggers()) {
            // A trigger counts for the place whenever its text contains the place's id.
            count += trigger.contains("rest-bistrot") ? 1 : 0;
        }
        return count;
    }

    @Test
    public void topTenGridShowsItsOwnList() {
        // The type and custom list are read from the loaded section data, so the intent matches
        // what the app itself would send.
        ExploreSectionItem topTen = DataManager.getInstance().getExploreSection().getSections()[8];
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreGridActivity.class)
                .putExtra("exploreType", topTen.getType().getType()).putExtra("customList", topTen.getCustomList());
        ExploreGridActivity grid = Robolectric.buildActivity(ExploreGridActivity.class, intent).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.explore_grid_view);
        // The grid shows the 3 places of the custom list, starting with sight-arc, rather than
        // every place of that type.
        assertEquals(3, gridView.getAdapter().getCount());
        assertEquals("sight-arc", ((ExploreObject) gridView.getAdapter().getItem(0)).getId());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

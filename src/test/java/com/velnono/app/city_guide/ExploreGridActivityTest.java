package com.velnono.app.city_guide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.db.FavoritesDatabaseHelper;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreType;
import com.velnono.core.model.TimetableDay;
import com.velnono.stub.ContentServer;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExploreGridActivityTest {

    private ContentServer server;

    @Before
    public void startServer() throws Exception {
        server = new ContentServer(new File("src/main/assets")).start();
        System.setProperty("velnono.server", server.getBaseUrl());
    }

    @After
    public void stopServer() {
        System.clearProperty("velnono.server");
        server.stop();
    }

    @Test
    public void gridOpensPlacePageWithTodaysHoursAndLikeFlips() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExploreGridActivity.class)
                .putExtra("exploreType", ExploreType.RESTAURANT.getType());
        ExploreGridActivity grid = Robolectric.buildActivity(ExploreGridActivity.class, intent).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.explore_grid_view);
        gridView.performItemClick(null, 0, 0);

        MsCityGuideDetailFragmentActivity detail = Robolectric.buildActivity(MsCityGuideDetailFragmentActivity.class,
                shadowOf(grid).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ExploreObject place = (ExploreObject) detail.getSupportFragmentManager().getFragments().get(0).getArguments()
                .getSerializable(MsCityDetailSectionFragment.PARAM_CHILD);
        assertEquals("rest-bistrot", place.getId());
        TimetableDay today = place.getTimetable().getCurrentTimetableDay();
        assertEquals(today.toString(), text(detail, R.id.cell_opening_hours_today_text_view));
        assertEquals(GFIStringUtil.GFIgetString(today.isOpen() ? "nowOpen" : "nowClosed"),
                text(detail, R.id.cell_opening_hours_today_status_text_view));

        FavoritesDatabaseHelper favorites = new FavoritesDatabaseHelper(detail);
        Button like = (Button) detail.findViewById(R.id.buttonFavorites);
        int likes = place.getLikes();
        like.performClick();
        assertEquals(likes + 1, place.getLikes());
        assertTrue(favorites.isExploreObjectLiked(place));
        assertEquals(GFIStringUtil.GFIgetString("exploreFavoriteRemoveText"), like.getText().toString());
        awaitServerLikes(place.getId(), 1);

        like.performClick();
        assertEquals(likes, place.getLikes());
        assertFalse(favorites.isExploreObjectLiked(place));
        assertEquals(GFIStringUtil.GFIgetString("exploreFavoriteText"), like.getText().toString());
        awaitServerLikes(place.getId(), 0);
    }

    private void awaitServerLikes(String id, int likes) throws InterruptedException {
        for (int i = 0; i < 100 && server.getLikes(id) != likes; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(likes, server.getLikes(id));
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}

/*
 * Covers the movie screens of section sec-movies. MovieGridActivity lists the section's movies and
 * opens MovieDetailActivity for a tapped one. List mode opens MovieListActivity for a result, and
 * closing it with RESULT_OK finishes the grid. Missing data is also covered: a movie without a
 * link opens no website, and a section without movies lists none.
 */
package com.velnono.app.movie;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.velnono.R;

import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MovieGridActivityTest {

    /**
     * Every test starts from this intent, and its section id selects which movies the grid and
     * list show.
     */
    private final Intent mIntent = new Intent(RuntimeEnvironment.getApplication(), MovieGridActivity.class).putExtra("sectionID", "sec-movies");

    @Test
    public void listsTheSectionMoviesAndOpensOne() {
        MovieGridActivity grid = Robolectric.buildActivity(MovieGridActivity.class, mIntent).setup().get();
        GridView gridView = (GridView) grid.findViewById(R.id.grid_view);
        assertEquals(2, gridView.getAdapter().getCount());

        // A sorted set makes the check independent of which grid position holds which movie.
        TreeSet<String> shown = new TreeSet<>();
        for (int i = 0; i < 2; i++) {
            gridView.performItemClick(null, i, i);
            Intent open = shadowOf(grid).getNextStartedActivity();
            MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, open).setup().get();
            String title = ((TextView) detail.findViewById(R.id.movie_title_text_view)).getText().toString();
            String score = ((TextView) detail.findViewById(R.id.movie_note_text_view)).getText().toString();
            shown.add(title + score);
        }
        // Each entry is the title with its year in brackets, followed by the score text. One movie
        // shows "N/A" in place of a score.
        assertEquals("[Room 404 (2011)    N/A /10, The Long Night (1999)    7.3/10]", shown.toString());

        // a movie without a link: its website button opens nothing
        gridView.performItemClick(null, 0, 0);
        Intent open = shadowOf(grid).getNextStartedActivity();
        // The movie travels as a Bundle extra. Removing its link key and putting the bundle back
        // gives a detail screen with no link.
        Bundle noLink = open.getBundleExtra("movie");
        noLink.remove("link");
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, open.putExtra("movie", noLink)).setup().get();
        detail.findViewById(R.id.go_to_website_button).performClick();
        assertEquals(null, shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void listModeShowsTheMoviesAndItsCloseClosesTheGrid() {
        MovieGridActivity grid = Robolectric.buildActivity(MovieGridActivity.class, mIntent).setup().get();
        grid.findViewById(R.id.list_movie_button).performClick();
        // The list is started for a result, so the grid can react to how the list closes.
        ShadowActivity.IntentForResult forList = shadowOf(grid).getNextStartedActivityForResult();

        MovieListActivity list = Robolectric.buildActivity(MovieListActivity.class, forList.intent).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.movie_list_view);
        assertEquals(2, listView.getAdapter().getCount());
        list.findViewById(R.id.gallery_close_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

        // Hands the list's RESULT_OK back to the grid, which finishes in response.
        shadowOf(grid).receiveResult(forList.intent, Activity.RESULT_OK, null);
        assertTrue(grid.isFinishing());

        // a section without movies lists none
        Intent empty = new Intent(forList.intent).putExtra("sectionID", "sec-website");
        list = Robolectric.buildActivity(MovieListActivity.class, empty).setup().get();
        assertEquals(0, ((ListView) list.findViewById(R.id.movie_list_view)).getAdapter().getCount());
    }
}

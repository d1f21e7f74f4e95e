/*
 * Shows all movies of one section as a flat list. Every group in the section's movie map is
 * walked, and a row and a Movie are added together. Because of this, a tapped row's position
 * always picks its own Movie, which is handed to MovieDetailActivity as a Bundle. Both buttons
 * finish the screen; only the close button sets RESULT_OK for the caller.
 */
package com.velnono.app.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Movie;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The movies of the section "sectionID" as a list of "title (year)" rows; a row opens the movie.
 * The grid button goes back to the grid, and close answers RESULT_OK so the grid closes too.
 */
public class MovieListActivity extends GFIActivity {

    /**
     * Kept in exactly the order of the adapter's rows, so index i here is the movie of row i.
     */
    private final ArrayList<Movie> mMovies = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = MovieListActivity.class.getSimpleName();
        setContentView(R.layout.movie_list_activity_layout);

        ArrayList<String> rows = new ArrayList<>();
        // The sectionID extra must name an existing section. The groups come from a HashMap, so
        // their order follows the map's iteration and is not sorted.
        HashMap<String, ArrayList<Movie>> allMovies = DataManager.getInstance().getApp().getSectionById(getIntent().getStringExtra("sectionID")).getMovieList();
        // A section without movies lists none, as its grid shows none.
        if (allMovies != null) {
            for (ArrayList<Movie> movies : allMovies.values()) {
                for (Movie movie : movies) {
                    mMovies.add(movie);
                    // A movie titled Heat from 1995 shows as "Heat (1995)".
                    rows.add(movie.getTitle() + " (" + movie.getYear() + ")");
                }
            }
        }
        ListView listView = (ListView) findViewById(R.id.movie_list_view);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(MovieListActivity.this, MovieDetailActivity.class);
                // The movie travels as the Bundle from toBundle under the key "movie"; the detail
                // screen rebuilds it from there.
                intent.putExtra("movie", mMovies.get(position).toBundle());
                startActivity(intent);
            }
        });

        findViewById(R.id.grid_movie_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No result is set, so the caller receives the default RESULT_CANCELED.
                finish();
            }
        });
        findViewById(R.id.gallery_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish, since it is delivered when this activity
                // ends.
                setResult(RESULT_OK);
                finish();
            }
        });
    }
}

/*
 * Shows every movie of one section in a grid and opens a detail screen for the tapped one. The
 * section is looked up in DataManager through the "sectionID" extra, and its per-category lists
 * are flattened into one list that both the adapter and the click handler index by position. The
 * list button opens MovieListActivity for the same section with request code 42. If that activity
 * returns RESULT_OK, this grid closes as well.
 */
package com.velnono.app.movie;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.adapter.MovieGridImageAdapter;
import com.velnono.core.helper.DataManager;
import com.velnono.core.model.Movie;
import com.velnono.core.model.Section;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MovieGridActivity extends GFIActivity {


    /**
     * Flattened movies of all categories. Because they come from a HashMap, the order of
     * categories in the grid follows HashMap iteration, which is not defined.
     */
    private ArrayList<Movie> _allMovies;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.movie_grid_activity_layout);
        // Logging the video page open
        FlurryAgent.logEvent("Hotel_Section_Video_Opened");
        GridView gridView = (GridView) findViewById(R.id.grid_view);

        View close = findViewById(R.id.gallery_close_button);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        View list = findViewById(R.id.list_movie_button);
        list.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                FlurryAgent.logEvent("Hotel_Section_SubSection_Listable_ModeList");
                Intent intent = new Intent(MovieGridActivity.this, MovieListActivity.class);
                intent.putExtra("sectionID", getIntent().getStringExtra("sectionID"));
                // Request code 42 is the only one onActivityResult reacts to.
                startActivityForResult(intent, 42);

            }
        });

        this._allMovies = new ArrayList<Movie>();

        String sectionId = getIntent().getStringExtra("sectionID");
        Section section = DataManager.getInstance().getApp().getSectionById(sectionId);
        // A null map leaves _allMovies empty, so the grid shows nothing rather than failing.
        HashMap<String, ArrayList<Movie>> allMovies = section.getMovieList();

        if (allMovies != null) {
            for (Map.Entry<String, ArrayList<Movie>> entry : allMovies.entrySet()) {
                ArrayList<Movie> movieFromCateg = entry.getValue();
                for (int i = 0; i < movieFromCateg.size(); i++) {
                    this._allMovies.add(movieFromCateg.get(i));
                }
            }
        }

        gridView.setAdapter(new MovieGridImageAdapter(getApplicationContext(), _allMovies));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Logging the article opened
                if (_allMovies != null && (position < _allMovies.size())) {
                    Movie m = _allMovies.get(position);
                    Map<String, String> articleParams = new HashMap<String, String>();
                    // The analytics event is logged only when the movie has a link, but the detail
                    // screen opens either way.
                    if (m != null && m.getLink() != null) {
                        articleParams.put("URL", m.getLink());
                        FlurryAgent.logEvent("Hotel_Section_Concierge_View_Opened", articleParams);
                    }

                    // Launch detail activity
                    Intent intent = new Intent(MovieGridActivity.this, MovieDetailActivity.class);
                    intent.putExtra("movie", _allMovies.get(position).toBundle());
                    // The request code reuses the transition_speed integer resource.
                    // onActivityResult only acts on 42, so results from the detail screen are
                    // otherwise ignored.
                    startActivityForResult(intent, getResources().getInteger(R.integer.transition_speed));
                    // Called right after startActivity so the detail screen slides in from the
                    // bottom while the grid stays still.
                    overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_no_anim);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case 42:
                if (resultCode == RESULT_OK) {
                    // Any other result code from the list, such as a plain back press, keeps the
                    // grid open.
                    finish();
                }
                break;

            default:
                break;
        }
    }


}

/*
 * Shows the details of one movie that arrives as a Bundle under the "movie" intent extra. onCreate
 * binds the views, fills them from that bundle, then wires the close and website buttons, so
 * setTexts and setActions depend on loadViews having run first. Text fields are filled directly,
 * while the cover image loads asynchronously through the shared ImageLoader. The link read in
 * setTexts is kept in a field so the website click handler can use it later.
 */
package com.velnono.app.movie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.app.GFIActivity;
import com.velnono.core.helper.GFIStringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class MovieDetailActivity extends GFIActivity {

    private TextView _detailPageTextView;
    private ImageView _movieCoverImageView;
    private TextView _movieTitleTextView;
    private TextView _movieTypeTextView;
    private TextView _movieTimeTextView;
    private TextView _movieNoteTextView;
    private TextView _movieBigDescTextView;
    private Button _goToWebsiteButton;
    private ImageView _closeImageView;
    private String _link;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "com.velnono.activity.movie.MovieDetailActivity";
        setContentView(R.layout.movie_detail_activity_layout);


        this.loadViews();
        this.setTexts();
        this.setActions();
    }

    private void loadViews() {
        _detailPageTextView = (TextView) findViewById(R.id.detail_page_text_view);
        _movieCoverImageView = (ImageView) findViewById(R.id.movie_cover_image_view);
        _movieTitleTextView = (TextView) findViewById(R.id.movie_title_text_view);
        _movieTypeTextView = (TextView) findViewById(R.id.movie_type_text_view);
        _movieTimeTextView = (TextView) findViewById(R.id.movie_time_text_view);
        _movieNoteTextView = (TextView) findViewById(R.id.movie_note_text_view);
        _movieBigDescTextView = (TextView) findViewById(R.id.movie_bigDesc_text_view);
        _closeImageView = (ImageView) findViewById(R.id.gallery_close_button);
        _goToWebsiteButton = (Button) findViewById(R.id.go_to_website_button);
    }

    private void setTexts() {
        // Every field below is read from this bundle; MovieGridActivity supplies it from
        // Movie.toBundle() when a grid cell is tapped.
        Bundle bundle = getIntent().getBundleExtra("movie");
        _detailPageTextView.setText(GFIStringUtil.GFIgetString("movieLibrary"));

        // The listener sets the bitmap itself once loading completes, and a failed load leaves the
        // cover view as it was.
        ImageLoader.getInstance().displayImage(bundle.getString("image"), _movieCoverImageView, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String imageUri, final View view, final Bitmap loadedImage) {
                _movieCoverImageView.setImageBitmap(loadedImage);

            }
        });

        // Title and year are joined with trailing padding, e.g. title "Heat" and year "1995" give
        // "Heat (1995)    ".
        _movieTitleTextView.setText(bundle.getString("title") + " (" + bundle.getString("year") + ")    ");
        _movieTypeTextView.setText(bundle.getString("genre"));
        _movieTimeTextView.setText(bundle.getString("duration"));

        // The score is read as a whole number of tenths: "73" becomes 73 / 10 = 7.3 and shows
        // "7.3/10". A missing or "N/A" score shows "N/A /10".
        if (bundle.getString("score") != null && !bundle.getString("score").equals("N/A")) {
            float score = Integer.valueOf(bundle.getString("score")).floatValue() / 10;

            _movieNoteTextView.setText(score + "/10");

        } else {
            _movieNoteTextView.setText("N/A /10");
        }
        _movieBigDescTextView.setText(bundle.getString("descBig"));
        _goToWebsiteButton.setText(GFIStringUtil.GFIgetString("websiteLabel"));
        // Kept for the website button, which opens it with ACTION_VIEW when clicked. A movie
        // without a link leaves the button inert.
        _link = bundle.getString("link");

    }

    /**
     * Called last in onCreate because it relies on the views bound by loadViews and on _link set
     * by setTexts.
     */
    private void setActions() {
        _closeImageView.setClickable(true);
        _goToWebsiteButton.setClickable(true);

        this._closeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing only finishes this activity, with no result set for the caller.
                finish();
            }
        });

        this._goToWebsiteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_link == null) return;
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(_link));
                startActivity(i);
            }
        });
    }


}

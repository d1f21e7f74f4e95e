/*
 * Fills a grid with movie cells. Each cell shows the year, the title and a poster that Universal
 * Image Loader loads in the background, over a random background color. The title stays visible if
 * the poster fails to load and is hidden once the poster arrives. Only getView and getCount use
 * the movie list.
 */
package com.velnono.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.model.Movie;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Random;

public class MovieGridImageAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Movie> _movies;
	private Random rand = new Random();
	
	public MovieGridImageAdapter(Context c, ArrayList<Movie> movies) {
		context = c;
		_movies = movies;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View gridView;

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			// Inflated with no parent, so layout params declared on the layout's root are ignored.
			// Recycled views are used as they are.
			gridView = inflater.inflate(R.layout.movie_grid_image_adapter_layout, null);
		} else {
			gridView = convertView;
		}

		final ImageView imageView = (ImageView) gridView.findViewById(R.id.grid_item_image);
		final TextView yearTextView = (TextView)gridView.findViewById(R.id.year_movie_text_view);
		final TextView titleTextView = (TextView)gridView.findViewById(R.id.title_movie_text_view);
		
		// Clears the image and text first, so a recycled cell does not show the previous movie
		// while the new poster loads.
		imageView.setImageDrawable(null);
		titleTextView.setText("");
		yearTextView.setText("");
		
		// Each channel is 0 to 255, so every bind, including a rebind of the same row, paints a
		// new random color.
		int r = (int)(Math.random() * 256);
		int g = (int)(Math.random() * 256);
		int b = (int)(Math.random() * 256);	
		imageView.setBackgroundColor(Color.rgb(r,g,b));

		// Leaves the cell blank when the list is null or shorter than the position.
		if(_movies != null && position < _movies.size()) {
			Movie movie = _movies.get(position);
			yearTextView.setText(movie.getYear());
			titleTextView.setText(movie.getTitle());
			ImageLoader.getInstance().displayImage(movie.getImage(), imageView, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					titleTextView.setVisibility(View.VISIBLE);
				}
				
				@Override
			     public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			        titleTextView.setVisibility(View.GONE);
			        imageView.setImageBitmap(loadedImage);
			     }	
			});
		}
		return gridView;
	}

	@Override
	public int getCount() {
		return (_movies == null)?0:_movies.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null for every position, and getItemId returns 0, so a selection must look up
		// its movie in the list given to the constructor.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
}

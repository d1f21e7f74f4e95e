/*
 * Displays a single GoodToKnow entry: onCreateView inflates the layout and keeps the image, title
 * and body views, and setGoodToKnow later fills them, so it must be called only after the view
 * exists and with a non-null entry.
 */
package com.velnono.app.city_guide.good_to_know;

import android.app.Fragment;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.helper.MarkdownParserUtil;
import com.velnono.core.model.GoodToKnow;

public class GoodToKnowFragment extends Fragment {
	
	/* --------------------------------------------------------------------------------- *
	 * Properties
	 * ------------------------------------------------------------------------------ */
	@SuppressWarnings("unused")
	private final static String TAG = GoodToKnowFragment.class.getSimpleName();

	private ImageView mImageView;
	private TextView mTitleTextView;
	private TextView mBodyTextView;
	
	/* --------------------------------------------------------------------------------- *
	 * Life cycle callbacks
	 * ------------------------------------------------------------------------------ */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned root view
		// itself.
		View view = inflater.inflate(R.layout.good_to_know_fragment_layout, container, false);
				
		// Store references to image and text views
		this.mImageView = (ImageView) view.findViewById(R.id.good_to_know_detail_image_view);
		// These references are null until onCreateView runs, which is why setGoodToKnow depends on
		// it.
		this.mTitleTextView = (TextView) view.findViewById(R.id.good_to_know_detail_title_text_view);
		this.mBodyTextView = (TextView) view.findViewById(R.id.good_to_know_detail_body_text_view);
		
		return view;
	}
	
	/* --------------------------------------------------------------------------------- *
	 * Data setters
	 * ------------------------------------------------------------------------------ */
	public void setGoodToKnow(GoodToKnow data) {
		
		// Load image sized to the height of its view
		ImageUtil.displayImageForSize(mImageView, data.getImage(), 0, mImageView.getLayoutParams().height);
		
		// Set data on UI components
		mTitleTextView.setText(data.getTitle());
		// The body is parsed as Markdown into styled text, with the activity as context.
		mBodyTextView.setText(MarkdownParserUtil.markdownToSpannable(getActivity(),data.getBody()));
		// Without LinkMovementMethod, link spans in the text would render but not respond to taps.
		mBodyTextView.setMovementMethod(LinkMovementMethod.getInstance());
		
		// Make sure links used in text are not underlined
		mBodyTextView.setPaintFlags(mBodyTextView.getPaintFlags() & ~Paint.UNDERLINE_TEXT_FLAG);
		
	}
}

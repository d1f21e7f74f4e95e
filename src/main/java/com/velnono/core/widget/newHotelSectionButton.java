/*
 * A clickable tile that shows a Section's image and title. setContent loads the image at full
 * screen width and at the height the layout declares, then styles single-word titles. setText and
 * setImage write to the same two views, so a later call replaces what setContent set.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.Section;

public class newHotelSectionButton extends RelativeLayout {

	private static final String TAG = newHotelSectionButton.class
			.getSimpleName();
	private TextView _textTextView;
	private ImageView _imageView;

	public newHotelSectionButton(Context context) {
		// Passes null attributes so both constructors inflate, set clickable and look up views the
		// same way.
		this(context, null);
	}

	public newHotelSectionButton(Context context, AttributeSet attributes) {
		super(context, attributes);
		LayoutInflater.from(context).inflate(
				R.layout.new_hotel_section_button, this, true);
		setClickable(true);
		loadViews();

	}

	public void setContent(Section section) {
		if (section != null) {
			int imageWidth = DisplayUtil.getInstance().getScreenWidth();
			// The height comes from the inflated layout params. If the layout uses MATCH_PARENT or
			// WRAP_CONTENT, this is the matching negative constant, and it is passed on unchanged.
			int imageHeight = _imageView.getLayoutParams().height;
			ImageUtil.displayImageForSize(_imageView, section.getImagePath(), imageWidth, imageHeight);
			String title = section.getTitle();
			_textTextView.setText(title != null ? title : "");
			
			// Single-word titles are shown on one line, in capitals
			if((title != null ? title.split(" ").length : 0) == 1) {
                // Example: "Spa" splits into 1 part and "Pool bar" into 2. A null title counts as
                // 0, but "" splits into one empty part and so takes this branch. Nothing here
                // undoes this styling, so a reused view keeps it for later multi-word titles.
                _textTextView.setSingleLine(true);
                _textTextView.setAllCaps(true);
                _textTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
				
		}
	}

	private void loadViews() {
		_textTextView = (TextView) findViewById(R.id.tvText);
		_imageView = (ImageView) findViewById(R.id.image_view);
	}

	public void setText(String text) {
		_textTextView.setText(text);
	}

	public void setText(int resId) {
		_textTextView.setText(resId);
	}

	public void setImage(int resId) {
		_imageView.setImageResource(resId);
	}

}

/*
 * Builds itself in code as a centred vertical LinearLayout holding two TextViews added in order: a
 * bold title above a plain description. Both lines use the hotel text colour and 8 px padding on
 * the hotel panel background, and the setters only change the text of those two lines.
 */
package com.velnono.core.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velnono.R;

/**
 * Button bar with a title line and a description line under it.
 */
public class HomeViewButtonControl extends LinearLayout {

	private final TextView _textTextView;
	private final TextView _descriptionTextView;

	public HomeViewButtonControl(Context context, AttributeSet attributes) {
		super(context, attributes);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		setBackgroundResource(R.color.hotel_panel);
		// Makes the whole bar take taps itself, since neither TextView is clickable.
		setClickable(true);
		_textTextView = addLine(context);
		_textTextView.setTypeface(Typeface.DEFAULT_BOLD);
		_descriptionTextView = addLine(context);
	}

	private TextView addLine(Context context) {
		TextView textView = new TextView(context);
		textView.setTextColor(getResources().getColor(R.color.hotel_text));
		textView.setPadding(8, 8, 8, 8);
		addView(textView);
		return textView;
	}

	public void setText(String text) {
		_textTextView.setText(text);
	}

	public void setDescription(String description) {
		_descriptionTextView.setText(description);
	}
}

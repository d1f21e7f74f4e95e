/*
 * Supplies the five rows of the home side menu: the constructor places each section's label at its
 * front-page slot, and getView draws each row with the label upper-cased and the icon of whichever
 * section owns that position. Labels come from the app configuration when present, otherwise from
 * GFIStringUtil string keys; icons come from the design's icon URLs with a bundled drawable passed
 * alongside. The five slot fields are written once in the constructor and read on every getView
 * call, keeping labels and icons aligned.
 */
package com.velnono.app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;

/**
 * Contents the data needed to build the home menu.
 */
public class MenuHomeAdapter extends ArrayAdapter<String> {

	/**
	 * The rows' slots as placed by the constructor, defaults included, so each row's icon follows
	 * its label.
	 */
	private int getStartedslot, getHomeHotelInfoButtonSlot, getHomeStartExploringButtonSlot, getHomeMapButtonSlot, getHomeTodayButtonSlot;

	/**
	 * Constructor
	 * 
	 * @param context
	 */
	public MenuHomeAdapter(Context context) {
		super(context, R.layout.left_hotel_menu_home_row_layout);

		// Five entries indexed by slot and added in array order, so list position equals slot
		// number; each slot must lie within 0 to 4 for its label to be stored.
		String[] menuStrings = new String[5];

		getStartedslot = 0;
		// No front page, or a negative configured slot, keeps the default position, here 0; for
		// example a configured slot of -1 leaves get started first.
		if (DataManager.getInstance().getApp().getFrontPage() != null && DataManager.getInstance().getApp().getFrontPage().getGetStartedSlot() >= 0) {
			getStartedslot = DataManager.getInstance().getApp().getFrontPage().getGetStartedSlot();
		}
		// The configured label is used only when non-null and non-empty; otherwise the named
		// string key is looked up.
		if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getSideMenuGetStarted() != null
				&& !DataManager.getInstance().getApp().getSideMenuGetStarted().isEmpty()) {
			menuStrings[getStartedslot] = DataManager.getInstance().getApp().getSideMenuGetStarted();
		} else {
			menuStrings[getStartedslot] = GFIStringUtil.GFIgetString("sideMenuGetStarted");
		}

		getHomeHotelInfoButtonSlot = 1;
		// The same default-or-configured rule covers the remaining four sections, with defaults 1
		// to 4 in hotel, explore, map, today order.
		if (DataManager.getInstance().getApp().getFrontPage() != null && DataManager.getInstance().getApp().getFrontPage().getHomeHotelInfoButtonSlot() >= 0) {
			getHomeHotelInfoButtonSlot = DataManager.getInstance().getApp().getFrontPage().getHomeHotelInfoButtonSlot();
		}
		if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getHomeHotelInfoButton() != null
				&& !DataManager.getInstance().getApp().getHomeHotelInfoButton().isEmpty()) {
			menuStrings[getHomeHotelInfoButtonSlot] = DataManager.getInstance().getApp().getHomeHotelInfoButton();
		} else {
			menuStrings[getHomeHotelInfoButtonSlot] = GFIStringUtil.GFIgetString("homeHotelInfoButton");
		}

		getHomeStartExploringButtonSlot = 2;
		if (DataManager.getInstance().getApp().getFrontPage() != null && DataManager.getInstance().getApp().getFrontPage().getHomeStartExploringButtonSlot() >= 0) {
			getHomeStartExploringButtonSlot = DataManager.getInstance().getApp().getFrontPage().getHomeStartExploringButtonSlot();
		}
		if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getHomeStartExploringButton() != null
				&& !DataManager.getInstance().getApp().getHomeStartExploringButton().isEmpty()) {
			menuStrings[getHomeStartExploringButtonSlot] = DataManager.getInstance().getApp().getHomeStartExploringButton();
		} else {
			menuStrings[getHomeStartExploringButtonSlot] = GFIStringUtil.GFIgetString("homeStartExploringButton");
		}

		getHomeMapButtonSlot = 3;
		if (DataManager.getInstance().getApp().getFrontPage() != null && DataManager.getInstance().getApp().getFrontPage().getHomeMapButtonSlot() >= 0) {
			getHomeMapButtonSlot = DataManager.getInstance().getApp().getFrontPage().getHomeMapButtonSlot();
		}
		if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getHomeMapButton() != null
				&& !DataManager.getInstance().getApp().getHomeMapButton().isEmpty()) {
			menuStrings[getHomeMapButtonSlot] = DataManager.getInstance().getApp().getHomeMapButton();
		} else {
			menuStrings[getHomeMapButtonSlot] = GFIStringUtil.GFIgetString("homeMapButton");
		}

		getHomeTodayButtonSlot = 4;
		if (DataManager.getInstance().getApp().getFrontPage() != null && DataManager.getInstance().getApp().getFrontPage().getHomeTodayButtonSlot() >= 0) {
			getHomeTodayButtonSlot = DataManager.getInstance().getApp().getFrontPage().getHomeTodayButtonSlot();
		}
		// Unlike the other four, the today label is checked only for null, so an empty configured
		// string is kept as the label.
		if (DataManager.getInstance() != null && DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getHomeTodayButton() != null) {
			menuStrings[getHomeTodayButtonSlot] = DataManager.getInstance().getApp().getHomeTodayButton();
		} else {
			menuStrings[getHomeTodayButtonSlot] = GFIStringUtil.GFIgetString("homeTodayButton");
		}
		// Add menu strings
		addAll(menuStrings);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// Initialize view holder
		ViewHolder holder = null;

		// Inflate new view
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			convertView = inflater.inflate(R.layout.left_hotel_menu_home_row_layout, parent, false);

			// A freshly inflated row gets a holder caching its text and image views on the tag; a
			// recycled row reuses that holder.
			holder = new ViewHolder();
			holder.textView = (TextView) convertView.findViewById(R.id.name_text_view);
			holder.imageView = (ImageView) convertView.findViewById(R.id.icone_image_view);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Positions are tested in get started, hotel, explore, map, today order, so if two slots
		// coincide the earlier section's icon is the one drawn.
		String url = null;
		// The icon is chosen by comparing the position with the defaulted slots the constructor
		// used.
		if (position == getStartedslot) {
			// url stays null when the app, its design or its icon set is missing; the section's
			// bundled drawable is still passed to displayImage.
			if (DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getDesign() != null && DataManager.getInstance().getApp().getDesign().getIcons() != null) {
				url = DataManager.getInstance().getApp().getDesign().getIcons().getMenuGetStartedIcon();
			}
			ImageUtil.displayImage(holder.imageView, url, R.drawable.icon_left_menu_getstarted);

		} else if (position == getHomeHotelInfoButtonSlot) {
			if (DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getDesign() != null && DataManager.getInstance().getApp().getDesign().getIcons() != null) {
				url = DataManager.getInstance().getApp().getDesign().getIcons().getMenuHotelIcon();
			}
			ImageUtil.displayImage(holder.imageView, url, R.drawable.icon_left_menu_hotel);
		} else if (position == getHomeStartExploringButtonSlot) {
			if (DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getDesign() != null && DataManager.getInstance().getApp().getDesign().getIcons() != null) {
				url = DataManager.getInstance().getApp().getDesign().getIcons().getMenuExploreIcon();
			}
			ImageUtil.displayImage(holder.imageView, url, R.drawable.icon_left_menu_explore);
		} else if (position == getHomeMapButtonSlot) {
			if (DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getDesign() != null && DataManager.getInstance().getApp().getDesign().getIcons() != null) {
				url = DataManager.getInstance().getApp().getDesign().getIcons().getMenuMapIcon();
			}
			ImageUtil.displayImage(holder.imageView, url, R.drawable.icon_left_menu_map);
		} else if (position == getHomeTodayButtonSlot) {
			if (DataManager.getInstance().getApp() != null && DataManager.getInstance().getApp().getDesign() != null && DataManager.getInstance().getApp().getDesign().getIcons() != null) {
				url = DataManager.getInstance().getApp().getDesign().getIcons().getMenuTodayIcon();
			}
			ImageUtil.displayImage(holder.imageView, url, R.drawable.icon_left_menu_today);
		}

		// Set name
		holder.textView.setText(getItem(position).toUpperCase());

		return convertView;
	}

	/**
	 * Holds a row's two subviews so recycled rows skip repeated findViewById lookups.
	 */
	static class ViewHolder {
		ImageView imageView;

		TextView textView;
	}
}

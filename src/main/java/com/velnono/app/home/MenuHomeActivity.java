/*
 * Hosts the home screen: a left drawer lists the five home sections, a right drawer lists
 * languages, and the content frame shows the fragment for the selected section. onCreate, menu row
 * taps and the back key all go through setCurrentFragment, which maps a list position to a
 * fragment via the front-page slot numbers, updates which toolbar buttons are visible and swaps
 * the fragment in. Switching language stores the choice in shared preferences, resets cached data
 * in a background task and recreates the activity. onResume reloads remote content at most once
 * per update interval.
 */
package com.velnono.app.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.velnono.R;
import com.velnono.app.AroundMeActivity;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.app.GetStartedMenuFragment;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.magazine.MagazineSectionAsFragment;
import com.velnono.app.map.MapSectionAsFragment;
import com.velnono.app.weather.WeatherActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.ImageUtil;

import java.io.IOException;
import java.util.Locale;

import net.minidev.json.parser.ParseException;

import org.json.JSONException;

/**
 * Home menu.
 */
public class MenuHomeActivity extends GFIFragmentActivity {

	// SharedPreferences info
	private static final String PREFS_NAME = "gfiPrefs";
	/**
	 * The chosen language code lives under this key in the private preferences file;
	 * setCorrectLanguage reads it and changeLanguage writes it.
	 */
	private static final String PREFS_KEY_LANGUAGE = "language";

	// Update interval
	private static final int UPDATE_INTERVAL = 600000; // 10min
	/**
	 * Starting at 0 makes the first onResume always reload, since the current time minus zero
	 * exceeds the interval.
	 */
	private long _lastUpdate = 0;

	// UI
	private ImageButton _flagImageView;
	private DrawerLayout mDrawerLayout;
	private ImageView mWeatherImageView;
	private ImageView mAroundMeImageView;

	// State
	private int mActiveFragmentPosition = 0;

	/*
	 * LIFECYCLE
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = getClass().getSimpleName();

		// Set view
		setContentView(R.layout.activity_menu_home_layout);

		// Toolbar
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		if (toolbar != null) {
			setSupportActionBar(toolbar);

			// Hide main title
			if (getSupportActionBar() != null) {
				getSupportActionBar().setDisplayShowTitleEnabled(false);
			}
		}

		// Set background for leftMenu
		ImageView backgroundImageView = ((ImageView) findViewById(R.id.image_view_background));
		ImageUtil.displayImageForSize(backgroundImageView, DataManager.getInstance().getApp()
				.getSideMenuBackground());

		// Set logo image
		ImageView logoImageView = (ImageView) findViewById(R.id.home_view_logo_image_view);
		ImageUtil.displayImageForSize(logoImageView, DataManager.getInstance().getApp().getLogo(), 0, 0);

		// Side menu drawer
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		mDrawerLayout.setDrawerShadow(R.drawable.drawer_shadow,
				Gravity.START);
		findViewById(R.id.toolbar_menu_image_view).setVisibility(View.VISIBLE);

		// Top right "Right menu"
		if (DataManager.getInstance().getApp().getLanguages().size() > 1) {
			// Language menu
			ListView languageListView = (ListView) findViewById(R.id.list_language_menu);
			// With more than one language the right drawer lists them and the flag button opens
			// it; otherwise the right drawer is locked closed and the flag field stays null, which
			// is why setCurrentFragment checks it.
			languageListView.setAdapter(new MenuLanguageAdapter(this));
			languageListView.setOnItemClickListener(new ListView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mDrawerLayout.closeDrawers();
					changeLanguage(view);
				}
			});

			// Language switch button
			_flagImageView = (ImageButton) findViewById(R.id.toolbar_flag_image_view);
			_flagImageView.setVisibility(View.VISIBLE);
			// setCorrectLanguage also applies the stored or fallback locale as a side effect
			// before the flag icon for the returned code is chosen.
			_flagImageView.setImageResource(MenuLanguageAdapter.languageStringToResource(setCorrectLanguage()));

			// Click handler for languages
			_flagImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDrawerLayout.openDrawer(Gravity.END);
				}
			});
		} else {
			// Hide swipe to right
			mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, Gravity.END);
		}

		// Weather
		mWeatherImageView = (ImageView) findViewById(R.id.toolbar_weather_image_view);
		// Weather and around-me buttons start hidden; setCurrentFragment reveals one of them
		// depending on the section shown.
		mWeatherImageView.setVisibility(View.GONE);

		// Around me
		mAroundMeImageView = (ImageView) findViewById(R.id.toolbar_around_me_image_view);
		mAroundMeImageView.setVisibility(View.GONE);

		// Left menu
		ListView menuListView = (ListView) findViewById(R.id.list_view);
		menuListView.setAdapter(new MenuHomeAdapter(this));
		menuListView.setOnItemClickListener(new ListView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					final int position, long id) {

				// Close menu
				mDrawerLayout.closeDrawers();

				// Show fragment only if the current one isn't the same
				if (mActiveFragmentPosition != position) {
					// The fragment swap is posted 250 ms later, after the drawer has been told to
					// close; tapping the row of the section already shown does nothing.
					Handler handler = new Handler();
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							setCurrentFragment(position);
						}
					}, 250);
				}
			}
		});

		mDrawerLayout.closeDrawer(Gravity.END);

		// Set default fragment
		setCurrentFragment(0);
	}

	@Override
	public void onBackPressed() {
		// Back first closes any open drawer, then returns to position 0 from any other section
		// unless the inherited mBackOnFragmentActivated flag is set, and only after that leaves
		// the activity.
		if (mDrawerLayout.isDrawerOpen(Gravity.START) || mDrawerLayout.isDrawerOpen(Gravity.END)) {
			mDrawerLayout.closeDrawers();
		} else {
			if (mActiveFragmentPosition != 0 && !mBackOnFragmentActivated) {
				setCurrentFragment(0);
			}  else {
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reload content when the update interval (10 min) has elapsed
		if (System.currentTimeMillis() - _lastUpdate > UPDATE_INTERVAL) {
			// The timestamp is taken before the reloads start, so resuming again within ten
			// minutes, for example after nine, skips all three.
			_lastUpdate = System.currentTimeMillis();

			// The three reloads are started one after another with empty callbacks; nothing here
			// waits for or reacts to their completion.
			DataManager.getInstance().reloadTodayContent(this, new DataManager.OnReloadFinishedCallback() {
				@Override
				public void reloadFinished() {

				}
			});

			DataManager.getInstance().reloadHotelContent(this, new DataManager.OnReloadFinishedCallback() {
				@Override
				public void reloadFinished() {

				}
			});

			DataManager.getInstance().reloadStringsContent(this, new DataManager.OnReloadFinishedCallback() {
				@Override
				public void reloadFinished() {

				}
			});
		}
	}

	private Fragment lookForFragment(int position) {
		// Compares the position against the raw front-page slots in the order hotel, get started,
		// explore, map, today; the first match wins, and a position matching none yields null.
		if (DataManager.getInstance().getApp().getFrontPage().getHomeHotelInfoButtonSlot() == position) {
			return new HotelSectionAsFragment();
		} else if (DataManager.getInstance().getApp().getFrontPage().getGetStartedSlot() == position) {
			return new GetStartedMenuFragment();
		} else if (DataManager.getInstance().getApp().getFrontPage().getHomeStartExploringButtonSlot() == position) {
			return new ExploreSectionAsFragment();
		} else if (DataManager.getInstance().getApp().getFrontPage().getHomeMapButtonSlot() == position) {
			return new MapSectionAsFragment();
		} else if (DataManager.getInstance().getApp().getFrontPage().getHomeTodayButtonSlot() == position) {
			return new MagazineSectionAsFragment();
		}
		return null;
	}

	/**
	 * Sets the current fragment in the content frame
	 * 
	 * 
	 * @param fragmentPosition
	 *            Fragment position
	 */
	public void setCurrentFragment(final int fragmentPosition) {
		// Close menu
		mDrawerLayout.closeDrawers();

		// Set current position
		mActiveFragmentPosition = fragmentPosition;

		// Fragment to replace
		final Fragment f = lookForFragment(fragmentPosition);
		// The position was recorded before the lookup, so even an unrecognized position becomes
		// the active one while only a warning is logged.
		if (f != null) {
			// Show flag only on get started fragment
			if (_flagImageView != null) {
				_flagImageView.setVisibility(fragmentPosition == DataManager.getInstance().getApp().getFrontPage().getGetStartedSlot() ? View.VISIBLE : View.GONE);
			}
			// Show weather button
			if (mWeatherImageView != null) {
				// Each button is hidden and its listener cleared first, so a listener from a
				// previously shown section never survives; only the today slot re-enables the
				// weather button.
				mWeatherImageView.setVisibility(View.GONE);
				mWeatherImageView.setOnClickListener(null);
				if (fragmentPosition == DataManager.getInstance().getApp().getFrontPage().getHomeTodayButtonSlot()) {
					mWeatherImageView.setVisibility(View.VISIBLE);
					mWeatherImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(MenuHomeActivity.this, WeatherActivity.class);
							startActivity(in);
						}
					});
				}
			}
			// Around me button
			if (mAroundMeImageView != null) {
				// Same reset-then-enable pattern, keyed to the explore slot and opening
				// AroundMeActivity.
				mAroundMeImageView.setVisibility(View.GONE);
				mAroundMeImageView.setOnClickListener(null);
				if (fragmentPosition == DataManager.getInstance().getApp().getFrontPage().getHomeStartExploringButtonSlot()) {
					mAroundMeImageView.setVisibility(View.VISIBLE);
					mAroundMeImageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							Intent in = new Intent(MenuHomeActivity.this, AroundMeActivity.class);
							startActivity(in);
						}
					});
				}
			}

			// Show toolbar
			View toolbar = findViewById(R.id.toolbar_global);
			// A 300 ms fade to full opacity runs only when the toolbar's alpha differs from 1; an
			// already opaque toolbar is left alone.
			if (toolbar.getAlpha() != 1f) {
				toolbar.animate().alpha(1f).setDuration(300).start();
			}

			// Fade animation
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			// The new fragment fades in; an exit animation of 0 removes the old one without
			// animation.
			ft.setCustomAnimations(android.R.anim.fade_in, 0);
			ft.replace(R.id.content_frame, f);
			ft.commit();

		} else {
			Log.w(TAG, "Fragment not recognized");
		}
	}

	/**
	 * On left menu tap
	 */
	public void onMenuTap(View v) {
		// Each tap flips the left drawer between open and closed.
		if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
			mDrawerLayout.closeDrawer(Gravity.START);
		} else {
			mDrawerLayout.openDrawer(Gravity.START);
		}
	}

	/*
	 * SWITCHING LANGUAGE
	 */

	private String setCorrectLanguage() {
		// Use the stored language if any, otherwise the device language
		SharedPreferences prefs = getSharedPreferences(PREFS_NAME,	MODE_PRIVATE);
		// A stored choice is applied to the locale right away; the device language is only read,
		// not applied, unless it turns out unsupported.
		String lang = prefs.getString(PREFS_KEY_LANGUAGE, null);
		if (lang != null) {
			setLocale(lang);
		} else {
			lang = Locale.getDefault().getLanguage();
		}

		boolean langFounded = false;

		// The candidate is checked against the app's language list; any code not in it, such as a
		// device language the app lacks, is replaced by en and applied.
		for (String language : DataManager.getInstance().getApp().getLanguages()) {
			if (language.equals(lang)) {
				langFounded = true;
			}
		}

		// Fall back to English when the language isn't supported by the app
		if(langFounded == false){
			setLocale("en");
			lang = "en";
		}

		// Returns the code actually in effect, which onCreate uses to pick the flag icon.
		return lang;
	}

	public void onLanguageTap(View v) {
	}

	private void setLocale(String lang) {
		// Sets both the JVM default locale, which changeLanguage compares against, and the base
		// context's resource configuration; the fresh Configuration carries only the locale.
		Locale locale = new Locale(lang);
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		getBaseContext().getResources().updateConfiguration(config, 
				getBaseContext().getResources().getDisplayMetrics());
	}

	private void changeLanguage(View view) {
		// The tapped row's tag holds the language code; picking the language already in effect
		// does nothing.
		final String lang = (String) view.getTag();
		if (!Locale.getDefault().getLanguage().equals(lang)) {

			// A non-cancelable progress dialog blocks interaction while the switch runs.
			final ProgressDialog switchLanguageProgressDialog = new ProgressDialog(this);
			switchLanguageProgressDialog.setIndeterminate(true);
			switchLanguageProgressDialog.setMessage("Switching language");
			switchLanguageProgressDialog.setCancelable(false);

			AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {

				public String pickedLanguage = null;

				@Override
				protected void onPreExecute() {
					switchLanguageProgressDialog.show();
				}

				// Runs off the main thread: applies the locale, saves the choice so
				// setCorrectLanguage finds it after recreation, then resets hotel, today and
				// strings data; exceptions from the resets are caught and dropped, so
				// onPostExecute still runs.
				@Override
				protected Void doInBackground(String... lang) {
					// Set language
					setLocale(lang[0]);
					pickedLanguage = lang[0];
					// Store this language preference
					SharedPreferences.Editor editor = getSharedPreferences(PREFS_NAME, MODE_PRIVATE).edit();
					editor.putString(PREFS_KEY_LANGUAGE, lang[0]);
					editor.apply();
					try {
						// Reset data
						DataManager.getInstance().resetHotelData();
						DataManager.getInstance().resetTodayData(true);
						DataManager.getInstance().resetStringsData();
					} catch (IOException | ParseException | JSONException e) {
					}
					return null;
				}

				@Override
				protected void onPostExecute(Void v) {
					switchLanguageProgressDialog.dismiss();
					// Recreating reruns onCreate, rebuilding menus and labels under the new locale
					// and the reset data.
					recreate();
				}
			};

			task.execute(lang);
		}
	}

}

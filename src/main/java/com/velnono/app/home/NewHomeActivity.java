/*
 * Builds the home screen: a right-side drawer of language flags behind the main content, a flag
 * button that toggles it, and up to four menu buttons that each open a section fragment through
 * DummyFragmentActivity. The language comes from shared preferences, else the device locale, and
 * becomes "en" when the app data does not list it. Tapping a different flag saves the code, resets
 * the data on a background task, then recreates the activity so it is built again in the new
 * locale. onResume starts content reloads at most once per ten minutes of an instance's life.
 */
package com.velnono.app.home;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.velnono.R;
import com.velnono.app.DummyFragmentActivity;
import com.velnono.app.GFIFragmentActivity;
import com.velnono.app.city_guide.ExploreSectionAsFragment;
import com.velnono.app.hotel.HotelSectionAsFragment;
import com.velnono.app.magazine.MagazineSectionAsFragment;
import com.velnono.app.map.MapSectionAsFragment;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.ImageUtil;

import java.io.IOException;
import java.util.Locale;

import net.minidev.json.parser.ParseException;
import net.simonvt.menudrawer.MenuDrawer;
import net.simonvt.menudrawer.Position;

import org.json.JSONException;

public class NewHomeActivity extends GFIFragmentActivity {
    private static final String TAG = NewHomeActivity.class.getSimpleName();
    /**
     * setCorrectLanguage reads the saved code from this file and key, and it wins over the device
     * locale. The flag click task writes it.
     */
    private static final String PREFS_NAME = "gfiPrefs";
    private static final String PREFS_KEY_LANGUAGE = "language";
    /**
     * 60 * 10 * 1000 = 600000 ms, ten minutes.
     */
    private static final int UPDATE_INTERVAL = 60*10*1000;

    private MenuDrawer _languageSelectDrawer;
    /**
     * Starting at 0 makes the first onResume always reload. A recreated instance starts at 0
     * again, so a language switch also triggers a reload.
     */
    private long _lastUpdate = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        /**
         * Init view
         */
        super.onCreate(savedInstanceState);
        // The drawer is attached before any view lookup. The content layout is set through the
        // drawer next, so the findViewById calls below depend on that order.
        _languageSelectDrawer = MenuDrawer.attach(this, MenuDrawer.Type.BEHIND, Position.RIGHT, MenuDrawer.MENU_DRAG_WINDOW);
        _languageSelectDrawer.setMenuView(R.layout.language_select_menu_drawer_layout);
        // The dimension is in pixels, truncated to an int.
        _languageSelectDrawer.setMenuSize((int) getResources().getDimension(R.dimen.menu_drawer_select_language_width));
        _languageSelectDrawer.setContentView(R.layout.home_activity);
        //Set right background image
        ImageUtil.displayImageForSize((ImageView)findViewById(R.id.image_background),DataManager.getInstance().getApp().getSideMenuBackground());


        /**
         * Check for language
         */
        String language = setCorrectLanguage();

        final ImageView _flagImageView = (ImageView) findViewById(R.id.flag_image);
        _flagImageView.setImageResource(languageStringToResource(language));
        _flagImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLanguageTap(v);
            }
        });
        //create flags on side menu
        createLanguageMenu();

        ImageUtil.displayImageForSize((ImageView)findViewById(R.id.root),DataManager.getInstance().getApp().getBackground());

        ImageView imgLogo = (ImageView) findViewById(R.id.logo);
        ImageUtil.displayImageForSize(imgLogo,DataManager.getInstance().getApp().getLogo(),0,0);

        // Each slot getter must return 0 to 4, or the store throws ArrayIndexOutOfBoundsException.
        // Two sections sharing a slot leave only the later button.
        Button[] menuButtons = new Button[5];

        ViewGroup items = (ViewGroup) findViewById(R.id.menu_items);

        DataManager.getInstance().getApp().getFrontPage().ignoreGetStartedSlot();
        String label ;
        // Each label comes from the app data when it is set, else from the string table under the
        // matching key.
        if(DataManager.getInstance()!=null&&DataManager.getInstance().getApp()!=null&&DataManager.getInstance().getApp().getHomeHotelInfoButton()!=null){
            label = DataManager.getInstance().getApp().getHomeHotelInfoButton();
        }else{
            label = GFIStringUtil.GFIgetString("homeHotelInfoButton");
        }
        // For example, a hotel slot of 2 stores that button in menuButtons[2]. The array index
        // then fixes its position in the container.
        menuButtons[DataManager.getInstance().getApp().getFrontPage().getHomeHotelInfoButtonSlot()] = createButton(label, HotelSectionAsFragment.class.getName());

        if(DataManager.getInstance()!=null&&DataManager.getInstance().getApp()!=null&&DataManager.getInstance().getApp().getHomeStartExploringButton()!=null){
            label = DataManager.getInstance().getApp().getHomeStartExploringButton();
        }else{
            label = GFIStringUtil.GFIgetString("homeStartExploringButton");
        }
        menuButtons[DataManager.getInstance().getApp().getFrontPage().getHomeStartExploringButtonSlot()] = createButton(label, ExploreSectionAsFragment.class.getName());

        if(DataManager.getInstance()!=null&&DataManager.getInstance().getApp()!=null&&DataManager.getInstance().getApp().getHomeMapButton()!=null){
            label = DataManager.getInstance().getApp().getHomeMapButton();
        }else{
            label = GFIStringUtil.GFIgetString("homeMapButton");
        }
        menuButtons[DataManager.getInstance().getApp().getFrontPage().getHomeMapButtonSlot()] = createButton(label, MapSectionAsFragment.class.getName());

        if(DataManager.getInstance()!=null&&DataManager.getInstance().getApp()!=null&&DataManager.getInstance().getApp().getHomeTodayButton()!=null){
            label = DataManager.getInstance().getApp().getHomeTodayButton();
        }else{
            label = GFIStringUtil.GFIgetString("homeTodayButton");
        }
        menuButtons[DataManager.getInstance().getApp().getFrontPage().getHomeTodayButtonSlot()] = createButton(label, MagazineSectionAsFragment.class.getName());

        //only four of the five slots get a button
        for (Button button : menuButtons) {
            if(button != null){
                items.addView(button);
            }
        }
    }

    /**
     * The button is inflated with a null parent, so the container's addView gives it default
     * layout params. The fragment's class name travels as an extra, and DummyFragmentActivity
     * reads it to show that section.
     */
    private Button createButton(String label, final String fragmentName) {
        Button b = (Button)getLayoutInflater().inflate(R.layout.home_activity_menu_item,null);
        b.setText(label);
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NewHomeActivity.this,DummyFragmentActivity.class);
                intent.putExtra(DummyFragmentActivity.PARAM_FRAGMENT_NAME,fragmentName);
                startActivity(intent);
            }
        });
        return b;

    }

    /**
     * Toggles the drawer. It is called from the flag button's click listener.
     */
    public void onLanguageTap(View view){
        if(_languageSelectDrawer.isMenuVisible()){
            _languageSelectDrawer.closeMenu(true);
        }
        else{
            _languageSelectDrawer.openMenu(true);
        }
    }

    /**
     * A saved code is applied at once through setLocale, while the device locale is already the
     * default and needs no applying. A code missing from the app list, saved or not, becomes "en"
     * and is applied, but the preference is not rewritten. For example, no saved value with a
     * device set to "ja" and no "ja" in the list gives "en".
     */
    private String setCorrectLanguage(){
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        String language = settings.getString(PREFS_KEY_LANGUAGE, null);

        if(language != null){
            setLocale(language);
        }
        else{
            language = Locale.getDefault().getLanguage();
        }
        boolean langFounded = false;
        // The loop has no break, but a later mismatch never clears the flag, so the result is the
        // same.
        for(String lang : DataManager.getInstance().getApp().getLanguages()){
            if(lang.equals(language)){
                langFounded = true;
            }
        }
        if (!langFounded) {
            language = "en";
            setLocale(language);
        }
        return language;
    }

    /**
     * The private mapper returns 0 for codes without a flag, such as "ar", and those codes get no
     * drawer entry. Each entry keeps its code in the view tag for the click handler.
     */
    private void createLanguageMenu(){
        int flagWidth = (int)getResources().getDimension(R.dimen.drawable_size_flag_width);
        int flagHeight = (int)getResources().getDimension(R.dimen.drawable_size_flag_height);

        int resourceId;
        for(String lang : DataManager.getInstance().getApp().getLanguages()){
            resourceId = languageStringToResource(lang);
            if(resourceId > 0){
                ImageView imageView = new ImageView(this);
                imageView.setImageResource(resourceId);
                imageView.setClickable(true);
                imageView.setTag(lang);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final String lang = (String) view.getTag();
                        //Picked language is not the current language
                        if(!Locale.getDefault().getLanguage().equals(lang)){
                            final ProgressDialog switchLanguageProgressDialog = new ProgressDialog(NewHomeActivity.this);
                            switchLanguageProgressDialog.setIndeterminate(true);
                            switchLanguageProgressDialog.setMessage("Switching language");
                            switchLanguageProgressDialog.setCancelable(false);

                            AsyncTask<String, Void, Void> task = new AsyncTask<String, Void, Void>() {
                                // Set on the background thread and read in onPostExecute.
                                // AsyncTask makes writes in doInBackground visible to
                                // onPostExecute.
                                public String pickedLanguage = null;
                                @Override
                                protected void onPreExecute() {
                                    switchLanguageProgressDialog.show();
                                }

                                @Override
                                protected Void doInBackground(String... langs) {
                                    //Change the language
                                    NewHomeActivity.this.setLocale(langs[0]);

                                    pickedLanguage = langs[0];
                                    SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
                                    SharedPreferences.Editor editor = settings.edit();
                                    editor.putString(PREFS_KEY_LANGUAGE, langs[0]);
                                    // apply() updates the in-memory preferences at once and writes
                                    // to disk later, so the recreated instance's getString already
                                    // sees the new code.
                                    editor.apply();

                                    //Reload the data in the new language; failures are ignored
                                    try{
                                        // The hotel, today and strings data are reset here so that
                                        // they are rebuilt in the newly set locale.
                                        DataManager.getInstance().resetHotelData();
                                        DataManager.getInstance().resetTodayData(true);
                                        DataManager.getInstance().resetStringsData();
                                    }
                                    catch(IOException | JSONException | ParseException e){
                                    }
                                    return null;
                                }

                                @Override
                                protected void onPostExecute(Void aVoid) {
                                    if(pickedLanguage != null){
                                        // The locale is applied again on the main thread just
                                        // before recreate(), so the new instance loads resources
                                        // in the picked language. pickedLanguage stays null only if
                                        // doInBackground never reached its assignment.
                                        NewHomeActivity.this.setLocale(pickedLanguage);
                                    }
                                    //recreate the activity
                                    NewHomeActivity.this.recreate();
                                    switchLanguageProgressDialog.dismiss();

                                }
                            };

                            task.execute(lang);
                        }
                        else{
                            // Tapping the language already in use only closes the drawer.
                            NewHomeActivity.this._languageSelectDrawer.closeMenu(true);
                        }
                    }
                });

                // Every flag gets the same fixed box from dimensions. FIT_XY stretches the image
                // to it, and the top margin spaces the flags.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(flagWidth, flagHeight);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                params.setMargins(0, (int)getResources().getDimension(R.dimen.menu_item_vertical_spacing), 0, 0);
                params.gravity = Gravity.CENTER_HORIZONTAL;
                imageView.setLayoutParams(params);
                ((ViewGroup) _languageSelectDrawer.getMenuView()).addView(imageView);
            }
        }

    }

    @Override
    public void onBackPressed() {
        final int drawerState = _languageSelectDrawer.getDrawerState();
        // Back closes the drawer while it is open or opening. In every other state the default
        // back handling runs.
        if (drawerState == MenuDrawer.STATE_OPEN || drawerState == MenuDrawer.STATE_OPENING) {
            _languageSelectDrawer.closeMenu();
        }
        else{
            super.onBackPressed();
        }
    }

    /**
     * Unlike the adapter's mapper, this returns 0 when there is no flag and has no "ar" case. In
     * onCreate a 0 leaves the flag button without an image.
     */
    private int languageStringToResource(final String language){
        int resourceId;
        switch(language){
            case "it":
                resourceId = R.drawable.flag_it;
                break;
            case "fr":
                resourceId = R.drawable.flag_fr;
                break;
            case "en":
                resourceId = R.drawable.flag_en;
                break;
            case "de":
                resourceId = R.drawable.flag_de;
                break;
            case "es":
                resourceId = R.drawable.flag_es;
                break;
            case "zh":
                resourceId = R.drawable.flag_zh;
                break;
            case "ru":
                resourceId = R.drawable.flag_ru;
                break;
            case "nl":
                resourceId = R.drawable.flag_nl;
                break;
            case "sv":
                resourceId = R.drawable.flag_sv;
                break;
            case "pt":
                resourceId = R.drawable.flag_pt;
                break;
            case "ja":
                //no Japanese flag, falls back to the Italian one
                resourceId = R.drawable.flag_it;
                break;
            default:
                resourceId = 0;
        }

        return resourceId;
    }

    /**
     * Locale.setDefault changes what later Locale.getDefault() calls return, such as the check in
     * the flag listener and the device fallback in setCorrectLanguage. updateConfiguration makes
     * resources resolved from the base context use the new locale.
     */
    private void setLocale(String lang) {
        Locale locale = new Locale(lang);
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
    }
    @Override
    protected void onResume() {
        super.onResume();
        // For example, with _lastUpdate at 0 the difference is huge and a reload starts. A resume
        // five minutes later gives 300000, which is under 600000, so it is skipped.
        if ((System.currentTimeMillis() - _lastUpdate) > UPDATE_INTERVAL) {
            _lastUpdate = System.currentTimeMillis();
            // The three reloads are started one after another with empty callbacks, so nothing on
            // this screen waits for them or reacts when they finish.
            DataManager.getInstance().reloadHotelContent(this, new DataManager.OnReloadFinishedCallback() {
                @Override
                public void reloadFinished() {
                }
            });
            DataManager.getInstance().reloadTodayContent(this, new DataManager.OnReloadFinishedCallback() {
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
}

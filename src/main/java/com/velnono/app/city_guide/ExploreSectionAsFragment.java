/*
 * Shows the explore sections held by DataManager as a list of image-and-title rows, and opens the
 * matching screen when a row is tapped. onCreate must run first: it fixes IMAGE_SIZE, which the
 * adapter uses for every row image, and it applies a language that the app's language list
 * supports. onCreateView sets the activity title, logs an analytics event, and wires a scroll
 * listener that fades the activity's toolbar as the list moves down. The adapter constructor fills
 * the fragment's _dataTitles from the same sections, and the click handler reads that array by row
 * position to pass the title on.
 */
package com.velnono.app.city_guide;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.velnono.R;
import com.velnono.app.city_guide.favorites.FavoritesActivity;
import com.velnono.app.city_guide.good_to_know.GoodToKnowListActivity;
import com.velnono.app.city_guide.neighborhood.NeighborhoodCategoriesActivity;
import com.velnono.app.city_guide.shopping.ShoppingCategoriesActivity;
import com.velnono.app.hotel.gallery.GalleryListActivity;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.DisplayUtil;
import com.velnono.core.helper.GFIStringUtil;
import com.velnono.core.helper.GfxUtil;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.ExploreSectionItem;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ExploreSectionAsFragment extends Fragment {

    public static final String TAG = ExploreSectionAsFragment.class.getSimpleName();

    /**
     * Shared-preferences file and key where a chosen language code is kept; setCorrectLanguage
     * reads it and, when set, uses it ahead of the device language.
     */
    private static final String PREFS_NAME = "gfiPrefs";
    private static final String PREFS_KEY_LANGUAGE = "language";

    private String[] _dataTitles;
    /**
     * Last non-negative scroll offset handled by the scroll listener, so an unchanged offset
     * causes no alpha update.
     */
    private int mOldY; // scroll Y pos

    /**
     * Target size for row images: the first entry is the screen width and the second is
     * DisplayUtil.dpToPx(300) cast to int; it stays null until onCreate runs.
     */
    public int[] IMAGE_SIZE;

    /**
     * The framework recreates fragments through the public no-argument constructor, so no
     * arguments are taken here.
     */
    public ExploreSectionAsFragment(){
        super();
        this.mOldY = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IMAGE_SIZE = new int[]{DisplayUtil.getInstance().getScreenWidth(), (int)DisplayUtil.dpToPx(300, getActivity())};
        // The returned language code is not used here; the call is made for its locale side effect
        // before any view is inflated.
        setCorrectLanguage();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // inflate the layout
        final View view = inflater.inflate(R.layout.explore_category_layout, container, false);

        final String title = DataManager.getInstance().getApp().getHomeStartExploringButton();
        // A title supplied by the app data wins; GFIStringUtil gives the fallback under the key
        // "homeStartExploringButton".
        getActivity().setTitle(title != null ? title : GFIStringUtil.GFIgetString("homeStartExploringButton"));
        // The toolbar belongs to the hosting activity, not to this layout, and the scroll listener
        // below captures it to change its alpha.
        final View toolbarView = getActivity().findViewById(R.id.toolbar_global);

        FlurryAgent.logEvent("Explore_Section_Opened");

        ExploreCategoryAdapter exploreCategoryAdapter = new ExploreCategoryAdapter(getActivity(), R.layout.explore_category_list_row_view_v2_layout);

        ListView listView = (ListView)view.findViewById(R.id.explore_category_list_view);
        listView.setAdapter(exploreCategoryAdapter);

        // on scroll changed (fade away the toolbar)
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {}

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                // first visible child of the list
                View c = view.getChildAt(0);

                if(null != c){

                    // The offset is worked out from the first visible child and assumes every row
                    // has the same height, e.g. position 2, row height 600 and top -150 give 150 +
                    // 1200 = 1350.
                    int scrollY = -c.getTop() + view.getFirstVisiblePosition() * c.getHeight();

                    Log.d(TAG, "scrollY:" + scrollY);


                    // The fade runs over half the screen height, e.g. 960 px on a 1920 px screen.
                    int minScrollY = DisplayUtil.getInstance().getScreenHeight()/ 2; // scroll Y min value

                    if (scrollY != mOldY) {
                        // ratio is the offset over half the screen height, limited to 0..1, and
                        // alpha is 1 - ratio: 480 / 960 gives alpha 0.5, while 1350 / 960 clamps
                        // to 1 and hides the toolbar.
                        float ratio = GfxUtil.clamp((float) scrollY / minScrollY, 0f, 1f);

                        // Only offsets from 0 up update the stored position and the toolbar
                        // alpha, so back at the top the toolbar is fully shown again.
                        if (scrollY >= 0) {
                            mOldY = scrollY;
                            toolbarView.setAlpha(1f - ratio);
                        }
                    }
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {

                // Items come from the adapter's getItem, so a position maps straight to the
                // DataManager sections array.
                ExploreSectionItem item = (ExploreSectionItem)adapterView.getItemAtPosition(position);

                // Intent to launch
                Intent intent = null;

                // Flurry event
                Map<String, String> articleParams = new HashMap<String, String>();
                articleParams.put("ItemId",  item.getId());
                FlurryAgent.logEvent("Explore_Section_SubSection_Clicked", articleParams);

                // Check which section was clicked
                switch (item.getType()) {
                    case FAVORITES:
                        intent = new Intent(adapterView.getContext(), FavoritesActivity.class);
                        break;
                    case SHOPPING:
                        intent = new Intent(adapterView.getContext(), ShoppingCategoriesActivity.class);
                        break;
                    case NEIGHBORHOOD:
                        intent = new Intent(adapterView.getContext(), NeighborhoodCategoriesActivity.class);
                        break;
                    case GOOD_TO_KNOW:
                        intent = new Intent(adapterView.getContext(), GoodToKnowListActivity.class);
                        break;
                    case GALLERY:
                        intent = new Intent(adapterView.getContext(), GalleryListActivity.class);
                        break;
                    case SIGHTSEEING:
                    case RESTAURANT:
                    case NIGHTLIFE:
                    case TOP_TEN:
                    case CUSTOM:
                        intent = new Intent(adapterView.getContext(), ExploreGridActivity.class);
                        // The grid screen gets the type's own getType() value rather than the
                        // enum, plus the item's custom list.
                        intent.putExtra("exploreType", item.getType().getType());
                        intent.putExtra("customList", item.getCustomList());
                        break;
                }

                // Handle category clicked
                if(position < _dataTitles.length)
                    intent.putExtra("TITLE_CATEGORY", _dataTitles[position]);
                // Before starting, the row's title is added as TITLE_CATEGORY when the position
                // lies inside _dataTitles; overridePendingTransition takes effect only when called
                // right after startActivity, so the two calls must stay in this order.
                startActivity(intent);

                // Pending transition animation
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        return view;
    }

    /**
     * Change the locale of the app
     * @param lang String language
     */
    private void setLocale(String lang) {
        // Locale.setDefault changes the process-wide default, so later calls to
        // Locale.getDefault() return this language.
        Locale myLocale = new Locale(lang);
        Locale.setDefault(myLocale);
        // A new Configuration carries only the locale, and updateConfiguration applies it to the
        // base context's resources so later string lookups use it.
        Configuration config = new Configuration();
        config.locale = myLocale;
        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Try to set the locale to the good language, based on the preference user or the device language
     * @return String language
     */
    private String setCorrectLanguage(){
        // check shared preferences to see if the language was manually change by the user before
        final SharedPreferences prefs = getActivity().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // A stored code is applied at once; without one, only the device language is read and no
        // locale change is made unless the check below fails.
        String lan = prefs.getString(PREFS_KEY_LANGUAGE, null);
        if(lan != null)
            setLocale(lan);
        else
            lan = Locale.getDefault().getLanguage();// else use the default settings

        // set to english language if the language that the user want doesnt supported
        boolean langFounded=false;
        // The code must match an entry of the app's language list exactly, e.g. stored "fr" with a
        // list of "en" and "de" first sets French, then falls back to English and returns "en".
        java.util.List<String> langs= DataManager.getInstance().getApp().getLanguages();
        for (String lang : langs) {
            if(lang.equals(lan)){
                langFounded = true;
                break;
            }
        }

        if(!langFounded) {
            setLocale("en");
            lan = "en";
        }
        return lan;
    }

    /**
     * Row adapter that reads its items straight from DataManager when it is built, and uses a
     * holder on each row to skip repeated view lookups.
     */
    private class ExploreCategoryAdapter extends ArrayAdapter<ExploreSectionItem> {

        private Context _context;
        private int _layoutResourceid;
        private ExploreSectionItem _data[];

        public ExploreCategoryAdapter(Context context, int layoutResourceid) {
            super(context, layoutResourceid);
            this._context = context;
            this._layoutResourceid = layoutResourceid;
            // The items are not passed to super, so getItem and getCount are overridden to read
            // this array. getCount counts a null array as empty.
            this._data=DataManager.getInstance().getExploreSection().getSections();
            // _dataTitles is written only when sections exist; the titles keep the same order as
            // the rows.
            if(_data!=null){
                ExploreSectionAsFragment.this._dataTitles = new String[_data.length];
                // Get title of each ExploreCategories
                for (int i = 0; i < _data.length; i++) {
                    ExploreSectionAsFragment.this._dataTitles[i] = _data[i].getTitle();
                }
            }
        }

        @Override
        public ExploreSectionItem getItem(int position) {
            return _data[position];
        }

        @Override
        public int getCount() {
            return _data != null ? _data.length : 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = convertView;
            ExploreCategoryHolder holder;

            // A new row is inflated only when the list offers no recycled view; a recycled row
            // keeps its holder in the tag and gets its image and text reset below.
            if(convertView == null)
            {
                LayoutInflater inflater = ((LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                row = inflater.inflate(_layoutResourceid, parent, false);

                holder = new ExploreCategoryHolder();
                // The ImageView lookup uses R.id.root, so the row layout's root id must refer to
                // an ImageView or this cast fails.
                holder.imageView = (ImageView)row.findViewById(R.id.root);
                holder.textView = (TextView) row.findViewById(R.id.txt_title);

                row.setTag(holder);
            }
            else
            {
                holder = (ExploreCategoryHolder)row.getTag();
            }

            // Get the data from items
            ExploreSectionItem item = _data[position];

            // Load item image
            ImageUtil.displayImageForSize(holder.imageView, item.getImage(), IMAGE_SIZE);
            holder.textView.setText(item.getTitle());

            return row;
        }
    }

    /**
     * Holds the two child views of a row so getView can fill a recycled row without calling
     * findViewById again.
     */
    static class ExploreCategoryHolder
    {
        public ImageView imageView;
        public TextView textView;
    }
}

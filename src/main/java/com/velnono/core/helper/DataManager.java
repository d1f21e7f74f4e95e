/*
 * Keeps three JSON feeds as in-memory models and swaps each in as a whole. The reset methods parse
 * the text cached in the files folder. The reload methods fetch new text through GFIAPIClient and
 * build models from it on a worker thread. The text is cached only after it parsed, and the result
 * is assigned before the caller's callback runs. All hotel models sit in one HotelContent, so a
 * reader never sees models from two different hotel feeds at once. init must run before
 * getInstance returns anything but null.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.util.Log;

import com.velnono.core.db.TodayDatabaseHelper;
import com.velnono.core.model.App;
import com.velnono.core.model.ChildrenElement;
import com.velnono.core.model.DayWeather;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.ExploreSection;
import com.velnono.core.model.GalleryItem;
import com.velnono.core.model.GetStarted;
import com.velnono.core.model.GoodToKnow;
import com.velnono.core.model.Hotel;
import com.velnono.core.model.Icon;
import com.velnono.core.model.Neighborhood;
import com.velnono.core.model.NeighborhoodCategory;
import com.velnono.core.model.Nightlife;
import com.velnono.core.model.Restaurant;
import com.velnono.core.model.Shopping;
import com.velnono.core.model.ShoppingCategory;
import com.velnono.core.model.Sightseeing;
import com.velnono.core.model.Voucher;
import com.velnono.core.net.GFIAPIClient;
import com.velnono.core.net.HttpRequest;
import com.velnono.core.net.JSONHTTPResult;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;
import net.minidev.json.parser.ParseException;

import org.json.JSONException;

/**
 * Holds the content every screen reads: the hotel feed (app, hotel, sections' children, vouchers,
 * get started, explore), the today feed (today items in TodayDatabaseHelper, weather) and the
 * strings feed (language -> key -> text). Each feed is cached in the files folder; with no cache
 * its bundled asset is copied there first. Models are parsed in the current locale, so a
 * language switch resets them from the cache. A feed that fails to parse changes nothing.
 */
public class DataManager {

    private static final String TAG = DataManager.class.getSimpleName();

    /** Cache file of each feed in the files folder; the bundled feed is the asset named less "_vi". */
    static final String HOTEL_FILE = "content_vi.json";
    private static final String TODAY_FILE = "today_vi.json";
    private static final String STRINGS_FILE = "strings_vi.json";
    private static final String ASSET_ROOT = "http://cms.example/assets/images/modified";

    /**
     * Runs once per reload, whether it succeeded or failed, so a caller waiting on it is always
     * released.
     */
    public interface OnReloadFinishedCallback {
        void reloadFinished();
    }

    private static DataManager sInstance;

    private final Context mContext;
    /**
     * volatile so a model set on one thread is seen by readers on others; each field is swapped by
     * assigning a new object.
     */
    private volatile HotelContent mHotelContent;
    /**
     * Starts as an empty list, so getDaysWeather still returns a usable list if the today feed
     * never loads.
     */
    private volatile ArrayList<DayWeather> mDaysWeather = new ArrayList<>();
    private volatile HashMap<String, HashMap<String, String>> mLangStrings;

    private DataManager(Context context) {
        mContext = context;
    }

    /**
     * Loads the cached or bundled content synchronously, in the stored language if there is one.
     */
    public static void init(Context context) {
        // The application context is kept, so the singleton does not hold on to the activity that
        // called init.
        sInstance = new DataManager(context.getApplicationContext());
        String language = context.getSharedPreferences("gfiPrefs", Context.MODE_PRIVATE).getString("language", null);
        if (language != null) {
            // Locale.setDefault affects the whole process, and it runs before parsing so the
            // models come out in that language.
            Locale.setDefault(new Locale(language));
        }
        try {
            // The three loads run in order under one catch. A failure in the hotel feed also skips
            // the today and strings feeds, which keep their initial values.
            sInstance.resetHotelData();
            sInstance.resetTodayData(true);
            sInstance.resetStringsData();
        } catch (IOException | ParseException | JSONException e) {
            Log.e(TAG, "init", e);
        }
    }

    public static DataManager getInstance() {
        // Null until init has run.
        return sInstance;
    }

    /*
     * RESET (from the cache, in the current locale)
     */

    public void resetHotelData() throws IOException, ParseException {
        // One assignment replaces every hotel model at once.
        mHotelContent = buildHotel(read(HOTEL_FILE));
    }

    /**
     * @param fillDatabase also rewrite the today items and categories of TodayDatabaseHelper
     */
    public void resetTodayData(boolean fillDatabase) throws IOException, ParseException {
        // With fillDatabase false only the weather is rebuilt and the database keeps its rows.
        mDaysWeather = buildToday(read(TODAY_FILE), fillDatabase);
    }

    public void resetStringsData() throws IOException, JSONException {
        mLangStrings = buildStrings(read(STRINGS_FILE));
    }

    public void resetHotelDataModel(Context context, JSONObject json) {
        // Builds from an object that is already parsed and leaves the cache file untouched.
        mHotelContent = new HotelContent(context, json);
    }

    /*
     * RELOAD (from the content service)
     */

    public void reloadHotelContent(Context context, OnReloadFinishedCallback callback) {
        // The anonymous Reload only says how to parse the hotel text and which field gets the
        // result; caching and callbacks are shared in Reload.
        GFIAPIClient.getInstance(mContext).getHotelContent(new Reload(HOTEL_FILE, callback) {
            @Override
            Object build(String text) throws Exception {
                return buildHotel(text);
            }

            @Override
            void apply(Object content) {
                mHotelContent = (HotelContent) content;
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void reloadTodayContent(Context context, OnReloadFinishedCallback callback) {
        GFIAPIClient.getInstance(mContext).getTodayContent(new Reload(TODAY_FILE, callback) {
            @Override
            Object build(String text) throws Exception {
                // A fetched today feed always refills the database, during the worker-thread
                // build.
                return buildToday(text, true);
            }

            @Override
            void apply(Object content) {
                mDaysWeather = (ArrayList<DayWeather>) content;
            }
        });
    }

    @SuppressWarnings("unchecked")
    public void reloadStringsContent(Context context, OnReloadFinishedCallback callback) {
        GFIAPIClient.getInstance(mContext).getAppDataFeedContent(new Reload(STRINGS_FILE, callback) {
            @Override
            Object build(String text) throws Exception {
                return buildStrings(text);
            }

            @Override
            void apply(Object content) {
                mLangStrings = (HashMap<String, HashMap<String, String>>) content;
            }
        });
    }

    /**
     * Builds the models from the fetched body on the worker thread, and caches the body only when
     * that worked; the new models are then put in place on the UI thread.
     */
    private abstract class Reload extends JSONHTTPResult {
        /**
         * Cache file name under which this feed's text is written.
         */
        private final String mFile;
        private final OnReloadFinishedCallback mCallback;

        Reload(String file, OnReloadFinishedCallback callback) {
            mFile = file;
            mCallback = callback;
        }

        /**
         * Runs on the worker thread and must throw on text it cannot parse, so nothing is cached
         * or applied.
         */
        abstract Object build(String text) throws Exception;

        abstract void apply(Object content);

        @Override
        public Object onResponseReceived(HttpRequest request, HttpURLConnection connection) throws Exception {
            // The parsed response is turned back into JSON text, which build parses and write
            // stores as the cache.
            String text = JSONValue.toJSONString(super.onResponseReceived(request, connection));
            // build comes before write, so a feed that fails to parse throws here and never
            // replaces the cached file.
            Object content = build(text);
            write(mFile, text);
            return content;
        }

        @Override
        public void onSuccess(HttpRequest request, int statusCode, Object result) {
            // apply comes first, so code run by the callback already reads the new models.
            apply(result);
            mCallback.reloadFinished();
        }

        @Override
        public void onFailed(HttpRequest request, int statusCode, Exception e) {
            Log.e(TAG, "reload " + mFile + " failed", e);
            // The callback fires on failure too, with the previous models still in place.
            mCallback.reloadFinished();
        }
    }

    /*
     * FEEDS
     */

    private HotelContent buildHotel(String text) throws ParseException {
        // parseStrict rejects non-standard JSON, and the root must be an object or the cast
        // throws.
        return new HotelContent(mContext, (JSONObject) JSONValue.parseStrict(text));
    }

    private ArrayList<DayWeather> buildToday(String text, boolean fillDatabase) throws ParseException {
        JSONObject json = (JSONObject) JSONValue.parseStrict(text);
        ArrayList<DayWeather> days = new ArrayList<>();
        // A feed without weather yields an empty list instead of failing.
        for (Object day : array(json, "weather")) {
            days.add(new DayWeather((JSONObject) day));
        }
        if (fillDatabase) {
            TodayDatabaseHelper.getInstance(mContext).fill(array(json, "categories"), array(json, "items"));
        }
        return days;
    }

    private static HashMap<String, HashMap<String, String>> buildStrings(String text) throws JSONException {
        // The strings feed is parsed with org.json, unlike the others. Each top-level key is a
        // language code and each value is a flat key-to-text object, so {"en":{"ok":"OK"}} gives
        // en -> ok -> OK.
        org.json.JSONObject json = new org.json.JSONObject(text);
        HashMap<String, HashMap<String, String>> languages = new HashMap<>();
        for (Iterator<String> langs = json.keys(); langs.hasNext(); ) {
            String lang = langs.next();
            org.json.JSONObject table = json.getJSONObject(lang);
            HashMap<String, String> strings = new HashMap<>();
            for (Iterator<String> keys = table.keys(); keys.hasNext(); ) {
                String key = keys.next();
                strings.put(key, table.getString(key));
            }
            languages.put(lang, strings);
        }
        return languages;
    }

    private static JSONArray array(JSONObject json, String key) {
        // A missing key yields an empty array, so callers can loop without a null check; a present
        // key must hold an array or the cast throws.
        return json.containsKey(key) ? (JSONArray) json.get(key) : new JSONArray();
    }

    /**
     * The cached feed, or else the bundled one, which then becomes the cache.
     */
    private String read(String file) throws IOException {
        File cache = new File(mContext.getFilesDir(), file);
        // Once a cache file exists it always wins; the bundled asset is read only when no cache
        // file exists.
        if (cache.exists()) {
            return FileUtil.readText(new FileInputStream(cache));
        }
        String text = FileUtil.readText(mContext.getAssets().open(file.replace("_vi", "")));
        write(file, text);
        return text;
    }

    private void write(String file, String text) throws IOException {
        // The text goes to a .tmp file first and is renamed over the real name, so an interrupted
        // write leaves the previous cache file as it was.
        File temp = new File(mContext.getFilesDir(), file + ".tmp");
        FileOutputStream out = new FileOutputStream(temp);
        try {
            out.write(text.getBytes("UTF-8"));
        } finally {
            out.close();
        }
        if (!temp.renameTo(new File(mContext.getFilesDir(), file))) {
            // A failed rename is reported as IOException rather than being ignored.
            throw new IOException("cannot write " + file);
        }
    }

    /**
     * Every model of one hotel feed, put in place at once.
     */
    private static class HotelContent {
        final App app;
        final Hotel hotel;
        final GetStarted getStarted;
        /**
         * Children grouped by their parent section id, each list in feed order.
         */
        final HashMap<String, ArrayList<ChildrenElement>> childrens = new HashMap<>();
        final ArrayList<Voucher> vouchers = new ArrayList<>();
        final ExploreSection exploreSection;
        final ArrayList<Restaurant> restaurants = new ArrayList<>();
        final ArrayList<Nightlife> nightlife = new ArrayList<>();
        final ArrayList<Sightseeing> sightseeing = new ArrayList<>();
        final ArrayList<Shopping> shopping = new ArrayList<>();
        final ArrayList<Neighborhood> neighborhood = new ArrayList<>();
        final ArrayList<ExploreObject> allPlaces = new ArrayList<>();
        final HashMap<Integer, ArrayList<Shopping>> shoppingByCategory = new HashMap<>();
        final ArrayList<ShoppingCategory> shoppingCategories = new ArrayList<>();
        final ArrayList<NeighborhoodCategory> neighborhoodCategories = new ArrayList<>();
        final HashMap<String, GoodToKnow> goodToKnowIndex = new LinkedHashMap<>();
        final ArrayList<GalleryItem> galleryItems = new ArrayList<>();

        HotelContent(Context context, JSONObject json) {
            // app and hotel are always built from the feed, and getStarted is null when the feed
            // has none.
            app = new App(context, (JSONObject) json.get("app"));
            hotel = new Hotel((JSONObject) json.get("hotel"));
            getStarted = json.containsKey("getStarted") ? new GetStarted((JSONObject) json.get("getStarted")) : null;
            for (Object o : array(json, "children")) {
                ChildrenElement child = new ChildrenElement(context, (JSONObject) o);
                // The first child of a section creates its list, and later ones append to it.
                if (!childrens.containsKey(child.getParent())) {
                    childrens.put(child.getParent(), new ArrayList<ChildrenElement>());
                }
                childrens.get(child.getParent()).add(child);
            }
            for (Object o : array(json, "vouchers")) {
                vouchers.add(new Voucher((JSONObject) o));
            }
            JSONObject explore = json.containsKey("explore") ? (JSONObject) json.get("explore") : new JSONObject();
            for (Object o : array(explore, "restaurant")) {
                restaurants.add(new Restaurant((JSONObject) o));
            }
            for (Object o : array(explore, "nightlife")) {
                nightlife.add(new Nightlife((JSONObject) o));
            }
            for (Object o : array(explore, "sightseeing")) {
                sightseeing.add(new Sightseeing((JSONObject) o));
            }
            for (Object o : array(explore, "neighborhood")) {
                neighborhood.add(new Neighborhood((JSONObject) o));
            }
            for (Object o : array(explore, "shopping")) {
                Shopping shop = new Shopping((JSONObject) o);
                shopping.add(shop);
                // Shops are grouped by category id in feed order, so two shops with category 3
                // give key 3 a list of both.
                if (!shoppingByCategory.containsKey(shop.getCategoryId())) {
                    shoppingByCategory.put(shop.getCategoryId(), new ArrayList<Shopping>());
                }
                shoppingByCategory.get(shop.getCategoryId()).add(shop);
            }
            // The type order is fixed: restaurants, nightlife, sightseeing, shopping, then
            // neighborhoods. The same objects appear here and in their own lists.
            allPlaces.addAll(restaurants);
            allPlaces.addAll(nightlife);
            allPlaces.addAll(sightseeing);
            allPlaces.addAll(shopping);
            allPlaces.addAll(neighborhood);
            // Built only after allPlaces is complete, because the section receives that list.
            exploreSection = new ExploreSection(array(explore, "sections"), allPlaces);
            for (Object o : array(explore, "shoppingCategories")) {
                shoppingCategories.add(new ShoppingCategory((JSONObject) o));
            }
            for (Object o : array(explore, "neighborhoodCategories")) {
                neighborhoodCategories.add(new NeighborhoodCategory((JSONObject) o));
            }
            for (Object o : array(explore, "goodToKnow")) {
                GoodToKnow item = new GoodToKnow((JSONObject) o);
                // LinkedHashMap keeps feed order; a repeated id keeps the later item but in the
                // position where the id first appeared.
                goodToKnowIndex.put(item.getId(), item);
            }
            for (Object o : array(explore, "gallery")) {
                galleryItems.add(new GalleryItem((JSONObject) o));
            }
        }
    }

    /*
     * CONTENT
     */

    public App getApp() {
        // The getters read mHotelContent on every call, so they need a loaded hotel feed and
        // return the new models right after a reload.
        return mHotelContent.app;
    }

    public Hotel getHotel() {
        return mHotelContent.hotel;
    }

    /**
     * The design icons, or null when the feed has none.
     */
    public Icon getIcons() {
        return getApp().getDesign() == null ? null : getApp().getDesign().getIcons();
    }

    public GetStarted getGetStarted() {
        return mHotelContent.getStarted;
    }

    /**
     * Children of each section, by section id.
     */
    public HashMap<String, ArrayList<ChildrenElement>> getChildrens() {
        return mHotelContent.childrens;
    }

    /**
     * The id of the section that holds the child, or null.
     */
    public String getChildrensSection(String childId) {
        // Sections are walked in turn; the first child with a matching non-null id decides, and a
        // null childId matches nothing.
        for (ArrayList<ChildrenElement> children : mHotelContent.childrens.values()) {
            for (ChildrenElement child : children) {
                if (child.getId() != null && child.getId().equals(childId)) {
                    return child.getParent();
                }
            }
        }
        return null;
    }

    public List<Voucher> getVouchers() {
        return mHotelContent.vouchers;
    }

    public ArrayList<GalleryItem> getGalleryItems() {
        return mHotelContent.galleryItems;
    }

    public ExploreSection getExploreSection() {
        return mHotelContent.exploreSection;
    }

    public ArrayList<Restaurant> getRestaurants() {
        return mHotelContent.restaurants;
    }

    public ArrayList<Nightlife> getNightlife() {
        return mHotelContent.nightlife;
    }

    public ArrayList<Sightseeing> getSightseeing() {
        return mHotelContent.sightseeing;
    }

    public ArrayList<Shopping> getShopping() {
        return mHotelContent.shopping;
    }

    public ArrayList<Neighborhood> getNeighborhoods() {
        return mHotelContent.neighborhood;
    }

    /**
     * Shops by shopping category id.
     */
    public HashMap<Integer, ArrayList<Shopping>> getShoppingByCategoryIndex() {
        return mHotelContent.shoppingByCategory;
    }

    public ArrayList<ShoppingCategory> getShoppingCategories() {
        return mHotelContent.shoppingCategories;
    }

    public ArrayList<NeighborhoodCategory> getNeighborhoodCategories() {
        return mHotelContent.neighborhoodCategories;
    }

    public HashMap<String, GoodToKnow> getGoodToKnowIndex() {
        return mHotelContent.goodToKnowIndex;
    }

    /**
     * Places of every type.
     */
    public ArrayList<ExploreObject> getAllPlaces() {
        return mHotelContent.allPlaces;
    }

    public ArrayList<DayWeather> getDaysWeather() {
        return mDaysWeather;
    }

    /**
     * Language -> key -> text; null before the strings feed is loaded.
     */
    public HashMap<String, HashMap<String, String>> getLangStrings() {
        return mLangStrings;
    }

    /**
     * Image host root, with no trailing "/".
     */
    public String getAssetRoot() {
        return GFIAPIClient.serverUrl(ASSET_ROOT);
    }
}

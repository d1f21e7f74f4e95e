/*
 * Stores the today feed in two SQLite tables, category and item, each with a position column
 * holding the index in the feed's arrays. fill rewrites both tables in one transaction and carries
 * each category's activated flag over by id. Readers go through the TodayTable and CategoryTable
 * inner classes, which build model objects from rows. Nested values such as the image, addresses,
 * push trigger and opening times are kept as JSON text and parsed again on every read. One
 * instance per application context is shared through getInstance.
 */
package com.velnono.core.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;
import com.velnono.core.model.Address;
import com.velnono.core.model.Image;
import com.velnono.core.model.Timetable;
import com.velnono.core.model.TodayCategory;
import com.velnono.core.model.TodayItem;
import com.velnono.core.model.Triggers;

import java.util.ArrayList;
import java.util.HashMap;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;
import net.minidev.json.JSONValue;

/**
 * The today items and their categories, as last loaded from the today feed (texts in the language
 * of that load). A category's activated flag is the magazine filter; it survives reloads.
 */
public class TodayDatabaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "today.db";
    private static final int DATABASE_VERSION = 1;
    /**
     * Shared by CREATE TABLE and by the SELECT in queryItems, so the cursor indexes 0 to 14 there
     * follow this order; a new column must be added here and read at its index. The columns have
     * no declared types, so each value keeps the type it was stored with.
     */
    private static final String ITEM_COLUMNS = "id, category_id, title, intro, body, date, image, latitude, longitude, address, video, ticket_url, addresses, push_trigger, open_at";

    /**
     * The shared helper, so all callers use one SQLiteOpenHelper and its connection.
     */
    private static TodayDatabaseHelper sInstance;

    private final Context mContext;

    private TodayDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    public static synchronized TodayDatabaseHelper getInstance(Context context) {
        Context app = context.getApplicationContext();
        // The instance is rebuilt only when the application context differs from the one it holds;
        // otherwise every caller gets the same object.
        if (sInstance == null || sInstance.mContext != app) {
            sInstance = new TodayDatabaseHelper(app);
        }
        return sInstance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // activated defaults to 1, so a category counts as switched on until the user turns it
        // off; position keeps the feed's order.
        db.execSQL("CREATE TABLE category (id TEXT PRIMARY KEY, title TEXT, color TEXT, activated INTEGER NOT NULL DEFAULT 1, position INTEGER)");
        // position is the item's index in the feed's items array and drives ORDER BY in
        // queryItems.
        db.execSQL("CREATE TABLE item (" + ITEM_COLUMNS + ", position INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both tables are dropped and recreated, so stored items and activated flags do not
        // survive a version change.
        db.execSQL("DROP TABLE IF EXISTS category");
        db.execSQL("DROP TABLE IF EXISTS item");
        onCreate(db);
    }

    public TodayTable getToday() {
        return new TodayTable();
    }

    public CategoryTable getCategory() {
        return new CategoryTable();
    }

    /**
     * Replaces every row with the feed's categories and items, localized in the current language.
     */
    public synchronized void fill(JSONArray categories, JSONArray items) {
        SQLiteDatabase db = getWritableDatabase();
        // Delete and reinsert share one transaction: an exception before setTransactionSuccessful
        // rolls every change back and the old rows stay.
        db.beginTransaction();
        try {
            // Flags are read before the delete so each category keeps its choice by id: a stored
            // category "a" with 0 is reinserted with 0, while an id not seen before gets 1.
            HashMap<String, Integer> activated = new HashMap<>();
            Cursor cursor = db.rawQuery("SELECT id, activated FROM category", null);
            while (cursor.moveToNext()) {
                activated.put(cursor.getString(0), cursor.getInt(1));
            }
            cursor.close();
            db.delete("category", null, null);
            db.delete("item", null, null);
            // i becomes the position, so categories read back in feed order.
            for (int i = 0; i < categories.size(); i++) {
                JSONObject json = (JSONObject) categories.get(i);
                String id = json.getAsString("_id");
                ContentValues values = new ContentValues();
                values.put("id", id);
                values.put("title", I18n.valueForKey("title", json, true));
                values.put("color", json.getAsString("color"));
                values.put("activated", activated.containsKey(id) ? activated.get(id) : 1);
                values.put("position", i);
                // insertOrThrow makes a repeated category id break the primary key, which aborts
                // and rolls back the whole fill.
                db.insertOrThrow("category", null, values);
            }
            for (int i = 0; i < items.size(); i++) {
                JSONObject json = (JSONObject) items.get(i);
                JSONObject image = ImageUtil.imageNodeFromJson(json);
                ContentValues values = new ContentValues();
                values.put("id", json.getAsString("_id"));
                values.put("category_id", json.getAsString("category"));
                values.put("title", I18n.valueForKey("title", json, true));
                values.put("intro", I18n.valueForKey("intro", json, true));
                values.put("body", I18n.valueForKey("body", json, true));
                values.put("date", json.getAsString("date"));
                // The image node is stored as JSON text or as SQL NULL; queryItems checks isNull
                // before parsing it.
                values.put("image", image == null ? null : image.toJSONString());
                // A missing coordinate is stored as 0. A present one must be a JSON number, and
                // the cast through Number accepts both integers and decimals.
                values.put("latitude", json.containsKey("latitude") ? ((Number) json.get("latitude")).doubleValue() : 0);
                values.put("longitude", json.containsKey("longitude") ? ((Number) json.get("longitude")).doubleValue() : 0);
                values.put("address", json.getAsString("address"));
                values.put("video", json.getAsString("video"));
                values.put("ticket_url", json.getAsString("ticketUrl"));
                // Addresses default to "[]" so queryItems can always parse an array; push_trigger
                // and open_at stay NULL when absent and are skipped on read.
                values.put("addresses", json.containsKey("addresses") ? ((JSONArray) json.get("addresses")).toJSONString() : "[]");
                values.put("push_trigger", json.containsKey("pushTrigger") ? ((JSONObject) json.get("pushTrigger")).toJSONString() : null);
                values.put("open_at", json.containsKey("openAt") ? ((JSONArray) json.get("openAt")).toJSONString() : null);
                values.put("position", i);
                db.insertOrThrow("item", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private ArrayList<TodayItem> queryItems(String where, String[] args) {
        ArrayList<TodayItem> list = new ArrayList<>();
        // where is added as SQL text and values come only through args; an empty clause also works
        // because ORDER BY follows it.
        Cursor c = getReadableDatabase().rawQuery("SELECT " + ITEM_COLUMNS + " FROM item " + where + " ORDER BY position", args);
        try {
            while (c.moveToNext()) {
                TodayItem item = new TodayItem();
                item.setId(c.getString(0));
                item.setCategoryId(c.getString(1));
                item.setTitle(c.getString(2));
                item.setIntro(c.getString(3));
                item.setBody(c.getString(4));
                item.setDate(c.getString(5));
                if (!c.isNull(6)) {
                    item.setImage(new Image((JSONObject) JSONValue.parse(c.getString(6))));
                }
                // Coordinates stored as 0 come back as 0.0, so an item without a location reads as
                // (0, 0).
                item.setLatitude(c.getDouble(7));
                item.setLongitude(c.getDouble(8));
                item.setAddress(c.getString(9));
                item.setVideo(c.getString(10));
                item.setTicketUrl(c.getString(11));
                ArrayList<Address> addresses = new ArrayList<>();
                // Every row holds an array here because fill writes "[]" when the feed has no
                // addresses.
                for (Object address : (JSONArray) JSONValue.parse(c.getString(12))) {
                    addresses.add(new Address((JSONObject) address));
                }
                item.setAddresses(addresses);
                if (!c.isNull(13)) {
                    item.setPushTrigger(Triggers.Factory.fromJSON((JSONObject) JSONValue.parse(c.getString(13))));
                }
                if (!c.isNull(14)) {
                    item.setTimetable(Timetable.Factory.fromJSON((JSONArray) JSONValue.parse(c.getString(14))));
                }
                list.add(item);
            }
        } finally {
            c.close();
        }
        return list;
    }

    /**
     * The today items.
     */
    public class TodayTable {

        /**
         * Items of the activated categories only.
         */
        public ArrayList<TodayItem> getAllTodayItems() {
            // Items of a category switched off (activated 0) are hidden, and so are items whose
            // category_id matches no category row.
            return queryItems("WHERE category_id IN (SELECT id FROM category WHERE activated = 1)", null);
        }

        public ArrayList<TodayItem> getAllItemsFromCategory(String categoryId) {
            // The activated flag is not consulted, so a category switched off still lists its own
            // items.
            return queryItems("WHERE category_id = ?", new String[]{categoryId});
        }

        /**
         * Null when there is no such item.
         */
        public TodayItem getTodayItemById(String id) {
            ArrayList<TodayItem> list = queryItems("WHERE id = ?", new String[]{id});
            // When several rows share the id, the one with the lowest position is returned.
            return list.isEmpty() ? null : list.get(0);
        }
    }

    /**
     * The today categories.
     */
    public class CategoryTable {

        /**
         * Follows the same pattern as queryItems. The where text is optional, and rows come in
         * feed order. Only the stored value 1 maps to activated true.
         */
        private ArrayList<TodayCategory> query(String where, String[] args) {
            ArrayList<TodayCategory> list = new ArrayList<>();
            Cursor c = getReadableDatabase().rawQuery("SELECT id, title, color, activated FROM category " + where + " ORDER BY position", args);
            try {
                while (c.moveToNext()) {
                    TodayCategory category = new TodayCategory();
                    category.setId(c.getString(0));
                    category.setTitle(c.getString(1));
                    category.setColor(c.getString(2));
                    category.setActivated(c.getInt(3) == 1);
                    list.add(category);
                }
            } finally {
                c.close();
            }
            return list;
        }

        public ArrayList<TodayCategory> getAllCategories() {
            return query("", null);
        }

        public int getActivatedCategoriesCount() {
            // Counted by loading the matching categories and taking the list size.
            return query("WHERE activated = 1", null).size();
        }

        /**
         * Null when there is no such category.
         */
        public TodayCategory getTodayCategoryById(String id) {
            ArrayList<TodayCategory> list = query("WHERE id = ?", new String[]{id});
            return list.isEmpty() ? null : list.get(0);
        }

        public void updateTodayCategoryById(String id, boolean activated) {
            ContentValues values = new ContentValues();
            values.put("activated", activated ? 1 : 0);
            // An unknown id updates no row. The new flag survives later fills because fill copies
            // activated by id.
            getWritableDatabase().update("category", values, "id = ?", new String[]{id});
        }
    }
}

/*
 * Holds one child content entry parsed from a JSON object. The constructor does all the parsing in
 * one pass, and the object is then read only through getters. Scalar fields are copied when their
 * key is present, and name, body and features come from I18n. Nested arrays become Pdf, Category,
 * Item and RoomButton objects, and the whole source object is also kept as a JSON string. Any
 * list, array or string whose key is absent stays null, and the version stays 0.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.core.helper.I18n;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Serializable, so the types of every stored field, such as Pdf, Category, Item, RoomButton and
 * Triggers, must also be serializable for an instance to be written.
 */
public class ChildrenElement implements Serializable {

    private String _id;
    private String _app_id;
    private int __v;

    private String _parent;
    private String _name;
    private String _body;
    private String _price;
    private String _type;
    private String _priceType;
    private String _fullJSON;
    private String[] _gallery;
    private String _externalURL;
    private List<Pdf> _pdfs;
    private String[] _features;
    private ArrayList<Category> _categories;
    private ArrayList<ArrayList<Item>> _items;
    private RoomButton _book;
    private RoomButton _share;
    private String mVideoUrl;
    private String mMediaType;
    private Triggers mTriggers;

    /**
     * The context is only handed to each Pdf and is not stored. A present key whose value has
     * another JSON type than its cast expects throws ClassCastException out of the constructor.
     */
    public ChildrenElement(Context context, JSONObject object) {
        if (object.containsKey("_id")) {
            _id = (String) object.get("_id");
        }

        if (object.containsKey("app_id")) {
            _app_id = (String) object.get("app_id");
        }

        if (object.containsKey("__v")) {
            // The cast unboxes to int, so the value must be an Integer; a JSON null here would
            // throw NullPointerException.
            __v = (Integer) object.get("__v");
        }

        if (object.containsKey("parent")) {
            _parent = (String) object.get("parent");
        }

        _name = I18n.valueForKey("name", object, true);

        _body = I18n.valueForKey("body", object, true);

        if (object.containsKey("price")) {
            // toString accepts either a number or a string, for example 12.5 becomes "12.5" and "
            // 40 " becomes "40".
            _price = object.get("price").toString().trim();
        }

        if (object.containsKey("type")) {
            _type = (String) object.get("type");
        }

        if (object.containsKey("priceType")) {
            _priceType = (String) object.get("priceType");
        }

        // Keeps every key of the input, including ones this class does not parse.
        _fullJSON = object.toJSONString();

        if (object.containsKey("externalURL")) {
            _externalURL = (String) object.get("externalURL");
        }

        if (object.containsKey("gallery")) {
            JSONArray galleryJSON = (JSONArray) object.get("gallery");
            // The array has the same length as the JSON array, and every entry must be a string.
            _gallery = new String[galleryJSON.size()];

            for (int i = 0; i < galleryJSON.size(); i++) {
                String image = (String) galleryJSON.get(i);
                _gallery[i] = image;
            }
        }

        if (object.containsKey("pdf")) {
            JSONArray pdfsJSON = (JSONArray) object.get("pdf");
            _pdfs = new ArrayList<>();

            for (int i = 0; i < pdfsJSON.size(); i++) {
                Pdf pdf = new Pdf(context, (JSONObject) pdfsJSON.get(i));
                _pdfs.add(pdf);
            }
        }

        // Read without a containsKey check, so what a missing key yields depends on I18n.
        _features = I18n.tableValueForKey("features", object);

        if (object.containsKey("categories")) {
            try {
                // The list is created before the loop, so when a category fails the exception is
                // swallowed and the list keeps the categories parsed before it; a failure at index
                // 2 leaves two.
                _categories = new ArrayList<>();
                JSONArray categoriesJSON = (JSONArray) object.get("categories");

                for (int i = 0; i < categoriesJSON.size(); i++) {
                    JSONObject categoryJSON = (JSONObject) categoriesJSON.get(i);
                    Category category = new Category(categoryJSON);
                    _categories.add(category);
                }
            } catch (Exception e) {
            }
        }

        if (object.containsKey("items")) {
            JSONArray itemsJSON = (JSONArray) object.get("items");
            _items = new ArrayList<>();

            for (int i = 0; i < itemsJSON.size(); i++) {
                // The cast to JSONArray sits outside the try, so only failures while building a
                // row's items are swallowed. A failing row is dropped whole while later rows still
                // parse, which shifts their indices down by one.
                JSONArray itemListCellJSON = (JSONArray) itemsJSON.get(i);
                try {
                    ArrayList<Item> itemArray = new ArrayList<>();

                    for (int j = 0; j < itemListCellJSON.size(); j++) {
                        JSONObject itemJSON = (JSONObject) itemListCellJSON.get(j);
                        Item item = new Item(itemJSON);
                        itemArray.add(item);
                    }
                    _items.add(itemArray);
                } catch (Exception e) {
                }
            }
        }

        if (object.containsKey("button")) {
            // The book and share buttons are independent, and either stays null when its key is
            // missing.
            JSONObject buttonJSON = (JSONObject) object.get("button");

            if (buttonJSON.containsKey("book")) {
                _book = new RoomButton((JSONObject) buttonJSON.get("book"));
            }

            if (buttonJSON.containsKey("share")) {
                _share = new RoomButton((JSONObject) buttonJSON.get("share"));
            }
        }

        if (object.containsKey("video")) {
            mVideoUrl = object.getAsString("video");
        }

        if (object.containsKey("mediaType")) {
            mMediaType = object.getAsString("mediaType");
        }

        if (object.containsKey("pushTrigger")) {
            // Stored whether or not the trigger is enabled; hasTrigger checks both.
            mTriggers = Triggers.Factory.fromJSON((JSONObject) object.get("pushTrigger"));
        }

    }

    public String getId() {
        return _id;
    }

    public String getAppId() {
        return _app_id;
    }

    public int getV() {
        return __v;
    }

    public String getParent() {
        return _parent;
    }

    public String getName() {
        return _name;
    }

    public String getBody() {
        return _body;
    }

    public String getPrice() {
        return _price;
    }

    public String getPriceType() {
        return _priceType;
    }

    public String getType() {
        return _type;
    }

    public String getFullJSON() {
        return _fullJSON;
    }

    public String[] getGallery() {
        return _gallery;
    }

    public String getExternalURL() {
        return _externalURL;
    }

    public List<Pdf> getPdfs() {
        return _pdfs;
    }

    public String[] getFeatures() {
        return _features;
    }

    public ArrayList<ArrayList<Item>> getItems() {
        return _items;
    }

    public ArrayList<Category> getCategories() {
        return _categories;
    }

    public RoomButton getBookButton() {
        return _book;
    }

    public RoomButton getShareButton() {
        return _share;
    }

    public boolean hasVideo() {
        // Needs both a mediaType equal to "video" in any letter case and a non-empty URL. For
        // example, mediaType "image" with a URL gives false.
        return "video".equalsIgnoreCase(mMediaType) && mVideoUrl != null && mVideoUrl.length() > 0;
    }

    public String getVideoUrl() {
        return mVideoUrl;
    }

    public boolean hasTrigger() {
        // False when no pushTrigger was parsed or when the parsed trigger reports itself disabled.
        return mTriggers != null && mTriggers.isEnabled();
    }

    public Triggers getPushTrigger() {
        return mTriggers;
    }

}

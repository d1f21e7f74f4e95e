/*
 * Builds the app's whole configuration from one JSON object in a single constructor pass:
 * languages, city data, localized home-screen labels, flags, front page, sections sorted by slot,
 * images and social tiles, design, social and booking links, currency, contact details and tile
 * data. Construction also has side effects. It passes the city's metro value to
 * PDFTools.downloadPDF. When the video id differs from the one stored in the "concierge"
 * preferences, it copies a new video from the network into the app's files directory before
 * returning. After that the object is read through its getters; setFacebookAppId is the only
 * setter.
 */
package com.velnono.core.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.velnono.R;
import com.velnono.core.helper.I18n;
import com.velnono.core.helper.JsonPathExt;
import com.velnono.core.helper.PDFTools;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Currency;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

public class App {
    /**
     * A video is fetched from this base plus "/", the video id and ".mp4".
     */
    public final static String VIDEO_URL = "http://cms.hotelguide.example/assets/upload/video";
    private static final String TAG = App.class.getSimpleName();
    private String _id;
    private FrontPage _frontPage;
    private Image _background;
    private Image _backgroundBlur;
    private ArrayList<String> _languages;
    private Tile _instagramTile;
    private Tile _twitterTile;
    private Tile _pinterestTile;
    private Tile _googleplusTile;
    private Tile _tripadvisorTile;
    private Tile _facebookTile;
    private Flags _flags;
    private JSONObject _city;
    private String _facebookId;
    private String _facebookURL;
    private String _facebookAppId;
    private String _tripAdvisorURL;
    private String _googleplusURL;
    private String _linkedinURL;
    private String _instagramURL;
    private String _pinterestURL;
    private String _availproURL;
    private String _twitterId;
    private String _generalReservationURL;
    private String _flurryApiKey;
    private String _cityName;
    private String _cityId;
    private String _metro;
    private ArrayList<Section> _sections;
    private String _currency;
    private Boolean _disableCart;
    private Boolean _disableHotelName;
    private String _PoiButton;
    private String _homeStartExploringButton;
    private String _homeHotelInfoButton;
    private String _homeMapButton;
    private String _homeTodayButton;
    private String _sideMenuGetStarted;
    private Image logo;
    private Image sideMenuBackground;
    /**
     * Starts empty, so getCurrencySymbol never returns null, even when meta or its currency is
     * missing or blank.
     */
    private String _currencySymbol = "";
    private String _videoId;
    /**
     * Primitive, so it stays false unless meta.video_enabled is present.
     */
    private boolean _videoEnabled = false;
    private TileData _twitterTileData;
    private TileData _pinterestTileData;
    private TileData _googleplusTileData;
    private TileData _tripadvisorTileData;
    private TileData _facebookTileData;
    private TileData _instagramTileData;
    private TileData _facilitiesTileData;
    private TileData _toursTileData;
    private TileData _offersTileData;
    private TileData _aboutusTileData;
    private String _email;
    private String _phone;
    private Design mDesign;
    private WebRadio mWebRadio;

    /**
     * Parses in a fixed order, with each block guarded by containsKey except languages. Languages
     * must be present as an array of objects with a code entry; without it languages.size() throws
     * NullPointerException. Exceptions not caught inside, such as a failed cast, propagate to the
     * caller and no App is produced. When a new video is found, the call does blocking network and
     * file I/O on the calling thread.
     */
    @SuppressWarnings("unchecked")
    public App(Context context, JSONObject json) {
        try {
            this._id = (String) json.get("_id");
            JSONArray languages = (JSONArray) json.get("languages");
            this._languages = new ArrayList<String>(languages.size());
            for (int i = 0; i < languages.size(); i++) {
                JSONObject language = (JSONObject) languages.get(i);
                this._languages.add((String) language.get("code"));
            }
            // The metro download, the video id and the whole video check run only when a city
            // object exists; without one the video id stays null and nothing is downloaded.
            if (json.containsKey("city")) {
                this._city = (JSONObject) json.get("city");
                if (this._city.containsKey("_id")) {
                    this._cityId = (String) this._city.get("_id");
                }
                if (this._city.containsKey("name")) {
                    this._cityName = (String) this._city.get("name");
                }
                if (this._city.containsKey("metro")) {
                    JSONObject metro = (JSONObject) this._city.get("metro");
                    if (metro.containsKey("ios")) {
                        this._metro = (String) metro.get("ios");
                        PDFTools.downloadPDF(context, this._metro);
                    }
                }
                // A top-level video entry takes precedence over the city's own video entry.
                if (json.containsKey("video")) {
                    this._videoId = json.getAsString("video");
                } else {
                    this._videoId = (String) this._city.get("video");
                }
                // check if it is new
                SharedPreferences pre = context.getSharedPreferences("concierge", Context.MODE_PRIVATE);
                // Falls back to the R.string.video_id resource when no id has been saved yet, so a
                // first run downloads only if the configured id differs from that resource value.
                String currentVideoId = pre.getString("video_id", context.getString(R.string.video_id));
                if (!currentVideoId.equals(this._videoId)) {
                    // there new video for this place. download!
                    // downloading
                    BufferedInputStream inStream = null;
                    FileOutputStream outStream = null;
                    try {
                        // The 3 s connect and 5 s read timeouts bound each wait, not the whole
                        // transfer. A stalled or failed connection lands in the catch below, which
                        // only prints the stack trace and lets construction continue.
                        URL url = new URL(VIDEO_URL + "/" + this._videoId + ".mp4");
                        Log.w(TAG, "video download beginning: " + url);
                        URLConnection ucon = url.openConnection();
                        ucon.setReadTimeout(5000);
                        ucon.setConnectTimeout(3000);
                        InputStream is = ucon.getInputStream();
                        inStream = new BufferedInputStream(is, 1024 * 5);
                        // open in file
                        File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + "video_hotel_temp.mp4");
                        outStream = new FileOutputStream(file.getAbsolutePath());
                        byte[] buff = new byte[5 * 1024];
                        // copy
                        int len;
                        while ((len = inStream.read(buff)) != -1) {
                            outStream.write(buff, 0, len);
                        }
                        // rename
                        outStream.flush();
                        // The new id is saved only after the copy completes without an exception,
                        // so an interrupted download is retried the next time an App is
                        // constructed.
                        if (!file.renameTo(new File(context.getFilesDir().getAbsolutePath() + File.separator + "video_hotel.mp4"))) {
                            Log.e(TAG, "renameTo failed");
                        }
                        // all done
                        pre.edit().putString("video_id", this._videoId).apply();   // changing a video. don't downloading it next time from this source
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Both streams are closed here whether the copy succeeded or not; errors
                        // on close are printed and ignored.
                        if (outStream != null) {
                            try {
                                outStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        if (inStream != null) {
                            try {
                                inStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            // These home and side-menu labels are resolved by I18n.valueForKey from the appString
            // entries of the root object.
            this._homeStartExploringButton = I18n.valueForKey("appString.homeStartExploringButton", json, false);
            this._homeHotelInfoButton = I18n.valueForKey("appString.homeHotelInfoButton", json, false);
            this._homeMapButton = I18n.valueForKey("appString.homeMapButton", json, false);
            this._homeTodayButton = I18n.valueForKey("appString.homeTodayButton", json, false);
            this._sideMenuGetStarted = I18n.valueForKey("appString.sideMenuGetStarted", json, false);

            if (json.containsKey("flags")) {
                this._flags = new Flags((JSONObject) json.get("flags"));
            }
            // A missing frontPage still gets a default FrontPage, so getFrontPage is non-null
            // after construction; getFlags, by contrast, stays null when flags is absent.
            if (json.containsKey("frontPage")) {
                this._frontPage = new FrontPage((JSONObject) json.get("frontPage"));
            } else {
                this._frontPage = new FrontPage();
            }
            // The list is always created, so getSections returns an empty list rather than null
            // when sections is absent.
            this._sections = new ArrayList<Section>();
            if (json.containsKey("sections")) {
                JSONArray sect = (JSONArray) json.get("sections");
                for (int i = 0; i < sect.size(); i++) {
                    JSONObject item = (JSONObject) sect.get(i);
                    Section s = new Section(item, context);
                    _sections.add(s);

                    // Every section whose kind is webradio, ignoring case, replaces the previous
                    // WebRadio, so with several such sections the last one in JSON order wins.
                    if (s.getKind().equalsIgnoreCase("webradio"))
                        mWebRadio = new WebRadio(s.getTitle(), s.getWebRadioSubtitle(), s.getWebRadioURL());
                }
            }

            // Sorts ascending by slot: slots 3, 1, 2 end up as 1, 2, 3. Collections.sort is
            // stable, so sections that share a slot keep their JSON order, and getSectionById
            // searches in this sorted order.
            Collections.sort(this._sections, new Comparator<Section>() {
                @Override
                public int compare(Section lhs, Section rhs) {
                    return lhs.getSlot() - rhs.getSlot();
                }
            });
            if (json.containsKey("asset")) {
                JSONObject asset = (JSONObject) json.get("asset");
                // The four images are built from whatever the asset object holds under each key,
                // including null when a key is absent. These lines are outside the tile try block,
                // so a failure here aborts construction.
                this._background = new Image((JSONObject) asset.get("background"));
                this._backgroundBlur = new Image((JSONObject) asset.get("background-blur"));
                this.logo = new Image((JSONObject) asset.get("logo"));
                this.sideMenuBackground = new Image((JSONObject) asset.get("sidemenuBackground"));

                if (asset.containsKey("tile")) {

                    // A failure on any tile is caught and logged. Tiles built before it keep their
                    // values and the rest stay null: if the twitter tile throws, instagram is set
                    // and pinterest through facebook stay null.
                    try {
                        JSONObject tile = (JSONObject) asset.get("tile");
                        this._instagramTile = new Tile((JSONObject) tile.get("instagram"));
                        this._twitterTile = new Tile((JSONObject) tile.get("twitter"));
                        this._pinterestTile = new Tile((JSONObject) tile.get("pinterest"));
                        this._googleplusTile = new Tile((JSONObject) tile.get("googleplus"));
                        this._tripadvisorTile = new Tile((JSONObject) tile.get("tripadvisor"));
                        this._facebookTile = new Tile((JSONObject) tile.get("facebook"));
                    } catch (Exception ex) {
                        Log.e(TAG, "Get Social Tiles failed");
                    }
                }
            }

            if (json.containsKey("design")) {
                mDesign = new Design((JSONObject) json.get("design"));
            }

            // Without an integration object, every link and id below stays null, including the
            // Flurry key.
            if (json.containsKey("integration")) {
                JSONObject integration = (JSONObject) json.get("integration");

                this._facebookId = (String) JsonPathExt.readOpt(integration, "$.facebook.id");
                this._facebookURL = (String) JsonPathExt.readOpt(integration, "$.facebook.url");
                this._facebookAppId = (String) JsonPathExt.readOpt(integration, "$.facebook.app_id");
                this._tripAdvisorURL = (String) JsonPathExt.readOpt(integration, "$.tripadvisor.url");
                this._googleplusURL = (String) JsonPathExt.readOpt(integration, "$.googleplus.url");
                this._linkedinURL = (String) JsonPathExt.readOpt(integration, "$.linkedin.url");
                this._instagramURL = (String) JsonPathExt.readOpt(integration, "$.instagram.url");
                this._pinterestURL = (String) JsonPathExt.readOpt(integration, "$.pinterest.url");
                this._availproURL = (String) JsonPathExt.readOpt(integration, "$.availpro.url");
                this._twitterId = (String) JsonPathExt.readOpt(integration, "$.twitter.id");
                this._generalReservationURL = (String) JsonPathExt.readOpt(integration, "$.reservation.url");
                // The Flurry key falls back to the fixed default string when the entry is absent,
                // null or empty.
                this._flurryApiKey = integration.containsKey("androidFlurryKey") ? (String) integration.get("androidFlurryKey") : "YOUR_FLURRY_API_KEY";

                if (this._flurryApiKey == null || this._flurryApiKey.length() == 0) {
                    this._flurryApiKey = "YOUR_FLURRY_API_KEY";
                }
            }

            if (json.containsKey("meta")) {
                JSONObject meta = (JSONObject) json.get("meta");

                // The symbol is derived from the code. A non-blank value of three or more
                // characters is tried as an ISO 4217 code, so "EUR" yields the symbol Currency
                // gives for the device's default locale, while "EURO" makes getInstance throw and
                // the raw "EURO" is used. A shorter value such as "$" is used unchanged, and a
                // null or blank value leaves the symbol empty.
                if (meta.containsKey("currency")) {
                    this._currency = (String) meta.get("currency");
                    if (this._currency != null && !this._currency.trim().isEmpty()) {
                        if (this._currency.length() >= 3) {
                            try {
                                Currency currencyInstance = Currency.getInstance(this._currency);
                                this._currencySymbol = currencyInstance.getSymbol();
                            } catch (IllegalArgumentException e) {
                                this._currencySymbol = this._currency;
                            }
                        } else {
                            this._currencySymbol = this._currency;
                        }
                    }
                }

                // Kept as boxed Booleans so an absent key stays null; the getters below turn null
                // into false.
                if (meta.containsKey("disable_cart")) {
                    this._disableCart = (Boolean) meta.get("disable_cart");
                }

                if (meta.containsKey("disabled_hotel_name")) {
                    this._disableHotelName = (Boolean) meta.get("disabled_hotel_name");
                }

                if (meta.containsKey("video_enabled")) {
                    this._videoEnabled = (Boolean) meta.get("video_enabled");
                }
                if (meta.containsKey("POIButton")) {
                    this._PoiButton = I18n.valueForKey("title", (JSONObject) meta.get("POIButton"), true);
                }

            }

            // When tile_data exists, all ten TileData fields are assigned, each from whatever
            // value, possibly null, sits under its key.
            if (json.containsKey("tile_data")) {
                JSONObject tileData = (JSONObject) json.get("tile_data");

                this._twitterTileData = new TileData((JSONObject) tileData.get("twitter"));
                this._pinterestTileData = new TileData((JSONObject) tileData.get("pinterest"));
                this._googleplusTileData = new TileData((JSONObject) tileData.get("googleplus"));
                this._tripadvisorTileData = new TileData((JSONObject) tileData.get("tripadvisor"));
                this._facebookTileData = new TileData((JSONObject) tileData.get("facebook"));
                this._instagramTileData = new TileData((JSONObject) tileData.get("instagram"));

                this._facilitiesTileData = new TileData((JSONObject) tileData.get("facilities"));
                this._toursTileData = new TileData((JSONObject) tileData.get("tours"));
                this._offersTileData = new TileData((JSONObject) tileData.get("offers"));
                this._aboutusTileData = new TileData((JSONObject) tileData.get("about_us"));

            }

            // Email and phone are read only when a contact object exists; otherwise both getters
            // return null.
            if (json.containsKey("contact")) {
                this._email = (String) JsonPathExt.readOpt(json, "$.contact.email");
                this._phone = (String) JsonPathExt.readOpt(json, "$.contact.phone");
            }
        } catch (Throwable e) {
            throw e;
        }
    }

    public String getPoiButton() {
        return this._PoiButton;
    }

    public String getId() {
        return this._id;
    }

    public Image getBackground() {
        return this._background;
    }

    public Flags getFlags() {
        return this._flags;
    }

    public FrontPage getFrontPage() {
        return this._frontPage;
    }

    public Image getBackgroundBlur() {
        return this._backgroundBlur;
    }

    public Image getLogo() {
        return this.logo;
    }

    public Image getSideMenuBackground() {
        return sideMenuBackground;
    }

    public ArrayList<String> getLanguages() {
        return this._languages;
    }

    public JSONObject getCity() {
        return this._city;
    }

    public String getFacebookId() {
        return this._facebookId;
    }

    public String getFacebookURL() {
        return this._facebookURL;
    }

    public String getFacebookAppId() {
        return this._facebookAppId;
    }

    public void setFacebookAppId(String _facebookAppId) {
        this._facebookAppId = _facebookAppId;
    }

    public String getTripAdvisorURL() {
        return this._tripAdvisorURL;
    }

    public String getInstagramURL() {
        return this._instagramURL;
    }

    public String getGoogleplusURL() {
        return this._googleplusURL;
    }

    public String getPinterestURL() {
        return this._pinterestURL;
    }

    public String getGeneralReservationURL() {
        return this._generalReservationURL;
    }

    public String getAvailproURL() {
        return this._availproURL;
    }

    public String getTwitterId() {
        return this._twitterId;
    }

    public Tile getInstagramTile() {
        return this._instagramTile;
    }

    public Tile getTwitterTile() {
        return this._twitterTile;
    }

    public Tile getPinterestTile() {
        return this._pinterestTile;
    }

    public Tile getGoogleplusTile() {
        return this._googleplusTile;
    }

    public Tile getTripadvisorTile() {
        return this._tripadvisorTile;
    }

    public Tile getFacebookTile() {
        return this._facebookTile;
    }

    public TileData getTwitterTileData() {
        return this._twitterTileData;
    }

    public TileData getPinterestTileData() {
        return this._pinterestTileData;
    }

    public TileData getGoogleplusTileData() {
        return this._googleplusTileData;
    }

    public TileData getTripadvisorTileData() {
        return this._tripadvisorTileData;
    }

    public TileData getFacebookTileData() {
        return this._facebookTileData;
    }

    public TileData getFacilitiesTileData() {
        return this._facilitiesTileData;
    }

    public TileData getToursTileData() {
        return this._toursTileData;
    }

    public TileData getOffersTileData() {
        return this._offersTileData;
    }

    public TileData getAboutusTileData() {
        return this._aboutusTileData;
    }

    public TileData getInstagramTileData() {
        return this._instagramTileData;
    }

    public String getEmail() {
        return this._email;
    }

    public String getPhone() {
        return this._phone;
    }

    public String getFlurryApiKey() {
        return this._flurryApiKey;
    }

    public String getCityName() {
        return this._cityName;
    }

    public String getCityId() {
        return this._cityId;
    }

    public String getMetro() {
        return this._metro;
    }

    public ArrayList<Section> getSections() {
        return this._sections;
    }

    public String getCurrency() {
        return this._currency;
    }

    public String getCurrencySymbol() {
        return _currencySymbol;
    }

    /**
     * Linear search over the slot-sorted list that returns the first section whose id equals
     * sectionID, or null when none matches.
     */
    public Section getSectionById(String sectionID) {
        if (this._sections != null) {
            for (int i = 0; i < this._sections.size(); i++) {
                if (this._sections.get(i).getId().equals(sectionID))
                    return this._sections.get(i);
            }
        }
        return null;
    }

    /**
     * Returns the meta.disable_cart value, or false when that key was absent.
     */
    public boolean getDisableCart() {
        if (this._disableCart != null) {
            try {
                return this._disableCart;
            } catch (Exception ex) {

            }
        }

        return false;
    }

    /**
     * Same rule as getDisableCart, applied to meta.disabled_hotel_name: an absent key means false.
     */
    public boolean getDisableHotelName() {
        if (this._disableHotelName != null) {
            try {
                return this._disableHotelName;
            } catch (Exception ex) {

            }
        }
        return false;
    }

    public String getHomeStartExploringButton() {
        return this._homeStartExploringButton;
    }

    public String getHomeHotelInfoButton() {
        return this._homeHotelInfoButton;
    }

    public String getHomeMapButton() {
        return this._homeMapButton;
    }

    public String getHomeTodayButton() {
        return this._homeTodayButton;
    }

    public String getSideMenuGetStarted() {
        return this._sideMenuGetStarted;
    }

    /**
     * Boxes the primitive field, so the result is never null.
     */
    public Boolean getVideoEnabled() {
        return this._videoEnabled;
    }

    public String getLinkedinURL() {
        return _linkedinURL;
    }

    public Design getDesign() {
        return mDesign;
    }

    public WebRadio getWebRadio() {
        return mWebRadio;
    }
}

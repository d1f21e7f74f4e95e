/*
 * Builds and calls this app's REST endpoints from one shared instance. The constructor derives the
 * "every", "today" and localized data feed URLs from the app id and city string resources, and the
 * "every" URL becomes the base passed to RESTClient. Every URL goes through serverUrl, so one
 * system property can point all requests at another server. The request methods hand a URL,
 * parameters and a callback to the inherited get, post, put and delete; like and unlike send this
 * installation's id and only log failures.
 */
package com.velnono.core.net;

import android.content.Context;
import android.util.Log;

import com.velnono.R;
import com.velnono.core.helper.DataManager;
import com.velnono.core.helper.Installation;
import com.velnono.core.model.ExploreObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class GFIAPIClient extends RESTClient {

    private static final String TAG = GFIAPIClient.class.getSimpleName();

    public static final String SERVICE_HOST = "service.example";
    /**
     * Shared literal path segment for the "every" and "today" feeds, appended unencoded before the
     * query string.
     */
    private static final String RESOURCES = "iphone@2x|thumb@2x";
    public static final String RICH_TEXT_TRUE = "?richText=true";

    private String _hotelServiceURL;
    private String _hotelId;

    private String _todayServiceURL;
    private String _appDataFeedURL;
    private Context _context;

    private static GFIAPIClient instance;

    protected GFIAPIClient(Context context, String hotelServiceURL, String hotelId) {
        super(hotelServiceURL);

        _hotelServiceURL = hotelServiceURL;
        _hotelId = hotelId;
        _todayServiceURL = serverUrl("https://" + SERVICE_HOST + "/collect/v2/today/" + _hotelId + "/" + RESOURCES + RICH_TEXT_TRUE);
        _appDataFeedURL = serverUrl("https://" + SERVICE_HOST + "/api/download/localized/" + context.getString(R.string.city));
        // Kept for Installation.id in the like calls; the singleton holds it for as long as the
        // instance lives.
        _context = context;
    }

    /**
     * With the system property "velnono.server" (a base URL) set, the URL's scheme and host are
     * replaced by it; unset, the URL stands.
     */
    public static String serverUrl(String url) {
        String base = System.getProperty("velnono.server");
        return base == null ? url : url.replaceFirst("^\\w+://[^/]+", base);
    }

    public static GFIAPIClient getInstance(Context context) {
        // The instance is created on the first call; later calls ignore their context and return
        // that first instance.
        if (instance == null) {
            String hotelId = context.getString(R.string.gfi_app_id);
            String serviceUrl = serverUrl("https://" + SERVICE_HOST + "/collect/v2/every/" + hotelId + "/" + RESOURCES + RICH_TEXT_TRUE);
            instance = new GFIAPIClient(context, serviceUrl, hotelId);
        }
        return instance;
    }

    public void getHotelContent(HttpResultInterface httpResult) {
        // Passes an empty relative path to the inherited getPath, whose base is the "every" URL
        // given to the superclass.
        getPath("", null, httpResult);
    }

    public void getTodayContent(HttpResultInterface httpResult) {
        get(_todayServiceURL, null, httpResult);
    }

    public void getAppDataFeedContent(HttpResultInterface httpResult) {
        get(_appDataFeedURL, null, httpResult);
    }

    public void getContentFromUrl(String url, HttpResultInterface httpResult) {
        get(url, null, httpResult);
    }

    public void postTourRequest(Date date, int numberOfAdults, int numberOfChildren, String name, String email, String message, HttpResultInterface result) {
        // Formats only the calendar day, using the device's default time zone.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        String url = serverUrl("https://" + SERVICE_HOST + "/api/book/tour");

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("date", df.format(date).toString());
        // Counts are sent as decimal strings because the parameter map holds only strings.
        params.put("numberOfAdults", "" + numberOfAdults);
        params.put("numberOfChildren", "" + numberOfChildren);
        params.put("name", name);
        params.put("email", email);
        params.put("message", message);
        // The recipient is the email of the hotel that DataManager currently holds.
        params.put("sendTo", DataManager.getInstance().getHotel().getEmail());

        post(url, params, result);
    }

    public void addLike(ExploreObject exploreObject) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("udid", Installation.id(_context));
        String url = serverUrl("https://" + SERVICE_HOST + "/share/likes/" + exploreObject.getId());
        // Fire and forget: success is ignored and failure is only logged, so the caller learns
        // nothing of the outcome.
        put(url, params,
                new HttpResult() {
                    @Override
                    public void onSuccess(HttpRequest request, int statusCode, Object result) { }

                    @Override
                    public void onFailed(HttpRequest request, int statusCode, Exception e) {
                        Log.e(TAG, "Failed to add like", e);
                    }
                });
    }

    public void removeLike(ExploreObject exploreObject) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("udid", Installation.id(_context));
        String url = serverUrl("https://" + SERVICE_HOST + "/share/likes/" + exploreObject.getId());
        // Same URL and udid as addLike, sent with DELETE instead of PUT.
        delete(url, params,
                new HttpResult() {
                    @Override
                    public void onSuccess(HttpRequest request, int statusCode, Object result) { }

                    @Override
                    public void onFailed(HttpRequest request, int statusCode, Exception e) {
                        Log.e(TAG, "Failed to remove like", e);
                    }
                });
    }

    public String getHotelServiceURL() {
        return _hotelServiceURL;
    }

    public String getTodayServiceURL() {
        return _todayServiceURL;
    }
}

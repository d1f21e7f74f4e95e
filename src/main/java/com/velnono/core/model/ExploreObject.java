/*
 * Base for explore entries that can be shown on a map; subclasses supply only getObjectType. The
 * constructor parses the shared fields: id, name, localized intro and body, likes, metro, a
 * primary address, extra addresses, push trigger, opening timetable and image. Marker and overlay
 * builders turn addresses into Google Maps MarkerOptions or osmdroid OverlayItems. getExploreType
 * maps the subclass's type string to an ExploreType. Likes is the only field with a setter.
 */
package com.velnono.core.model;

import android.content.Context;

import com.velnono.core.helper.I18n;
import com.velnono.core.helper.ImageUtil;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.osmdroid.views.overlay.OverlayItem;

public abstract class ExploreObject implements MarkerOptionsProvider, Serializable {

    private static final String TAG = ExploreObject.class.getSimpleName();

    private String _id = null;
    private String _name = null;
    private String _intro = null;
    private String _body = null;
    private String _metro = null;
    private Address _address = null;
    private Image _image = null;
    private int _likes;
    private List<Address> _addresses;
    private Triggers mTriggers;
    private Timetable mTimetable;

    public ExploreObject(JSONObject object) {
        if (object.containsKey("_id")) {
            _id = (String) object.get("_id");
        }
        if (object.containsKey("name")) {
            _name = (String) object.get("name");
        }
        _intro =  I18n.valueForKey("intro", object, true);
        _body =  I18n.valueForKey("body", object, true);
        if (object.containsKey("likes")) {
            // The cast unboxes to int, so the value must be an Integer.
            _likes = (Integer) object.get("likes");
        }
        if (object.containsKey("metro")) {
            _metro = (String) object.get("metro");
        }

        // Built whether or not the key exists; a missing "address" passes null to Address.
        _address = new Address((JSONObject) object.get("address"));
        // Always non-null, so getAddresses and getAllMarkersOptions give an empty list when
        // "addresses" is absent or empty.
        _addresses = new ArrayList<>();

        if (object.containsKey("addresses")) {
            JSONArray addressesJson = (JSONArray) object.get("addresses");

            if (addressesJson.size() > 0) {
                for (Object json : addressesJson.toArray()) {
                    final JSONObject addressObject = (JSONObject) json;
                    Address address = new Address(addressObject);
                    _addresses.add(address);
                }
            }
        }

        if (object.containsKey("pushTrigger")) {
            mTriggers = Triggers.Factory.fromJSON((JSONObject) object.get("pushTrigger"));
        }

        if (object.containsKey("openAt")) {
            // The openAt value must be a JSON array.
            mTimetable = Timetable.Factory.fromJSON((JSONArray) object.get("openAt"));

        }

        _image = ImageUtil.imageFromJson(object);
    }

    @Override
    public MarkerOptions getMarkerOptions(Address address) {
        // A null address falls back to the primary address, so getMarkerOptions(null) marks the
        // main location.
        if(address == null) {
            address = _address;
        }

        // Anchor (0.35, 1.0) puts the point 35% in from the marker image's left edge, at its
        // bottom, on the position.
        return new MarkerOptions()
                .position(address.getLatLng())
                .title(_name)
                .snippet(address.getAddress())
                .anchor(0.35f, 1.0f);
    }

    @Override
    public ArrayList<MarkerOptions> getAllMarkersOptions() {
        ArrayList<MarkerOptions> markerOptionses = new ArrayList<>();
        // One marker per extra address, in list order; the primary address is added only if it
        // also appears in the list.
        for (Address address : _addresses) {
            markerOptionses.add(getMarkerOptions(address));
        }

        return markerOptionses;
    }

    @Override
    public OverlayItem getOverlayItem(Context context) {
        // Uses only the primary address; the context is not read.
        OverlayItem overlayItem = new OverlayItem(getName(),
                _address.getAddress(),
                _address.getGeoPoint());

        // Makes the bottom center of the marker touch the geo point.
        overlayItem.setMarkerHotspot(OverlayItem.HotspotPlace.BOTTOM_CENTER);

        return  overlayItem;
    }

    public ExploreType getExploreType() {
        // Goes through the string overload, so the subclass's getObjectType text decides the
        // result, and unrecognized text gives null.
        return ExploreType.getExploreType(getObjectType());
    }

    public abstract String getObjectType();

    public String getId() {
        return _id;
    }

    public String getName() {
        return _name;
    }

    public String getIntro() {
        return _intro;
    }

    public String getBody() {
        return _body;
    }

    public Address getAddress() {
        return _address;
    }

    public Image getImage() {
        return _image;
    }

    public int getLikes() {
        return _likes;
    }

    public void setLikes(int likes) {
        _likes = likes;
    }

    public String getMetro() {
        return _metro;
    }

    public List<Address> getAddresses() {
        return _addresses;
    }

    public boolean hasTrigger() {
        return mTriggers != null && mTriggers.isEnabled();
    }

    public Triggers getPushTrigger() {
        return mTriggers;
    }

    public boolean hasTimetable() {
        return mTimetable != null;
    }

    public Timetable getTimetable() {
        return mTimetable;
    }

}

/*
 * Holds one location: a latitude/longitude pair plus optional street, postcode, city and free-text
 * address strings. It is filled either from a parsed JSON object by the first constructor, or
 * field by field through the setters after the no-argument constructor. The coordinates are kept
 * as plain doubles and turned into a LatLng or GeoPoint only when asked for.
 */
package com.velnono.core.model;

import com.google.android.gms.maps.model.LatLng;

import java.io.Serializable;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

import org.osmdroid.util.GeoPoint;

public class Address implements Serializable {
    private double _longitude;
    private double _latitude;
    private String _street;
    private String _postcode;
    private String _city;
    private String _address;

    /**
     * Reads only the keys that are present; a null object or an absent key leaves the field at its
     * default (0.0 or null). The coordinates array is read as latitude at index 0 and longitude at
     * index 1, and is ignored unless it has exactly two entries.
     */
    public Address(JSONObject json) {
        if (json != null) {
            if (json.containsKey("coordinates")) {
                JSONArray coordinates = (JSONArray) json.get("coordinates");
                if (coordinates != null && coordinates.size() == 2) {
                    try {
                        // The Double cast fails for whole numbers the parser returns as another
                        // Number type; for [48, 2.5], 48 throws on the cast and the catch reads it
                        // as 48.0.
                        _latitude = (Double) coordinates.get(0);
                    } catch (Exception ecept) {
                        _latitude = ((Number) coordinates.get(0))
                                .doubleValue();
                    }
                    try {
                        _longitude = (Double) coordinates.get(1);
                    } catch (Exception ecept) {
                        _longitude = ((Number) coordinates.get(1))
                                .doubleValue();
                    }
                }
            }
            if (json.containsKey("street")) {
                _street = (String) json.get("street");
            }
            if (json.containsKey("postcode")) {
                _postcode = (String) json.get("postcode");
            }
            if (json.containsKey("city")) {
                _city = (String) json.get("city");
            }
            if (json.containsKey("address")) {
                _address = (String) json.get("address");
            }
        }
    }

    public Address() {

    }

    /**
     * Both converters build a new object from the current fields on every call, so values changed
     * through the setters show up in later calls.
     */
    public LatLng getLatLng() {
        return new LatLng(_latitude, _longitude);
    }

    public GeoPoint getGeoPoint() {
        return new GeoPoint(_latitude, _longitude);
    }

    public double getLongitude() {
        return _longitude;
    }

    public double getLatitude() {
        return _latitude;
    }

    public String getStreet() {
        return _street;
    }

    public String getPostcode() {
        return _postcode;
    }

    public String getCity() {
        return _city;
    }

    public String getAddress() {
        return _address;
    }

    public void setLongitude(double _longitude) {
        this._longitude = _longitude;
    }

    public void setLatitude(double _latitude) {
        this._latitude = _latitude;
    }

    public void setStreet(String _street) {
        this._street = _street;
    }

    public void setPostcode(String _postcode) {
        this._postcode = _postcode;
    }

    public void setCity(String _city) {
        this._city = _city;
    }

    public void setAddress(String _address) {
        this._address = _address;
    }
}

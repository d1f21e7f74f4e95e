/*
 * A mutable model for one "today" entry, filled through setters, carrying text, date, image,
 * coordinates, addresses, a push trigger and a timetable. Besides plain access it builds Google
 * Maps marker options, one per address, each showing the item's title and that address's text.
 * hasTrigger and hasTimetable let callers check the optional parts before using them.
 */
package com.velnono.core.model;

import com.velnono.R;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TodayItem implements Serializable {
    /**
     * These fields are package-private, so other classes in this package can read and write them
     * without the setters.
     */
    String _id;
    String _categoryId;
    String _title;
    String _intro;
    String _body;
    String _date;
    Image _image;
    Double _longitude;
    Double _latitude;
    String _addres;
    String _video;
    String _ticketUrl;
    private List<Address> mAddresses;
    private Triggers mTriggers;
    private Timetable mTimetable;

    public void setTicketUrl(String ticketUrl) {
        this._ticketUrl = ticketUrl;
    }

    public void setId(String id) {
        this._id = id;
    }

    public void setCategoryId(String categoryId) {
        this._categoryId = categoryId;
    }

    public void setTitle(String title) {
        this._title = title;
    }

    public void setIntro(String intro) {
        this._intro = intro;
    }

    public void setBody(String body) {
        this._body = body;
    }

    public void setImage(Image image) {
        this._image = image;
    }

    public String getDate() {
        return _date;
    }

    public void setDate(String _date) {
        this._date = _date;
    }

    public void setLongitude(Double longitude) {
        this._longitude = longitude;
    }

    public void setLatitude(Double latitude) {
        this._latitude = latitude;
    }

    public void setAddress(String address) {
        this._addres = address;
    }

    public void setVideo(String video) {
        this._video = video;
    }

    public void setAddresses(List<Address> _addresses) {
        this.mAddresses = _addresses;
    }

    /**
     * Stores the trigger as given; hasTrigger still reports false until the trigger is also
     * enabled.
     */
    public void setPushTrigger(Triggers triggers) {
        this.mTriggers = triggers;
    }

    public void setTimetable(Timetable timetable) {
        this.mTimetable = timetable;
    }

    public String getId() {
        return _id;
    }

    public String getCategoryId() {
        return _categoryId;
    }

    public String getTitle() {
        return _title;
    }

    public String getIntro() {
        return _intro;
    }

    public String getBody() {
        return _body;
    }

    public Image getImage() {
        return _image;
    }

    public Double getLongitude() {
        return _longitude;
    }

    public Double getLatitude() {
        return _latitude;
    }

    public String getAddress() {
        return _addres;
    }

    public String getVideo() {
        return _video;
    }

    public List<Address> getAddresses() {
        return mAddresses;
    }

    /**
     * The address list must be set first, since a null list throws NullPointerException. A null
     * entry in the list gives a null element in the result, so the result always has exactly one
     * element per address.
     */
    public ArrayList<MarkerOptions> getAllMarkersOptions() {
        ArrayList<MarkerOptions> markerOptionsArrayList = new ArrayList<>();
        for (Address address : mAddresses) {
            markerOptionsArrayList.add(getMarkerOptions(address));
        }

        return markerOptionsArrayList;
    }

    /**
     * The anchor puts the pin's point 35% across its width and on its bottom edge, so that spot of
     * the image sits on the address's coordinates.
     */
    public MarkerOptions getMarkerOptions(Address address) {
        if (null == address)
            return null;

        return new MarkerOptions()
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.pin_sightseeing))
                .position(address.getLatLng())
                .title(_title)
                .snippet(address.getAddress())
                .anchor(0.35f, 1.0f);
    }

    /**
     * Returns the latitude/longitude associated with the item as a GPS coordinate.
     *
     * @return the latitude/longitude associated with the item as a GPS coordinate.
     */
    public LatLng getLatLng() {
        // The coordinates unbox from Double, so calling this before both setLatitude and
        // setLongitude have been given non-null values throws NullPointerException.
        return new LatLng(_latitude, _longitude);
    }

    public String getTicketUrl() {
        return _ticketUrl;
    }

    /**
     * Both conditions are needed: a stored trigger that is disabled counts as having no trigger.
     */
    public boolean hasTrigger() {
        return null != mTriggers && mTriggers.isEnabled();
    }

    public Triggers getPushTrigger() {
        return mTriggers;
    }

    public boolean hasTimetable() {
        return null != mTimetable;
    }

    public Timetable getTimetable() {
        return mTimetable;
    }
}

/*
 * Holds the fields of a share post (name, link, caption, description and message) plus an id and a
 * source tag, and can travel between components as a Parcelable. Each constructor fills it from
 * one kind of content. Explore objects and today items get a share-site link built from the
 * current app id, offers use their own share URL and a hotel-name caption, and the six-string form
 * sets every field directly. toFacebookBundle exports the five post fields under fixed string
 * keys.
 */
package com.velnono.core.helper;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.velnono.R;
import com.velnono.core.model.ExploreObject;
import com.velnono.core.model.Offer;
import com.velnono.core.model.TodayItem;

import java.util.Locale;

public class ShareMessage implements Parcelable {
    /**
     * Required by Parcelable; it rebuilds an instance through the Parcel constructor.
     */
    public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {

        public ShareMessage createFromParcel(Parcel in) {
            return new ShareMessage(in);
        }

        public ShareMessage[] newArray(int size) {
            return new ShareMessage[size];
        }

    };

    private String _id;
    /**
     * Source tag set by each constructor: explore, today or hotel.
     */
    private String _flurryId;
    private String _name;
    private String _link;
    private String _caption;
    private String _description;
    /**
     * Only the six-string constructor, the Parcel constructor and setMessage set this; otherwise
     * it stays null.
     */
    private String _message;

    public ShareMessage(ExploreObject exploreObject) {
        // The link encodes app id, object type, object id and device language. For example, app
        // 12, type place, id 9 and English give .../share/12/place/9?lang=en. DataManager's app
        // and the object's address must be non-null here.
        String link = "http://share.example/share/" + DataManager.getInstance().getApp().getId() + "/" + exploreObject.getObjectType() + "/" + exploreObject.getId() + "?lang=" + Locale.getDefault().getLanguage();

        this._flurryId = "explore";
        this._id = exploreObject.getId();
        this._name = exploreObject.getName();
        this._link = link;
        this._caption = exploreObject.getAddress().getStreet();
        this._description = exploreObject.getBody();
    }

    public ShareMessage(TodayItem todayItem) {
        // Same link scheme, with a fixed today segment in place of the object type.
        String link = "http://share.example/share/" + DataManager.getInstance().getApp().getId() + "/today/" + todayItem.getId() + "?lang=" + Locale.getDefault().getLanguage();

        this._flurryId = "today";
        this._id = todayItem.getId();
        this._name = todayItem.getTitle();
        this._link = link;
        this._caption = todayItem.getAddress();
        this._description = todayItem.getBody();
    }

    public ShareMessage(Offer offer, Context context) {
        this._flurryId = "hotel";
        this._id = offer.getId();
        this._name = offer.getTitle();
        this._link = offer.getShareUrl();
        // The localized template is passed through GFIStringUtil, then String.format fills its
        // placeholder with the current hotel's name, so DataManager must hold a hotel.
        this._caption = GFIStringUtil.GFIgetString(context.getString(R.string.share_offer_caption));
        this._caption = String.format(this._caption, DataManager.getInstance().getHotel().getName());
        this._description = offer.getBody();
    }

    /**
     * Also tags the message as hotel, whatever the content.
     */
    public ShareMessage(String id, String name, String link, String caption, String description, String message) {
        this._flurryId = "hotel";
        this._id = id;
        this._name = name;
        this._link = link;
        this._caption = caption;
        this._description = description;
        this._message = message;
    }

    // constructor that takes a Parcel and gives you an object populated with its values
    public ShareMessage(Parcel in) {
        // Slot order must match writeToParcel: name, link, caption, description, message, id,
        // flurry id.
        String[] data = new String[7];
        in.readStringArray(data);
        this._name = data[0];
        this._link = data[1];
        this._caption = data[2];
        this._description = data[3];
        this._message = data[4];
        this._id = data[5];
        this._flurryId = data[6];
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Seven slots in fixed order; the Parcel constructor reads them back by index, so any
        // added field must go at the same position in both.
        parcel.writeStringArray(new String[]{this._name,
                this._link,
                this._caption,
                this._description,
                this._message,
                this._id,
                this._flurryId});
    }

    /**
     * Leaves out the id and source tag; null fields are stored as null values under their keys.
     */
    public Bundle toFacebookBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("name", this._name);
        bundle.putString("link", this._link);
        bundle.putString("caption", this._caption);
        bundle.putString("description", this._description);
        bundle.putString("message", this._message);

        return bundle;
    }

    // Getter
    public String getName() {
        return _name;
    }

    // Setter
    public void setName(String _name) {
        this._name = _name;
    }

    // Getter
    public String getLink() {
        return _link;
    }

    // Setter
    public void setLink(String _link) {
        this._link = _link;
    }

    // Getter
    public String getCaption() {
        return _caption;
    }

    // Setter
    public void setCaption(String _caption) {
        this._caption = _caption;
    }

    // Getter
    public String getDescription() {
        return _description;
    }

    // Setter
    public void setDescription(String _description) {
        this._description = _description;
    }

    // Getter
    public String getMessage() {
        return _message;
    }

    // Setter
    public void setMessage(String _message) {
        this._message = _message;
    }

    // Getter
    public String getId() {
        return _id;
    }

    // Getter
    public String getFlurryId() {
        return _flurryId;
    }
}

/*
 * Holds one trigger record (id, type code, section, item, delay and enabled flag) whose fields are
 * set only through the self-typed Init builder, usually via Factory, which reads the same fields
 * from an org.json object, a json-smart object or a Cursor row. Both JSON readers expect the id at
 * the top level and the other fields nested under a "triggers" object. Instances also travel
 * between Android components as a Parcel, where writeToParcel and the Parcel constructor must keep
 * one field order. The Gson annotations map the fields to the bare key names.
 */
package com.velnono.core.model;

import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class Triggers implements Parcelable, Serializable {
    private static final String TAG = Triggers.class.getSimpleName();
    /** Constants **/
    private static final String JSON_ID = "_id";
    /**
     * Key of the nested object that holds every field except the id, e.g.
     * {"_id":"a1","triggers":{"ofType":2,"section":"s","item":"i","delay":60,"enabled":true}}.
     */
    private static final String JSON_TRIGGERS = "triggers";
    private static final String JSON_OF_TYPE = "ofType";
    private static final String JSON_SECTION = "section";
    private static final String JSON_ITEM = "item";
    private static final String JSON_DELAY = "delay";
    private static final String JSON_ENABLED = "enabled";
    /** Members **/
    @SerializedName(JSON_ID)
    private String mId;
    /**
     * Gson applies these names to a flat object, so Gson output places ofType and the other fields
     * beside _id rather than under a triggers object.
     */
    @SerializedName(JSON_OF_TYPE)
    private int mOfType;
    @SerializedName(JSON_SECTION)
    private String mSection;
    @SerializedName(JSON_ITEM)
    private String mItem;
    @SerializedName(JSON_DELAY)
    private int mDelay;
    @SerializedName(JSON_ENABLED)
    private boolean mEnabled;

    /** Constructors **/
    //Parcel Constructor
    protected Triggers (Parcel in) {
        // Reads fields in the exact order writeToParcel writes them; reordering either side shifts
        // every later value.
        mId = in.readString();
        mOfType = in.readInt();
        mSection = in.readString();
        mItem = in.readString();
        mDelay = in.readInt();
        //No such methode readBoolean
        mEnabled = in.readInt() == 1;
    }

    /**
     * Copies the builder's current values, so later setter calls on the same builder leave this
     * instance unchanged.
     */
    protected Triggers (Init<?> builder) {
        this.mId = builder.mId;
        this.mOfType = builder.mOfType;
        this.mSection = builder.mSection;
        this.mItem = builder.mItem;
        this.mDelay = builder.mDelay;
        this.mEnabled = builder.mEnabled;
    }

    /** Accessors **/
    public String getId () { return mId; }
    public int getOfType () { return mOfType; }
    public String getSection () { return mSection; }
    public String getItem () { return mItem; }
    public int getDelay () { return mDelay; }
    public boolean isEnabled () { return mEnabled; }

    /** toString **/
    @Override
    public String toString () {
        StringBuilder result = new StringBuilder ();
        result.append (Triggers.class.getSimpleName ()).append (": { ");
        result.append ("id:").append(mId).append (",");
        result.append ("ofType:").append(mOfType).append (",");
        result.append ("section:").append(mSection).append (",");
        result.append ("item:").append(mItem).append (",");
        result.append ("delay:").append(mDelay).append (",");
        result.append ("enabled:").append(mEnabled);
        return result.toString ();
    }

    /** Builder **/
    public static class Builder extends Init<Builder> {

        /**
         * Fixes the self type to Builder, so every chained setter returns Builder and build() can
         * end the chain.
         */
        public Builder (String triggerId) {
            super(triggerId);
        }

        @Override
        protected Builder self () {
            return this;
        }
    }

    /**
     * Self-referencing generic base: each setter returns self(), typed as the concrete subclass T,
     * so subclasses that add their own setters stay chainable in any order.
     */
    protected abstract static class Init<T extends Init<T>> {
        private String mId;
        private int mOfType;
        private String mSection;
        private String mItem;
        private int mDelay;
        private boolean mEnabled;

        public Init (String triggerId) {
            this.mId = triggerId;
            // Defaults when a setter is not called: type 0, no section or item, delay 300 and
            // enabled.
            this.mOfType = 0;
            this.mSection = null;
            this.mItem = null;
            this.mDelay = 300;
            this.mEnabled = true;
        }

        public T setOfType (int ofType) {
            this.mOfType = ofType;
            return self();
        }

        public T setSection (String section) {
            this.mSection = section;
            return self();
        }

        public T setItem (String item) {
            this.mItem = item;
            return self();
        }

        public T setDelay (int delay) {
            this.mDelay = delay;
            return self();
        }

        public T setEnabled (boolean enabled) {
            this.mEnabled = enabled;
            return self();
        }

        /**
         * May be called more than once; each call makes a new Triggers from the values set so far.
         */
        public Triggers build () {
            return new Triggers(this);
        }

        protected abstract T self ();
    }

    /** Factory **/
    public static class Factory {
        /**
         * Static method to create a new Triggers object from the given JSONObject
         * @param jsonObject | May be null
         * @return Triggers object or NULL
         */
        public static Triggers fromJSON (final org.json.JSONObject jsonObject) {
            // Null input returns null instead of throwing, the same result the catch below gives.
            if (jsonObject == null) { return null; }
            try {
                // Any missing key or value of the wrong kind throws JSONException, which is logged
                // and turned into null, so callers must check the result.
                String triggerId = jsonObject.getString (JSON_ID);
                org.json.JSONObject triggers = jsonObject.getJSONObject (JSON_TRIGGERS);
                return new Builder(triggerId)
                        .setOfType (triggers.getInt (JSON_OF_TYPE))
                        .setSection (triggers.getString (JSON_SECTION))
                        .setItem (triggers.getString (JSON_ITEM))
                        .setDelay (triggers.getInt (JSON_DELAY))
                        .setEnabled (triggers.getBoolean (JSON_ENABLED))
                        .build ();
            } catch (JSONException ex) {
                Log.e (TAG, "PushTrigger.Factory.fromJSON:" + ex.getMessage ());
                return null;
            }
        }

        /**
         * Static method to create a new Triggers object from the given net.minidev.json.JSONObject
         * @param jsonObject | Must not be null
         * @return Triggers object
         */
        public static Triggers fromJSON (final net.minidev.json.JSONObject jsonObject) {

            // Unlike the org.json reader, nothing is caught here: id, section and item are trimmed
            // and the raw values are cast, so a missing key or a value that is not already an
            // Integer or Boolean throws instead of giving null.
            String triggerId = jsonObject.getAsString (JSON_ID).trim ();
            net.minidev.json.JSONObject triggers = (net.minidev.json.JSONObject) jsonObject.get (JSON_TRIGGERS);
            return new Builder(triggerId)
                    .setOfType ((Integer)triggers.get (JSON_OF_TYPE))
                    .setSection (triggers.getAsString (JSON_SECTION).trim ())
                    .setItem (triggers.getAsString (JSON_ITEM).trim ())
                    .setDelay ((Integer)triggers.get (JSON_DELAY))
                    .setEnabled ((Boolean) triggers.get (JSON_ENABLED))
                    .build ();
        }

        /**
         * Static method to create a new Triggers object from the given Cursor
         *
         * @param cursor
         * @return Triggers object
         */
        public static Triggers fromCursor (Cursor cursor) {
            // Reads columns by position: 0 id, 1 type, 2 section, 3 item, 4 delay, 5 enabled,
            // where only 1 means true. The cursor must already be on a row, and its query must
            // list the columns in this order.
            return new Builder (cursor.getString (0))
                    .setOfType (cursor.getInt (1))
                    .setSection (cursor.getString (2))
                    .setItem (cursor.getString (3))
                    .setDelay (cursor.getInt (4))
                    .setEnabled ((cursor.getInt (5)) == 1)
                    .build ();
        }
    }

    /** Parcelable **/
    @Override
    public int describeContents () {
        return 0;
    }

    @Override
    public void writeToParcel (Parcel dest, int flags) {
        dest.writeString (mId);
        dest.writeInt (mOfType);
        dest.writeString (mSection);
        dest.writeString (mItem);
        dest.writeInt (mDelay);
        // Writes the flag as 1 or 0, which the Parcel constructor reads back with == 1.
        dest.writeInt (mEnabled ? 1 : 0);
    }

    /**
     * Android calls this to rebuild Triggers objects and arrays from a Parcel; it delegates to the
     * Parcel constructor.
     */
    public static final Parcelable.Creator<Triggers> CREATOR = new Parcelable.Creator<Triggers> () {

        @Override
        public Triggers createFromParcel (Parcel source) {
            return new Triggers(source);
        }

        @Override
        public Triggers[] newArray (int size) {
            return new Triggers[size];
        }
    };
}

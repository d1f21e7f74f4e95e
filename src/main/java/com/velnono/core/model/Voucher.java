/*
 * Reads one voucher from JSON: texts through I18n, the image id, stock counts, an optional UTC end
 * date and the redeem form as FormChamp objects. The end date is kept as epoch milliseconds, and
 * the remaining-time getters derive seconds, hours and whole days from it against the current
 * clock. Everything except the end time is final after construction.
 */
package com.velnono.core.model;

import com.velnono.core.helper.I18n;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.TimeZone;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * An e-voucher: texts, image, optional countdown to its end date, stock and the form to redeem it.
 */
public class Voucher implements Serializable {

    /**
     * FormChamp matches the JSON "inputType" to these by upper-casing it, so "textarea" maps to
     * TEXTAREA.
     */
    public enum FormInputType {
        TEXT, TEXTAREA, CHECKBOX
    }

    /**
     * One field of the redeem form.
     */
    public static class FormChamp implements Serializable {
        private final String mLabel;
        private final String mValueType;
        private final FormInputType mInputType;
        private final boolean mOptional;

        public FormChamp(JSONObject json) {
            mLabel = I18n.valueForKey("label", json, true);
            mValueType = json.getAsString("valueType");
            // An inputType other than text, textarea or checkbox, in any case, throws
            // IllegalArgumentException and aborts the whole voucher.
            mInputType = FormInputType.valueOf(json.getAsString("inputType").toUpperCase(Locale.US));
            // Only a JSON true makes the field optional; a missing key, false or the string "true"
            // leave it required.
            mOptional = Boolean.TRUE.equals(json.get("optional"));
        }

        public String getLabel() {
            return mLabel;
        }

        /**
         * "text", "email", "phone"...
         */
        public String getValueType() {
            return mValueType;
        }

        public FormInputType getInputType() {
            return mInputType;
        }

        public boolean isOptional() {
            return mOptional;
        }
    }

    private final String mId;
    private final String mName;
    private final String mIntro;
    private final String mBody;
    private final String mImage;
    private final boolean mCountdown;
    /**
     * Not final because it is set only when "endDate" exists; otherwise it stays 0, and every
     * remaining-time getter then returns 0.
     */
    private long mEndTime;
    private final int mStock;
    private final int mNumberUsed;
    private final ArrayList<FormChamp> mFormChamps = new ArrayList<>();

    public Voucher(JSONObject json) {
        mId = json.getAsString("_id");
        mName = I18n.valueForKey("name", json, true);
        mIntro = I18n.valueForKey("intro", json, true);
        mBody = I18n.valueForKey("body", json, true);
        mImage = json.getAsString("image");
        mCountdown = Boolean.TRUE.equals(json.get("countdown"));
        if (json.containsKey("endDate")) {
            // The pattern has a literal Z and whole seconds, so text with milliseconds fails to
            // parse; the zone is set to UTC by hand because the literal Z is not read as a zone.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                mEndTime = format.parse(json.getAsString("endDate")).getTime();
            } catch (ParseException e) {
                // A malformed date aborts construction with an unchecked exception wrapping the
                // ParseException.
                throw new IllegalArgumentException(e);
            }
        }
        // A missing stock or use count reads as 0.
        mStock = json.containsKey("stock") ? ((Number) json.get("stock")).intValue() : 0;
        mNumberUsed = json.containsKey("numberUsed") ? ((Number) json.get("numberUsed")).intValue() : 0;
        // Without a "form" key the list stays empty, never null.
        if (json.containsKey("form")) {
            for (Object champ : (JSONArray) json.get("form")) {
                mFormChamps.add(new FormChamp((JSONObject) champ));
            }
        }
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public String getIntro() {
        return mIntro;
    }

    public String getBody() {
        return mBody;
    }

    /**
     * Image id.
     */
    public String getImage() {
        return mImage;
    }

    public boolean isCountdown() {
        return mCountdown;
    }

    /**
     * Clamps at 0 once the end time has passed; integer division drops the partial second, so 90
     * 500 ms left gives 90.
     */
    public long getSecondsBetween() {
        return Math.max(0, (mEndTime - System.currentTimeMillis()) / 1000);
    }

    /**
     * Whole hours by truncation: 7 199 seconds gives 1.
     */
    public long getHoursBetween() {
        return getSecondsBetween() / 3600;
    }

    /**
     * Whole days by truncation: 47 hours gives 1, so the last day shows 0.
     */
    public int getDaysRemaining() {
        return (int) (getHoursBetween() / 24);
    }

    public int getStock() {
        return mStock;
    }

    public int getNumberUsed() {
        return mNumberUsed;
    }

    /**
     * Returns the internal list itself, so changes the caller makes to it change the voucher.
     */
    public ArrayList<FormChamp> getFormChamps() {
        return mFormChamps;
    }
}

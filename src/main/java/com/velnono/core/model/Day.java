/*
 * Weekday enum that travels through Parcels as its ordinal.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Weekdays in timetable order, Monday first.
 */
public enum Day implements Parcelable {
    MONDAY, TUESDAY, WEDNESDAY, THURSDAY, FRIDAY, SATURDAY, SUNDAY;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only the ordinal is written, e.g. TUESDAY as 1, so reordering the constants changes what
        // a parcel decodes to.
        dest.writeInt(ordinal());
    }

    public static final Parcelable.Creator<Day> CREATOR = new Parcelable.Creator<Day>() {
        @Override
        public Day createFromParcel(Parcel source) {
            // An int outside 0 to 6 throws ArrayIndexOutOfBoundsException.
            return values()[source.readInt()];
        }

        @Override
        public Day[] newArray(int size) {
            return new Day[size];
        }
    };
}

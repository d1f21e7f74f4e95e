/*
 * One weekday of an opening timetable: the day, an open flag and an ordered list of time slots.
 * Adding a slot marks the day open; isOpen then asks each slot whether the current time falls
 * inside it. getDay and toString turn the day and its slots into localized display text.
 * Parcelling writes the day, the flag as an int, the slot count and each slot, and the Parcel
 * constructor reads them back in exactly that order.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.velnono.core.helper.GFIStringUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class TimetableDay implements Parcelable, Serializable {

    private static final String TAG = TimetableDay.class.getSimpleName();

    private Day mDay;

    private boolean mOpen;

    private ArrayList<TimeSlot> mTimeSlots;

    public TimetableDay(Day day) {
        mDay = day;
        mOpen = false;
        mTimeSlots = new ArrayList<>();
    }

    /**
     * The order of reads must mirror writeToParcel, or the fields would be filled from the wrong
     * values.
     */
    protected TimetableDay(Parcel in) {
        this.mDay = in.readParcelable(Day.class.getClassLoader());
        this.mOpen = in.readInt() == 1;
        int size = in.readInt();
        this.mTimeSlots = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            this.mTimeSlots.add((TimeSlot) in.readParcelable(TimeSlot.class.getClassLoader()));
        }
    }

    /**
     * A day counts as open only after at least one slot has been added; there is no way here to
     * clear the flag or remove slots.
     */
    public void addTimeSlot(String startTime, String endTime) {
        mOpen = true;
        TimeSlot timeSlot = new TimeSlot(startTime, endTime);
        mTimeSlots.add(timeSlot);
    }

    /**
     * A null day throws NullPointerException at the switch; any enum value not listed returns the
     * empty string.
     */
    public String getDay() {
        String day = "";

        switch (this.mDay) {
            case MONDAY:
                day = GFIStringUtil.GFIgetString("monday");
                break;

            case TUESDAY:
                day = GFIStringUtil.GFIgetString("tuesday");
                break;

            case WEDNESDAY:
                day = GFIStringUtil.GFIgetString("wednesday");
                break;

            case THURSDAY:
                day = GFIStringUtil.GFIgetString("thursday");
                break;

            case FRIDAY:
                day = GFIStringUtil.GFIgetString("friday");
                break;

            case SATURDAY:
                day = GFIStringUtil.GFIgetString("saturday");
                break;

            case SUNDAY:
                day = GFIStringUtil.GFIgetString("sunday");
                break;
        }

        return day;
    }

    /**
     * Once a slot matches, the || short-circuits and isCurrent stays true for the rest of the
     * loop. With slots 08:00–12:00 and 14:00–18:00 at 15:00, the first check fails and the second
     * succeeds, so the day is open. An empty list always gives false.
     */
    public boolean isOpen() {
        boolean open = false;

        boolean isCurrent = false;
        int size = (mTimeSlots != null) ? mTimeSlots.size() : 0;
        for (int i = 0; i < size; i++) {
            if (isCurrent || mTimeSlots.get(i).isCurrentTimeSlot()) {
                isCurrent = true;
            } else {
                isCurrent = false;
            }
        }

        if (mOpen && isCurrent) {
            open = true;
        }

        return open;
    }

    public ArrayList<TimeSlot> getTimeSlots() {
        return this.mTimeSlots;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mDay, flags);
        dest.writeInt(this.mOpen ? 1 : 0);
        // A null list is written as a count of 0, so it comes back as an empty list after
        // unparcelling.
        int size = (this.mTimeSlots != null) ? this.mTimeSlots.size() : 0;
        dest.writeInt(size);
        for (int i = 0; i < size; i++) {
            dest.writeParcelable(this.mTimeSlots.get(i), flags);
        }
    }

    public static final Parcelable.Creator<TimetableDay> CREATOR = new Parcelable.Creator<TimetableDay>() {
        @Override
        public TimetableDay createFromParcel(Parcel source) {
            return new TimetableDay(source);
        }

        @Override
        public TimetableDay[] newArray(int size) {
            return new TimetableDay[size];
        }
    };

    /**
     * Slots are joined by single spaces, for example "08:00 - 12:00 14:00 - 18:00"; with no slots
     * the localized "closed" text is returned.
     */
    @Override
    public String toString() {
        String string = "";
        int size = (mTimeSlots != null) ? mTimeSlots.size() : 0;
        for (int i = 0; i < size; i++) {
            if (i != 0) {
                string += " ";
            }
            string += mTimeSlots.get(i).toString();
        }

        if (string.trim().length() == 0) {
            string = GFIStringUtil.GFIgetString("openingHoursClosed");
        }

        return string;
    }
}

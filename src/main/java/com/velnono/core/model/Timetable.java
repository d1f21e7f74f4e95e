/*
 * Keeps a week of opening hours as seven TimetableDay entries indexed by Day ordinal. The factory
 * parses JSON slots into them, and callers read a day by index or ask for today's day.
 */
package com.velnono.core.model;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Locale;

import net.minidev.json.JSONArray;
import net.minidev.json.JSONObject;

/**
 * Opening hours of a week: one TimetableDay per weekday, Monday first.
 */
public class Timetable implements Serializable {

    /**
     * Indexed by Day.ordinal(), so index 0 is whichever Day constant is declared first.
     */
    private final TimetableDay[] mDays = new TimetableDay[7];

    /**
     * Private, so only Factory builds timetables; every Day gets its own TimetableDay, so a day
     * without slots is still present.
     */
    private Timetable() {
        for (Day day : Day.values()) {
            mDays[day.ordinal()] = new TimetableDay(day);
        }
    }

    /**
     * @param index 0 (Monday) to 6 (Sunday)
     */
    public TimetableDay getTimetableDay(int index) {
        // An index outside 0 to 6 throws ArrayIndexOutOfBoundsException.
        return mDays[index];
    }

    /**
     * Adds 5 to DAY_OF_WEEK and takes mod 7: Monday 2 gives 0, Saturday 7 gives 5, Sunday 1 gives
     * 6; the day comes from the default time zone.
     */
    public TimetableDay getCurrentTimetableDay() {
        // Calendar counts Sunday as 1 and Monday as 2.
        return mDays[(Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7];
    }

    public static class Factory {
        /**
         * Builds a timetable from entries {"day": "monday", "start": "09:00", "end": "18:00"}; a day
         * with no entry is closed.
         */
        public static Timetable fromJSON(JSONArray openAt) {
            Timetable timetable = new Timetable();
            for (Object o : openAt) {
                JSONObject slot = (JSONObject) o;
                // Upper-casing with Locale.US keeps names like "friday" matching on any device
                // locale; a name that is not a Day constant throws IllegalArgumentException.
                Day day = Day.valueOf(slot.getAsString("day").toUpperCase(Locale.US));
                // Several entries for the same day each add a slot to that day.
                timetable.mDays[day.ordinal()].addTimeSlot(slot.getAsString("start"), slot.getAsString("end"));
            }
            return timetable;
        }
    }
}

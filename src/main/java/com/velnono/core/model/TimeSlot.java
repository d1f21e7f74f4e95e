/*
 * One opening interval of a day, stored as two "HH:mm" strings, that can tell whether the device's
 * current local time falls inside it. It travels between Android components as a Parcelable,
 * writing and reading start then end in the same order.
 */
package com.velnono.core.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeSlot implements Parcelable, Serializable {

    private static final String TAG = TimeSlot.class.getSimpleName();

    private String mStartTime;

    private String mEndTime;

    public TimeSlot(String startTime, String endTime) {
        mStartTime = startTime;
        mEndTime = endTime;
    }

    protected TimeSlot(Parcel in) {
        this.mStartTime = in.readString();
        this.mEndTime = in.readString();
    }

    /**
     * Times are compared as minutes since midnight over the half-open range [start, end). For
     * 09:00–17:30 the range is 540..1050, so 17:29 (1049) matches and 17:30 (1050) does not. The
     * end must lie later than the start on the same day for any time to match. A string that fails
     * to parse is logged and gives false.
     */
    public boolean isCurrentTimeSlot() {
        boolean isCurrent = false;

        Calendar now = Calendar.getInstance();
        int currentTime = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);

        // Locale.US keeps the digit parsing independent of the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", Locale.US);
        try {
            Date date = sdf.parse(mStartTime);
            Calendar cMin = Calendar.getInstance();
            cMin.setTime(date);
            date = sdf.parse(mEndTime);
            Calendar cMax = Calendar.getInstance();
            cMax.setTime(date);

            int minTime = cMin.get(Calendar.HOUR_OF_DAY) * 60 + cMin.get(Calendar.MINUTE);
            int maxTime = cMax.get(Calendar.HOUR_OF_DAY) * 60 + cMax.get(Calendar.MINUTE);

            if (currentTime >= minTime && currentTime < maxTime) {
                isCurrent = true;
            }
        } catch (ParseException e) {
            Log.e(TAG, "isCurrentTimeSlot", e);
        }

        return isCurrent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.mStartTime);
        dest.writeString(this.mEndTime);
    }

    public static final Parcelable.Creator<TimeSlot> CREATOR = new Parcelable.Creator<TimeSlot>() {
        @Override
        public TimeSlot createFromParcel(Parcel source) {
            return new TimeSlot(source);
        }

        @Override
        public TimeSlot[] newArray(int size) {
            return new TimeSlot[size];
        }
    };

    @Override
    public String toString() {
        // Produces text such as "09:00 - 17:30", which TimetableDay joins to list a day's hours.
        return mStartTime + " - " + mEndTime;
    }
}

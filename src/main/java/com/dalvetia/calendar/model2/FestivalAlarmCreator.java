/*
 * Each raw interface method calls its typed counterpart, which returns FestivalAlarm results that
 * the raw method widens to Object.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind FestivalAlarm.CREATOR. It rebuilds instances through the protected Parcel
 * constructor.
 */
final class FestivalAlarmCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createFestivalAlarm(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newFestivalAlarmArray(size);
    }

    public FestivalAlarm createFestivalAlarm(Parcel source) {
        // Consumes fields from the parcel's current position, so the parcel must hold a
        // FestivalAlarm there.
        return new FestivalAlarm(source);
    }

    public FestivalAlarm[] newFestivalAlarmArray(int size) {
        return new FestivalAlarm[size];
    }
}

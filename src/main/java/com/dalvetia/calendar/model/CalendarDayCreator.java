/*
 * Lets Android recreate CalendarDay objects and arrays of them from parcels. The framework entry
 * points forward to create and createArray.
 */
package com.dalvetia.calendar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CalendarDayCreator implements Parcelable.Creator<CalendarDay> {

    public CalendarDay createFromParcel(Parcel source) {
        return create(source);
    }

    public CalendarDay create(Parcel source) {
        // Delegates to the Parcel constructor, which reads fields in writeToParcel order.
        return new CalendarDay(source);
    }

    public CalendarDay[] newArray(int size) {
        return createArray(size);
    }

    public CalendarDay[] createArray(int size) {
        return new CalendarDay[size];
    }
}

/*
 * Rebuilds Reminder objects through Reminder's Parcel constructor and allocates Reminder arrays;
 * the untyped Creator methods delegate to createItem and createArray.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

final class ReminderCreator implements Parcelable.Creator{
	public ReminderCreator() {

    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public Reminder createItem(Parcel in) {
        return new Reminder(in);
    }

    public Reminder[] createArray(int size) {
        return new Reminder[size];
    }
}

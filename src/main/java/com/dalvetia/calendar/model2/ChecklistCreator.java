/*
 * Both interface methods delegate to the typed helpers below, which can be called directly to get
 * a Checklist or Checklist[] without casting the Object results.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind Checklist.CREATOR. It rebuilds instances through the protected Parcel
 * constructor.
 */
final class ChecklistCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createChecklist(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newChecklistArray(size);
    }

    public Checklist createChecklist(Parcel source) {
        return new Checklist(source);
    }

    public Checklist[] newChecklistArray(int size) {
        // An array of the requested length whose slots are all null.
        return new Checklist[size];
    }
}

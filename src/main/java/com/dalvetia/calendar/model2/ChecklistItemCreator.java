/*
 * createFromParcel and newArray return the Object types the raw interface demands, while the typed
 * helpers they call give ChecklistItem and ChecklistItem[] to direct callers.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind ChecklistItem.CREATOR. It rebuilds instances through the protected Parcel
 * constructor.
 */
final class ChecklistItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createChecklistItem(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newChecklistItemArray(size);
    }

    public ChecklistItem createChecklistItem(Parcel source) {
        // Reads one item from the parcel's current position and advances past it.
        return new ChecklistItem(source);
    }

    public ChecklistItem[] newChecklistItemArray(int size) {
        return new ChecklistItem[size];
    }
}

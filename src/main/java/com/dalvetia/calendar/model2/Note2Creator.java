/*
 * The raw Creator methods hand straight to createNote2 and newNote2Array, the typed entry points
 * for code that wants Note2 values.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Creator behind Note2.CREATOR. It rebuilds instances through the protected Parcel
 * constructor.
 */
final class Note2Creator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createNote2(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newNote2Array(size);
    }

    public Note2 createNote2(Parcel source) {
        return new Note2(source);
    }

    public Note2[] newNote2Array(int size) {
        // The length is the requested size, and every slot is null.
        return new Note2[size];
    }
}

/*
 * Rebuilds Note objects through Note's Parcel constructor and allocates Note arrays; the untyped
 * Creator methods delegate to the typed helpers.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

final class NoteCreator implements Parcelable.Creator{
	
    public NoteCreator() {

    }

    @Override
    public Object createFromParcel(Parcel in) {
        return createNote(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }

    public Note createNote(Parcel in) {
        return new Note(in);
    }

    public Note[] createArray(int size) {
        return new Note[size];
    }
}

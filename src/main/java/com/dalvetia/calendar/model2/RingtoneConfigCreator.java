/*
 * Rebuilds RingtoneConfig objects from parcels for the Android Parcelable mechanism: the untyped
 * interface methods forward to typed helpers that call the protected Parcel constructor or
 * allocate an empty array.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

final class RingtoneConfigCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createRingtoneConfig(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newRingtoneConfigArray(size);
    }


    public RingtoneConfig createRingtoneConfig(Parcel source) {
        return new RingtoneConfig(source);
    }

    public RingtoneConfig[] newRingtoneConfigArray(int size) {
        return new RingtoneConfig[size];
    }
}

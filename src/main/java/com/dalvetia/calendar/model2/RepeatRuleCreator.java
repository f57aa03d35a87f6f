/*
 * Rebuilds RepeatRule objects from parcels for the Android Parcelable mechanism, forwarding the
 * untyped interface methods to typed helpers that call the protected Parcel constructor or
 * allocate an array.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

final class RepeatRuleCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return createRepeatRule(in);
    }

    @Override
    public Object[] newArray(int size) {
        return newRepeatRuleArray(size);
    }

    public RepeatRule createRepeatRule(Parcel source) {
        return new RepeatRule(source);
    }

    public RepeatRule[] newRepeatRuleArray(int size) {
        return new RepeatRule[size];
    }
}

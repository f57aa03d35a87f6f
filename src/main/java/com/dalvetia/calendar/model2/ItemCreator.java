/*
 * Rebuilds plain Item objects through Item's Parcel constructor and allocates Item arrays; the
 * untyped Creator methods delegate to the typed helpers.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

final class ItemCreator implements Parcelable.Creator{
	 public ItemCreator() {

     }

     @Override
     public Object createFromParcel(Parcel in) {
         return createItem(in);
     }

     @Override
     public Object[] newArray(int size) {
         return createArray(size);
     }

     public Item createItem(Parcel in) {
         return new Item(in);
     }

     public Item[] createArray(int size) {
         return new Item[size];
     }
}

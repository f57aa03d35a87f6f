/*
 * Base for the shown Parcelable model classes, holding an id plus active and deleted flags. Each
 * shown subclass calls this writeToParcel and Parcel constructor first, so these three values lead
 * its Parcel.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

public class Item implements Parcelable {
    public static final Creator CREATOR = new ItemCreator();

    private String id;
    private boolean active;
    private boolean deleted;

    public Item(String id, boolean active, boolean deleted) {
        this.id = id;
        this.active = active;
        this.deleted = deleted;
    }

    public int describeContents() {
        return 0;
    }

    public String getId() {
        return this.id;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isDeleted() {
        return this.deleted;
    }

    /**
     * Marking an item deleted, or restoring it, also clears active.
     */
    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
        this.setActive(false);
    }

    public void writeToParcel(Parcel dest, int flags) {
        // Booleans are written as single bytes, in the order the Parcel constructor reads them.
        dest.writeString(this.id);
        dest.writeByte((byte) (this.active ? 1 : 0));
        dest.writeByte((byte) (this.deleted ? 1 : 0));
    }

    protected Item(Parcel in) {
        this.id = in.readString();
        this.active = in.readByte() != (byte) 0;
        this.deleted = in.readByte() != (byte) 0;
    }
}

/*
 * Holds one checklist entry: its text, completion and editing flags, and position. Two entries
 * compare equal when all four values match. toMap gives the per-item map used by Checklist.toMap,
 * and the Parcel constructor reads the values in the order writeToParcel writes them.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;

public class ChecklistItem implements Parcelable {
    public static final Creator CREATOR = new ChecklistItemCreator();

    private String text;
    private boolean complete;
    private boolean editing;
    private int position;

    public ChecklistItem(String text, boolean complete, boolean editing, int position) {
        this.text = text;
        this.complete = complete;
        this.editing = editing;
        this.position = position;
    }

    /**
     * Copies all four values from the given item, so later setter calls on either object leave the
     * other unchanged.
     */
    public ChecklistItem(ChecklistItem item) {
        this.text = item.getText();
        this.complete = item.isComplete();
        this.editing = item.isEditing();
        this.position = item.getPosition();
    }

    /**
     * Blank entry: null text, not complete, already in editing mode, at the given position.
     */
    public static ChecklistItem createEmpty(int position) {
        return new ChecklistItem(null, false, true, position);
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isComplete() {
        return this.complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }

    public void setEditing(boolean editing) {
        this.editing = editing;
    }

    public boolean isEditing() {
        return this.editing;
    }

    public int getPosition() {
        return this.position;
    }

    /**
     * Text is compared null-aware, and editing, complete and position must all match. Any other
     * type, including null, is unequal.
     */
    public boolean equals(Object obj) {
        if (obj instanceof ChecklistItem) {
            ChecklistItem item = (ChecklistItem) obj;
            return (text == null ? item.getText() == null : text.equals(item.getText())) && editing == item.isEditing() &&
                    complete == item.isComplete() && position == item.getPosition() ? true : false;
        } else return false;
    }

    /**
     * Flags become '1' or '0' and position a decimal string; a null text is stored as null.
     */
    public Map toMap() {
        Map transform = new HashMap();
        transform.put("text", text);
        transform.put("is_complete", complete ? "1" : "0");
        transform.put("is_editing", editing ? "1" : "0");
        transform.put("position", position + "");

        return transform;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Field order must match the Parcel constructor: text, complete, editing, position.
        dest.writeString(this.text);
        dest.writeByte((byte) (this.complete ? 1 : 0));
        dest.writeByte((byte) (this.editing ? 1 : 0));
        dest.writeInt(this.position);
    }

    protected ChecklistItem(Parcel in) {
        this.text = in.readString();
        this.complete = in.readByte() != (byte) 0;
        this.editing = in.readByte() != (byte) 0;
        this.position = in.readInt();
    }
}

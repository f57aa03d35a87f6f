/*
 * Holds a card's id, on/off state and position, sorts cards by position, and maps the id to a
 * title string resource.
 */
package com.dalvetia.calendar.model;

import com.dalvetia.calendar.model.data.News;
import com.srewrl.cdfgdr.R;

/**
 * compareTo casts to CardItem, so cards sort in ascending index order and mixing in other types
 * throws.
 */
public class CardItem implements Comparable {
    private int id;
    private boolean isOn;
    private int index;

    public CardItem() {
    }

    public CardItem(int id, boolean isOn, int index) {
        this.id = id;
        this.isOn = isOn;
        this.index = index;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isOn() {
        return isOn;
    }

    public void setOn(boolean on) {
        isOn = on;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    @Override
    public String toString() {
        return "Card{" +
                "id=" + id +
                ", isOn=" + isOn +
                ", index=" + index +
                '}';
    }

    public int compareByIndex(CardItem another) {
        // Subtracting the indices gives a negative value when this card comes first, for example 2
        // - 5 = -3.
        return index - another.getIndex();
    }

    @Override
    public int compareTo(Object another) {
        return compareByIndex((CardItem) another);
    }

    public int getTitleRes() {
        // Ids below 100 are fixed card types, and ids from 100 up carry a news channel number
        // offset by 100.
        if (id < 100) {
            switch (id) {
                case 6:
                    return R.string.tung_shing;
                case 7:
                    return R.string.weather;
                case 8:
                    return R.string.advertisement;
                case 9:
                    return R.string.kaixinyike;
            }
        }
        else {
            // Id 103, for example, passes "3" to News.resolveTitleResId.
            return News.resolveTitleResId("" + (id - 100));
        }
        // Ids below 100 other than 6 to 9 fall back to the tung_shing title.
        return R.string.tung_shing;
    }
}

/*
 * Holds a dated checklist as an Item, caching the number of complete ChecklistItem entries and two
 * numbered text summaries. countCompleted and updateTexts run from the constructor and setItems.
 * toMap serialises each item through its own toMap and JsonUtils. The Parcel path copies the
 * cached values as they are instead of recomputing them.
 */
package com.dalvetia.calendar.model2;

import android.os.Parcel;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.dalvetia.calendar.util.JsonUtils;

/**
 * A list of ChecklistItem with cached completedCount, unfinishedText and allItemsText. Only the
 * constructor and setItems recompute them, so changing the list in place leaves them stale.
 */
public class Checklist extends Item {
    public static final Creator CREATOR = new ChecklistCreator();

    private Date createdAt;
    /**
     * Cast to ChecklistItem wherever it is read; getItems hands out this same reference.
     */
    private List items;
    private int completedCount = 0;

    private String unfinishedText;
    private String allItemsText;

    /**
     * Creates a checklist with a random UUID, not active or deleted, and stamped with the current
     * time.
     */
    public Checklist(List items) {
        this(UUID.randomUUID().toString(), false, false, new Date(), items);
    }

    public Checklist(String id, boolean active, boolean deleted, Date createdAt, List items) {
        super(id, active, deleted);
        this.createdAt = createdAt;
        this.items = items;
        completedCount = countCompleted();
        updateTexts();
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public List getItems() {
        return items;
    }

    public void setItems(List items) {
        this.items = items;
        completedCount = countCompleted();
        updateTexts();
    }

    public int getCompletedCount() {
        return completedCount;
    }

    public String getUnfinishedText() {
        return unfinishedText;
    }

    public String getAllItemsText() {
        return allItemsText;
    }

    /**
     * A null list counts as 0 complete.
     */
    private int countCompleted() {
        int count = 0;
        if (items != null) {
            for (ChecklistItem item : (List<ChecklistItem>) items) {
                if (item.isComplete()) {
                    ++count;
                }
            }
        }
        return count;
    }

    /**
     * Numbers entries by their 1-based list index, not by ChecklistItem position, and joins them
     * with '; '. Example: [A done, B open] gives allItemsText '1.A; 2.B' and unfinishedText '2.B'.
     * A null list leaves both texts unchanged, which means null right after construction.
     */
    private void updateTexts() {
        StringBuilder unfinishedTextBuilder;
        StringBuilder allItemsTextBuilder;

        if (items != null) {
            unfinishedTextBuilder = new StringBuilder();
            allItemsTextBuilder = new StringBuilder();
            for (int i = 0; i < items.size(); ++i) {
                if (!((ChecklistItem) items.get(i)).isComplete()) {
                    unfinishedTextBuilder.append((i + 1) + "." + ((ChecklistItem) items.get(i)).getText() + "; ");
                }

                allItemsTextBuilder.append((i + 1) + "." + ((ChecklistItem) items.get(i)).getText() + "; ");
            }
            // Only a non-empty builder ends with '; '. The length check keeps delete from getting
            // a negative start on an empty builder, which would throw.
            if (unfinishedTextBuilder.length() > 0)
                unfinishedTextBuilder.delete(unfinishedTextBuilder.length() - 2, unfinishedTextBuilder.length());
            if (allItemsTextBuilder.length() > 0)
                allItemsTextBuilder.delete(allItemsTextBuilder.length() - 2, allItemsTextBuilder.length());

            unfinishedText = unfinishedTextBuilder.toString();
            allItemsText = allItemsTextBuilder.toString();
        }
    }

    /**
     * createdAt and items must be non-null here. The items go under 'items' as the string form of
     * JsonUtils' array of item maps.
     */
    public Map toMap() {
        Map map = new HashMap();
        map.put("id", getId());
        map.put("create_time", createdAt.getTime() + "");
        map.put("is_delete", isDeleted() ? "1" : "0");

        List l = new ArrayList();
        for (ChecklistItem item : (List<ChecklistItem>) items) {
            l.add(item.toMap());
        }

        map.put("items", JsonUtils.toJsonArray(l).toString());

        return map;
    }

    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        // A null createdAt is written as -1, and the Parcel constructor turns -1 back into null.
        dest.writeLong(createdAt != null ? createdAt.getTime() : -1L);
        // Items are read back with ChecklistItem.CREATOR; the cached count and texts follow in the
        // same order.
        dest.writeTypedList(items);
        dest.writeInt(completedCount);
        dest.writeString(unfinishedText);
        dest.writeString(allItemsText);
    }

    protected Checklist(Parcel in) {
        super(in);
        long sel = in.readLong();
        this.createdAt = sel == -1 ? null : new Date(sel);
        this.items = in.createTypedArrayList(ChecklistItem.CREATOR);
        this.completedCount = in.readInt();
        this.unfinishedText = in.readString();
        this.allItemsText = in.readString();
    }
}

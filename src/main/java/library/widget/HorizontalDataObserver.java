/*
 * Forwards adapter data-set notifications to a HorizontalListView by setting its dataChanged and
 * dataValid flags, resetting it, and asking for a redraw and relayout. Invalidation also clears
 * the list's child views.
 */
package library.widget;

import android.database.DataSetObserver;

class HorizontalDataObserver extends DataSetObserver {
    HorizontalDataObserver(HorizontalListView owner) {
        this.owner = owner;
    }

    final HorizontalListView owner;

    @Override
    public void onChanged() {
        owner.dataChanged = true;
        owner.dataValid = false;
        owner.reset();
        owner.invalidate();
        owner.requestLayout();
    }

    @Override
    public void onInvalidated() {
        owner.dataValid = false;
        owner.reset();
        owner.clearViews();
        owner.invalidate();
        owner.requestLayout();
    }
}

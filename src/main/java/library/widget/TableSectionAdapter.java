/*
 * Adapts one section of a NestedListAdapter for a list. The row count comes from getItemType for
 * the fixed section, and each row view is built by createItemView. Rows have no data objects, and
 * every id is 0.
 */
package library.widget;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

class TableSectionAdapter extends BaseAdapter {

    TableSectionAdapter(NestedListAdapter adapter, int section) {
        this.tableAdapter = adapter;
        this.section = section;
    }

    final NestedListAdapter tableAdapter;
    final int section;

    @Override
    public int getCount() {
        return tableAdapter.getItemType(section);
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        return tableAdapter.createItemView(section, i, view, viewGroup);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }
}

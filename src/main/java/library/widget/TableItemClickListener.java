/*
 * Relays an item click in one section's list to the NestedListAdapter's row callback, adding the
 * section number fixed at construction. Nothing happens while the adapter has no callbacks.
 */
package library.widget;

import android.view.View;
import android.widget.AdapterView;

class TableItemClickListener implements AdapterView.OnItemClickListener {
    TableItemClickListener(NestedListAdapter adapter, int section) {
        this.tableAdapter = adapter;
        this.section = section;
    }
    final NestedListAdapter tableAdapter;
    final int section;
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        if (tableAdapter.callbacks != null) {
            tableAdapter.callbacks.onRowClick(adapterView, view, section, i);
        }
    }
}

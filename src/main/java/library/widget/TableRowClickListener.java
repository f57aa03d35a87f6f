/*
 * Row click callback; id receives the row's position within its section.
 */
package library.widget;

import android.view.View;
import android.widget.AdapterView;

public interface TableRowClickListener {
    void onRowClick(AdapterView<?> adapterView, View view, int section, int id);
}

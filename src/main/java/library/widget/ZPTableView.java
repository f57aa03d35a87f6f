/*
 * ListView that shows a NestedListAdapter at full content height. The row divider drawable and its
 * height come from XML attributes. setTableAdapter pushes them into the adapter together with the
 * context and any row click listener already set. Setting the listener later updates the current
 * adapter directly, so the two calls can come in either order.
 */
package library.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ListView;

import zwp.library.StyleableIds;

public class ZPTableView extends ListView {

    private NestedListAdapter tableAdapter;
    private Drawable rowDivider;
    private TableRowClickListener rowClickListener;
    private int rowDividerHeight;

    public ZPTableView(Context context) {
        this(context, null);
    }

    public ZPTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, StyleableIds.ZPTableView, 0, 0);
        rowDivider = array.getDrawable(StyleableIds.ZPTableView_zpRowDivider);
        // -1 means no height attribute was given, and the adapter's own divider height is then
        // left untouched.
        rowDividerHeight = array.getDimensionPixelSize(StyleableIds.ZPTableView_zpRowDividerHeight, -1);
        array.recycle();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int maxHeightSpec) {
        // A very large AT_MOST height lets every row be measured, so the list is as tall as its
        // content.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
                MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

    /**
     * The adapter is configured before setAdapter attaches it to the list.
     */
    public void setTableAdapter(NestedListAdapter adapter) {
        adapter.setContext(getContext());
        if (rowDivider != null) {
            adapter.setDivider(rowDivider);
        }
        if (rowDividerHeight != -1) {
            adapter.setDividerHeight(rowDividerHeight);
        }
        if (rowClickListener != null) {
            adapter.setCallbacks(rowClickListener);
        }
        setAdapter(adapter);
        this.tableAdapter = adapter;
    }

    public void setOnTableRowClickListener(TableRowClickListener listener) {
        if (tableAdapter != null) {
            tableAdapter.setCallbacks(listener);
        }
        this.rowClickListener = listener;
    }

}

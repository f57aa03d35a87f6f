/*
 * Shows a caller-supplied array of strings as a single-column list in a popup. A tap reports the
 * row's position and string to a listener, then closes the popup. The array is kept so that the
 * click handler can look up the label by position. The rows themselves are built from it only
 * once, in the constructor.
 */
package com.dalvetia.calendar.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文本列表弹出菜单
 */
public class TextPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private TextListener listener;
    /**
     * Kept by reference: changing its elements later changes the labels passed to the listener but
     * not the rows already shown.
     */
    private String[] items;

    public TextPopup(Context context, String[] items) {
        // Unlike the other popups, this one passes the context to the PopupWindow constructor.
        super(context);
        this.items = items;
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable());

        View contentView = View.inflate(context, R.layout.popup_text_layout, null);
        ListView listView = (ListView) contentView.findViewById(R.id.popup_text_list);

        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

        // A null array throws here, and an empty array gives an empty list.
        for (String item : items) {
            Map<String, Object> row = new HashMap<String, Object>();
            row.put("title", item);
            data.add(row);
        }

        SimpleAdapter adapter = new SimpleAdapter(context, data,
                R.layout.item_pop_text,
                new String[] { "title" },
                new int[] { R.id.item_pop_text_title }
        );

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        setContentView(contentView);
    }

    public void setListener(TextListener l) {
        listener = l;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            // The position indexes items directly because the rows were added in array order.
            listener.onSelected(this, position, items[position]);
        }

        dismiss();
    }

}

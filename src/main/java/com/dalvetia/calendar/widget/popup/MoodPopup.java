/*
 * Shows five mood choices, each an icon with its label, as a grid in a focusable popup that closes
 * on an outside touch. Icons and labels come from two parallel arrays read by the same index. The
 * constructor builds the grid rows from them. A tap reports the choice to the listener given to
 * setListener and then dismisses the popup.
 */
package com.dalvetia.calendar.widget.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.SimpleAdapter;

import com.srewrl.cdfgdr.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 情绪操作弹出菜单
 */
public class MoodPopup extends PopupWindow implements AdapterView.OnItemClickListener {

    private MoodListener listener;

    /**
     * Entry i pairs with moodLabels[i], so both arrays must keep the same length and order; the
     * constructor and onItemClick index them together.
     */
    private static final int[] moodIcons = new int[] {
            R.mipmap.icon_mood_normal,
            R.mipmap.icon_mood_happy,
            R.mipmap.icon_mood_angry,
            R.mipmap.icon_mood_sadness,
            R.mipmap.icon_mood_fear
    };

    private static final int[] moodLabels = new int[] {
            R.string.mood_normal,
            R.string.mood_happy,
            R.string.mood_angry,
            R.string.mood_sadness,
            R.string.mood_fear
    };

    public MoodPopup(Context context) {
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new ColorDrawable());

        View contentView = View.inflate(context, R.layout.popup_mood_layout, null);
        GridView gridView = (GridView) contentView.findViewById(R.id.popup_mood_grid);

        List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();

        for (int i = 0; i < moodIcons.length; i++) {
            Map<String, Object> row = new HashMap<String, Object>();
            // The "img" and "title" keys must match the from-keys given to the SimpleAdapter
            // below, which binds them to the row's image and title views.
            row.put("img", moodIcons[i]);
            row.put("title", context.getString(moodLabels[i]));
            data.add(row);
        }

        SimpleAdapter adapter = new SimpleAdapter(context, data,
                R.layout.item_pop_mood,
                new String[] { "img", "title" },
                new int[] { R.id.item_pop_mood_image, R.id.item_pop_mood_title }
        );

        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        setContentView(contentView);
    }

    public void setListener(MoodListener l) {
        listener = l;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        if (listener != null) {
            // The mood value is the grid position plus one, so the first item reports 1 and the
            // fifth reports 5; the icon and label ids come from the unshifted position.
            listener.onSelected(this, position + 1, moodIcons[position], moodLabels[position]);
        }

        // Dismisses after every tap, whether or not a listener is set.
        dismiss();
    }

}

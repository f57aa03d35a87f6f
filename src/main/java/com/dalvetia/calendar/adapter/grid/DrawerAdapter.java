/*
 * Supplies the rows of a drawer list from a fixed array of PushWeatherCode items, each row showing
 * an icon, a title and a badge. getCount and getItem read straight from the array, and each item
 * id is just its position. getView either inflates item_main_drawer_list and stores its three
 * child views in a DrawerViewHolder set as the view's tag, or takes that holder from a recycled
 * view. It then binds the item at the requested position.
 */
package com.dalvetia.calendar.adapter.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvetia.calendar.MainCalendarActivity;
import com.dalvetia.calendar.adapter2.ActivityContextAdapter;
import com.dalvetia.calendar.model.tool.PushWeatherCode;
import com.srewrl.cdfgdr.R;

public class DrawerAdapter extends ActivityContextAdapter {
    /**
     * Backing array: its length is the row count, and a position indexes it directly, so positions
     * must stay within its bounds.
     */
    private PushWeatherCode[] items;

    public DrawerAdapter(MainCalendarActivity mainCalendarActivity, PushWeatherCode[] pushWeatherCodeArr) {
        super(mainCalendarActivity);
        this.items = pushWeatherCodeArr;
    }

    @Override
    public int getCount() {
        return this.items.length;
    }

    @Override
    public Object getItem(int i) {
        return this.items[i];
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ImageView imageView;
        TextView textView;
        TextView textView2;
        if (view == null) {
            view = View.inflate(getContext(), R.layout.item_main_drawer_list, null);
            // When a fresh view is built for position 4, a drawer_horizontal_line layout is
            // inflated into it as an extra child. This needs the row root to be a ViewGroup and
            // the activity to be a MainCalendarActivity.
            if (i == 4) {
                ((MainCalendarActivity) getActivity()).getLayoutInflater().inflate(R.layout.drawer_horizontal_line, (ViewGroup) view);
            }
            imageView = (ImageView) view.findViewById(R.id.item_main_drawer_list_icon);
            textView = (TextView) view.findViewById(R.id.item_main_drawer_list_title);
            textView2 = (TextView) view.findViewById(R.id.item_main_drawer_list_badge);
            view.setTag(new DrawerViewHolder(this, imageView, textView, textView2));
        } else {
            // A recycled view carries the holder set when it was first inflated, so the three
            // lookups by id are skipped.
            DrawerViewHolder tag = (DrawerViewHolder) view.getTag();
            imageView = tag.icon;
            textView = tag.title;
            textView2 = tag.badge;
        }
        // Binding runs on both paths, so a reused view shows the item at i rather than the item it
        // last held.
        PushWeatherCode pushWeatherCode = this.items[i];
        imageView.setImageResource(pushWeatherCode.getIcon());
        textView.setText(pushWeatherCode.getTitleRes());
        // getCode gives the badge state. -1 shows the plain badge image without a number, 0 leaves
        // the badge alone, and any other value is shown as a count.
        int badgeCount = pushWeatherCode.getCode();
        switch (badgeCount) {
            case -1:
                textView2.setBackgroundResource(R.mipmap.badge);
                break;
            case 0:
                break;
            default:
                textView2.setBackgroundResource(R.drawable.badge_bg);
                textView2.setText("" + badgeCount);
                break;
        }
        return view;
    }
}

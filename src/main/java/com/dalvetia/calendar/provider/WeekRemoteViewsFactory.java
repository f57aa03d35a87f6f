/*
 * The weekday labels are static and no data is loaded. The count and every cell come straight from
 * WeekGrid.dayNames, so the data-changed notice that the widget receiver sends to this grid finds
 * nothing to reload.
 */
package com.dalvetia.calendar.provider;

import android.content.Context;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.dalvetia.calendar.model.WeekGrid;
import com.srewrl.cdfgdr.R;

/**
 * The weekday titles above the 4x4 calendar widget's day cells, in the order the week starts.
 */
public class WeekRemoteViewsFactory implements RemoteViewsService.RemoteViewsFactory {

    private final String packageName;

    public WeekRemoteViewsFactory(Context context, Context service) {
        this.packageName = service.getPackageName();
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDataSetChanged() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public int getCount() {
        // The count follows the array's length, so every position getViewAt receives is a valid
        // index into it.
        return WeekGrid.dayNames.length;
    }

    @Override
    public RemoteViews getViewAt(int position) {
        RemoteViews views = new RemoteViews(packageName, R.layout.appwidget_calendar_4_4_week_item);
        views.setTextViewText(R.id.appwidget_calendar_4_4_week_day, WeekGrid.dayNames[position]);
        return views;
    }

    @Override
    public RemoteViews getLoadingView() {
        return null;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, matching the fixed label order.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }
}

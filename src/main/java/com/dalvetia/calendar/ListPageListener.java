/*
 * Keeps the home list pager in step with the calendars. The list ViewPager cycles through a small
 * array of recycled ListViews, so on each page change the view the scroll is heading toward gets a
 * date shifted by a full cycle. The selected page's date then becomes the selection, and the month
 * pager, week pager and header are refreshed.
 */
package com.dalvetia.calendar;

import android.support.v4.view.ViewPager;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.dalvetia.calendar.adapter2.HomeCardAdapter;
import com.dalvetia.calendar.util.CalendarHelper;

import java.util.Calendar;

class ListPageListener implements ViewPager.OnPageChangeListener {

    final MainCalendarActivity activity;

    ListPageListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position) {
        int offset = position - activity.listPageIndex;
        // The recycled view ahead in the scroll direction moves on by a full cycle of views
        int index = (offset + position) % activity.listViews.length;
        index = index < 0 ? index + activity.listViews.length : index;
        HomeCardAdapter adapter = (HomeCardAdapter) ((HeaderViewListAdapter) activity.listViews[index].getAdapter())
                .getWrappedAdapter();
        Calendar calendar = adapter.getDate();
        if (offset > 0) {
            calendar = CalendarHelper.addDays(calendar, activity.listViews.length);
        } else if (offset < 0) {
            calendar = CalendarHelper.addDays(calendar, -activity.listViews.length);
        }
        adapter.setDate(calendar);
        adapter.notifyDataSetChanged();
        activity.listPageIndex = position;
        ListView listView = activity.listViews[position % activity.listViews.length];
        activity.currentListView = listView;
        activity.pageController.setListView(listView);
        adapter = (HomeCardAdapter) ((HeaderViewListAdapter) listView.getAdapter()).getWrappedAdapter();
        activity.selectedDate = adapter.getCalendarModel();
        activity.refreshMonthPager(activity.selectedDate);
        activity.refreshWeekPager(activity.selectedDate);
        activity.updateHeader(activity.selectedDate);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}

/*
 * Keeps the week pager's recycled WeekCalendarView array in step with the selection, mirroring the
 * month pager. On a page change, the view ahead moves on by a full cycle through getWeekBoundary.
 * It selects today when its WeekGrid contains today, and otherwise that boundary date. The
 * selected page sets selectedDate and refreshes the month pager and header, while the list pager
 * waits until scrolling stops.
 */
package com.dalvetia.calendar;

import android.support.v4.view.ViewPager;

import com.dalvetia.calendar.model.CalendarDay;
import com.dalvetia.calendar.model.WeekGrid;
import com.dalvetia.calendar.util.CalendarHelper;
import com.dalvetia.calendar.widget.WeekCalendarView;

import java.util.Calendar;

class WeekPageListener implements ViewPager.OnPageChangeListener {

    final MainCalendarActivity activity;

    WeekPageListener(MainCalendarActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // State 0 is ViewPager.SCROLL_STATE_IDLE, so the list pager is refreshed once per settled
        // swipe rather than once per page.
        if (state == 0) {
            activity.refreshListPager(activity.selectedDate);
        }
    }

    @Override
    public void onPageSelected(int position) {
        int offset = position - activity.weekPageIndex;
        // The recycled view ahead in the scroll direction moves on by a full cycle of views
        int index = (offset + position) % activity.weekViews.length;
        index = index < 0 ? index + activity.weekViews.length : index;
        WeekCalendarView weekView = activity.weekViews[index];
        Calendar boundary = weekView.getSelectDate();
        if (offset > 0) {
            boundary = CalendarHelper.getWeekBoundary(boundary, activity.weekViews.length);
        } else if (offset < 0) {
            boundary = CalendarHelper.getWeekBoundary(boundary, -activity.weekViews.length);
        }
        Calendar today = weekView.getCurrentDate();
        WeekGrid weekGrid = WeekGrid.getInstance(boundary);
        // Today wins over the boundary date whenever it lies in that week's grid.
        boolean flag = weekGrid.containsDate(today);
        weekView.setSelectDate(flag ? today : boundary);
        activity.weekPageIndex = position;
        activity.selectedDate = new CalendarDay(activity.weekViews[position % activity.weekViews.length].getSelectDate());
        activity.refreshMonthPager(activity.selectedDate);
        activity.updateHeader(activity.selectedDate);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
